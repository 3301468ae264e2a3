package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * Login Activity
 */
public class LoginActivity extends BaseActivity {

    /**
     * The platform builds activities through a public no-argument constructor; this one passes
     * false to BaseActivity.
     */
    public LoginActivity() {
        super(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_login);
        setTitleText(R.string.member_login_title);
    }

    public void login(View view) {

    }

    public void showRegister(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    public void showForgetPassword(View view) {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }
}
