/*
 * Exercises two CompanyPlusApplication paths. In the first, an Easemob conflict must start
 * MainActivity with a conflict flag. In the second, opening CompanyLoginActivity with both logout
 * extras logs out. The logout test checks what survives: the username and login account stay,
 * while the password, the login password, the Easemob current user and the contact cache are
 * reset.
 */
package net.melsavo.company.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.im.activity.CompanyLoginActivity;
import net.melsavo.company.im.domain.User;
import net.melsavo.company.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CompanyPlusApplicationTest extends NativeTestBase {

    // An Easemob conflict reopens the main screen
    @Test
    public void conflictOpensMainWithConflict() {
        CompanyPlusApplication app = CompanyPlusApplication.getInstance();
        EMChatManager.getInstance().simulateConflict();
        // The conflict is handled off the test thread, so this polls until the application has
        // started an activity that can be read.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("conflict", false));
    }

    // Logout through the login screen's logout extras
    @Test
    public void logoutKeepsOnlyTheUsername() throws Exception {
        signIn("13800000001");
        CompanyPlusApplication app = CompanyPlusApplication.getInstance();
        Map<String, User> cache = new HashMap<String, User>();
        // Installing a known map lets the later assertNotSame prove that the cache was replaced,
        // not just emptied.
        app.setUserCache(cache);
        Robolectric.buildActivity(CompanyLoginActivity.class, new Intent()
                .putExtra(CompanyLoginActivity.NEED_LOGOUT_EXTRA, true)
                .putExtra(CompanyLoginActivity.NEED_LOGOUT_IM_EXTRA, true)).setup();
        // Logout finishes in the background, and the cleared password marks its end.
        waitFor(() -> app.getPassword() == null);
        assertEquals("u1001", app.getUsername());
        assertNotSame(cache, app.getUserCache());
        assertEquals("13800000001", AppContext.getInstance().getLoginAccount());
        assertNull(AppContext.getInstance().getLoginPassword());
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }
}
