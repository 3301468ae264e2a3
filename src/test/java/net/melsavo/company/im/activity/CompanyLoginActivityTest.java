/*
 * Checks the company login screen against the backend fake. An empty password is refused with a
 * local toast, a wrong one with the server's message, and the right one starts MainActivity. After
 * sign-in the test reads the saved account, password and token from AppContext, the chat user from
 * the chat SDK, and a contact's nickname from the user cache. The chat users are seeded through
 * SplashActivityTest.emContacts.
 */
package net.melsavo.company.im.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.easemob.chat.EMChatManager;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.bases.SplashActivityTest;
import net.melsavo.company.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CompanyLoginActivityTest extends NativeTestBase {

    @Test
    public void refusesEmptyAndWrongThenSignsIn() throws Exception {
        SplashActivityTest.emContacts("u1001", "u1002");
        CompanyLoginActivity a = Robolectric.buildActivity(CompanyLoginActivity.class).setup().get();
        a.usernameEdit.setText("13800000001");
        a.login(null);
        assertEquals(a.getString(R.string.name_or_psw_empty), ShadowToast.getTextOfLatestToast());
        a.passwordEdit.setText("bad");
        a.login(null);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        a.passwordEdit.setText("123456");
        a.login(null);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        AppContext c = AppContext.getInstance();
        assertEquals("13800000001", c.getLoginAccount());
        assertEquals("123456", c.getLoginPassword());
        // The access key must equal the token the server holds for the first member.
        assertEquals(server.array("members").get(0).getAsJsonObject().get("token").getAsString(), c.getAccessKey());
        // u1001 is the first of the two chat users seeded at the start.
        assertEquals("u1001", EMChatManager.getInstance().getCurrentUser());
        assertEquals("李四", CompanyPlusApplication.getInstance().getUserCache().get("u1002").getNick());
    }
}
