/*
 * EMCallBack for IM login shared by the registration and company login screens. Exactly one of
 * register or login is non-null, fixed by the constructor used. On success it stores the
 * credentials in the application, then on the UI thread dismisses the progress dialog and clears
 * the in-progress flag. After that, registration opens MainActivity and finishes, while company
 * login runs contactsTask. On error it clears the flag and shows a toast with the SDK's message.
 */
package net.melsavo.company.im.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.easemob.EMCallBack;

import net.melsavo.company.R;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.main.activity.MainActivity;

class ImLoginCallback implements EMCallBack {
    private final RegisterActivityIM register;
    private final CompanyLoginActivity login;
    private final String username;
    private final String password;
    private final ProgressDialog progress;

    ImLoginCallback(RegisterActivityIM activity, String username, String password, ProgressDialog progress) {
        this(activity, null, username, password, progress);
    }

    ImLoginCallback(CompanyLoginActivity activity, String username, String password, ProgressDialog progress) {
        this(null, activity, username, password, progress);
    }

    /**
     * The public constructors pass null for the other screen, which keeps the one-screen rule.
     */
    private ImLoginCallback(RegisterActivityIM register, CompanyLoginActivity login, String username,
            String password, ProgressDialog progress) {
        this.register = register;
        this.login = login;
        this.username = username;
        this.password = password;
        this.progress = progress;
    }

    /**
     * Returns whichever screen is set, for runOnUiThread and for toasts.
     */
    private Activity activity() {
        return register != null ? register : login;
    }

    @Override
    public void onSuccess() {
        // Credentials are saved on the callback's thread, before any UI work is posted.
        CompanyPlusApplication.getInstance().setUsername(username);
        CompanyPlusApplication.getInstance().setPassword(password);
        if (register != null) {
            // Contacts are loaded on the callback's thread, before the screen is replaced by
            // MainActivity.
            register.loadContacts();
        }
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                if (register != null) {
                    // Marks login as finished and successful before leaving for MainActivity.
                    register.imLoginInProgress = false;
                    register.imLoggedIn = true;
                    register.startActivity(new Intent(register, MainActivity.class));
                    register.finish();
                } else {
                    login.imLoggingIn = false;
                    // The login screen stays open and continues with its contacts task instead of
                    // finishing here.
                    login.executeTask(login.contactsTask);
                }
            }
        });
    }

    @Override
    public void onError(int code, final String message) {
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                if (register != null) {
                    register.imLoginInProgress = false;
                } else {
                    login.imLoggingIn = false;
                }
                // The SDK's error message is inserted into the im_login_failed format.
                Toast.makeText(activity(), activity().getString(R.string.im_login_failed, message),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
