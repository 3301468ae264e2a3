/*
 * Collects the old, new and confirmation passwords from three fields. When changePassword passes
 * every check, it runs the change task through a callback built with this activity. The checks run
 * in order and stop at the first failure, focusing that field and showing a toast. oldPassword and
 * newPassword are stored on the activity after trimming, so they hold the last checked values when
 * the task starts.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;

public class ChangePasswordActivity extends BaseActivity {

	String oldPassword;

	String newPassword;

	private EditText oldPwdInput;

	private EditText newPwdInput;

	private EditText confirmPwdInput;

	MemberService memberService = new MemberServiceImpl();

	private TaskCallback<Void> changeTask = new ChangePasswordCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		setTitleRes(R.string.member_change_pwd_title);

		oldPwdInput = (EditText) findViewById(R.id.member_change_old_pwd_txt);

		newPwdInput = (EditText) findViewById(R.id.member_change_new_pwd_txt);

		confirmPwdInput = (EditText) findViewById(R.id.member_confirm_new_pwd_txt);

	}

	/**
	 * Takes a View argument, which is the signature Android uses for methods named in a layout's
	 * onClick attribute.
	 */
	public void changePassword(View v) {

		oldPassword = oldPwdInput.getText().toString().trim();

		if (StringUtils.isEmpty(oldPassword)) {
			oldPwdInput.requestFocus();
			showToast(R.string.member_change_old_pwd_hit);
			return;
		}

		newPassword = newPwdInput.getText().toString().trim();

		if (StringUtils.isEmpty(newPassword)) {
			newPwdInput.requestFocus();
			showToast(R.string.member_change_new_pwd_hit);
			return;
		}

		final String confirmPassword = confirmPwdInput.getText().toString()
				.trim();

		if (StringUtils.isEmpty(confirmPassword)) {
			confirmPwdInput.requestFocus();
			showToast(R.string.member_confirm_pwd_toast);
			return;
		}

		// The comparison uses trimmed values, so "abc " and "abc" count as equal.
		if (!newPassword.equals(confirmPassword)) {
			confirmPwdInput.requestFocus();
			showToast(R.string.member_new_pwd_no_equal);
			return;
		}

		// Reached only when all three fields are non-empty after trimming and the two new entries
		// match.
		executeTask(changeTask);

	}

}
