/*
 * Tests that a password reset and a password change take effect. Each test drives the screen's
 * handlers directly, then uses logsIn to prove the old password fails and the new one works.
 * logsIn builds a fresh LoginActivity, clears toasts and submits the form. It waits until a screen
 * starts or a toast appears, and returns true only when the started screen is MainActivity.
 */
package net.melsavo.company.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PasswordActivitiesTest extends NativeTestBase {

    private static void type(BaseActivity a, int id, String text) {
        a.findEditText(id).setText(text);
    }

    /** True when LoginActivity signs in and opens MainActivity. */
    private static boolean logsIn(String username, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.member_login_username_value, username);
        type(a, R.id.member_login_password_value, password);
        // Cleared so that only a toast from this attempt can end the wait.
        ShadowToast.reset();
        a.login(null);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    // Forgot password
    @Test
    public void resetPasswordReplacesTheOldOne() {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(a, R.id.username_field, "13800000002");
        a.getVCode(null);
        // The code button turns disabled once a code is sent; the code is then read from the
        // server's stored codes for this number.
        waitFor(() -> !a.vcodeButton.isEnabled());
        type(a, R.id.member_verify_code_field,
                server.area("account").getAsJsonObject("vcodes").get("13800000002").getAsString());
        type(a, R.id.password_field, "new-pw");
        // A trailing space is a mismatch, so the first reset is refused with the confirm-password
        // error.
        type(a, R.id.confirm_password_field, "new-pw ");
        a.resetPassword(null);
        assertEquals(a.getString(R.string.member_error_confirm_password), ShadowToast.getTextOfLatestToast());
        type(a, R.id.confirm_password_field, "new-pw");
        a.resetPassword(null);
        waitFor(a::isFinishing);
        assertFalse(logsIn("13800000002", "123456"));
        assertTrue(logsIn("13800000002", "new-pw"));
    }

    // Change password; a wrong old password is refused by the server
    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        signIn("13800000003");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.member_change_old_pwd_txt, "654321");
        type(a, R.id.member_change_new_pwd_txt, "new-pw");
        type(a, R.id.member_confirm_new_pwd_txt, "new-pw");
        a.changePassword(null);
        // 654321 is not this account's password, so the server refuses the change; the retry uses
        // 123456.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.member_change_old_pwd_txt, "123456");
        a.changePassword(null);
        waitFor(a::isFinishing);
        assertFalse(logsIn("13800000003", "123456"));
        assertTrue(logsIn("13800000003", "new-pw"));
    }
}
