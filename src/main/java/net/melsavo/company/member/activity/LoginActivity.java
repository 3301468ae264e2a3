/*
 * Signs a member in with a username and password, and links to registration and password recovery.
 * login checks that both fields are non-empty, then runs the service call through
 * BaseActivity.executeTask. The callback's execute performs the sign-in, and its onSuccess opens
 * MainActivity and closes this screen.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.im.activity.RegisterActivityIM;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.data.MemberServiceImpl;

/**
 * Login Activity
 */
public class LoginActivity extends BaseActivity {

    public LoginActivity() {
        super(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);
        setTitleRes(R.string.member_login_title);
    }

    public void login(View view) {
        final String username = findEditText(R.id.member_login_username_value).getText().toString();
        final String password = findEditText(R.id.member_login_password_value).getText().toString();
        // Either field being empty stops here with a toast, before any request is made.
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            showToast(R.string.name_or_psw_empty);
            return;
        }
        // As the company login: sign in, then the main screen logs in to the chat server.
        executeTask(new TaskCallback<MemberInfo>() {
            @Override
            public MemberInfo execute(Object... args) throws Exception {
                // A new service instance is made for each attempt. Any exception thrown here
                // leaves execute for executeTask to handle.
                return new MemberServiceImpl().login(username, password);
            }

            @Override
            public void onSuccess(MemberInfo member) {
                // The returned MemberInfo is not used here.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen, so back from the main screen does not return
                // to it.
                finish();
            }
        });
    }

    /**
     * Opens registration on top of this screen, which stays in the back stack.
     */
    public void showRegister(View view) {
        Intent intent = new Intent(this, RegisterActivityIM.class);
        startActivity(intent);
    }

    public void showForgetPassword(View view) {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }
}
