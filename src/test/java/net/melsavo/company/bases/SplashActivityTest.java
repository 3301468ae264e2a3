/*
 * Checks where SplashActivity sends the user. Without a saved login, or when the server refuses
 * the saved password, it opens the login screen. When the saved login works, it opens MainActivity
 * with auto_login set, the chat user is signed in again, and its contacts land in the user cache
 * with their initials. Other tests reuse emContacts to seed a chat user's contacts.
 */
package net.melsavo.company.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.im.activity.CompanyLoginActivity;
import net.melsavo.company.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends NativeTestBase {

    /** Gives the chat user these contacts, then logs it out. */
    public static void emContacts(String user, String... names) throws Exception {
        EMChatManager.getInstance().login(user, "p", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        for (String name : names) {
            EMContactManager.getInstance().addContact(name, "");
        }
        // Logging out again leaves no current chat user, so the later getCurrentUser check passes
        // only if the splash screen signs in itself.
        EMChatManager.getInstance().logout();
    }

    private static Intent started() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts its next activity only after background work, so this polls for
        // it and then checks that the splash finished itself.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void noSavedLoginOpensLogin() {
        assertEquals(CompanyLoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void savedLoginSignsInAgainAndSyncsContacts() throws Exception {
        signIn("13800000001");
        emContacts("u1001", "zhang", "8bit");
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("auto_login", false));
        assertEquals("u1001", EMChatManager.getInstance().getCurrentUser());
        // A name that starts with a letter gets that letter in upper case as its initial. A name
        // that starts with a digit gets #.
        assertEquals("Z", CompanyPlusApplication.getInstance().getUserCache().get("zhang").getInitial());
        assertEquals("#", CompanyPlusApplication.getInstance().getUserCache().get("8bit").getInitial());
    }

    // A saved password the server refuses leads to the login screen.
    @Test
    public void refusedSavedLoginOpensLogin() throws Exception {
        signIn("13800000001");
        AppContext.getInstance().setLoginPassword("wrong");
        assertEquals(CompanyLoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
