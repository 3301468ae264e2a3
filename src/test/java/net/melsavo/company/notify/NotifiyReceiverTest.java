/*
 * Sends three JPush messages twice, signed out for the first round and signed in for the second,
 * and checks what the receiver produces. Exactly two notifications are expected, for type 1 with
 * target 5 and for type 104; each opens MainActivity marked from_notification. The malformed text
 * produces neither.
 */
package net.melsavo.company.notify;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import net.melsavo.company.NativeTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotifiyReceiverTest extends NativeTestBase {

    @Test
    public void signedInMemberIsNotifiedAndDepartmentBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] pushes = {"{type:1,target:{id:'5'}}", "no json", "{type:104}"};
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // i % 3 cycles through the pushes, and sign-in happens just before i = 3, so the second
        // round is sent signed in.
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                signIn("13800000001");
            }
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_MESSAGE, pushes[i % 3]));
            waitFor(() -> true);
        }
        // substring(15) strips ".main.activity." from the short class name; results are sorted, so
        // posting order does not matter.
        assertEquals("[MainActivity 1 5 true, MainActivity 104 null true]", shadowOf(nm).getAllNotifications().stream()
                .map(n -> shadowOf(n.contentIntent).getSavedIntent()).map(o -> o.getComponent().getShortClassName()
                        .substring(15) + " " + o.getIntExtra("type", 0) + " " + o.getStringExtra("target_id") + " "
                        + o.getBooleanExtra("from_notification", false)).sorted().collect(toList()).toString());
        // Type 104 must also send exactly one join_department broadcast carrying dismission 104.
        assertEquals("[104]", shadowOf(app).getBroadcastIntents().stream().filter(b -> b.getAction()
                .equals("join_department")).map(b -> b.getIntExtra("dismission", 0)).collect(toList()).toString());
    }
}
