/*
 * Walks registration on the IM register screen. A short mobile is refused locally and a valid one
 * gets a code from the backend fake. A wrong code is refused by the server and leaves registered
 * false, while the server's own code registers. Confirming the dialog that follows starts
 * MainActivity, with the new account saved in AppContext and the chat user set.
 */
package net.melsavo.company.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityIMTest extends NativeTestBase {

    @Test
    public void registersWithCodeThenLogsIn() {
        RegisterActivityIM a = Robolectric.buildActivity(RegisterActivityIM.class).setup().get();
        JsonObject codes = server.area("account").getAsJsonObject("vcodes");
        a.usernameEditText.setText("1390000");
        a.getVCode(null);
        assertEquals(a.getString(R.string.member_register_username_hit), ShadowToast.getTextOfLatestToast());
        a.usernameEditText.setText("13900000009");
        a.getVCode(null);
        // Waiting until the code button is disabled marks that the code request was made.
        waitFor(() -> !a.vcodeButton.isEnabled());
        EditText vcode = a.findViewById(R.id.member_register_vcode_txt);
        ((EditText) a.findViewById(R.id.member_register_password_txt)).setText("abc123");
        ((CheckBox) a.findViewById(R.id.member_register_checkbox)).setChecked(true);
        vcode.setText("000000x");
        a.register(null);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.registered);
        // Reads the code the server stored for this mobile in its vcodes map.
        vcode.setText(codes.get("13900000009").getAsString());
        a.register(null);
        waitFor(() -> a.registered);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000009", AppContext.getInstance().getLoginAccount());
        assertEquals("u1004", EMChatManager.getInstance().getCurrentUser());
    }
}
