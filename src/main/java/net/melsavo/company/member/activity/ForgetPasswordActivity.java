/*
 * Resets a forgotten password in two steps. getVCode checks the username and runs the verification
 * code task. resetPassword checks the username, code, new password and confirmation before running
 * the reset task. Both tasks and the MemberRegister listener are built with this activity, and
 * username, vcode and password are stored as fields while the checks run. The MemberRegister
 * instance gets its listener and then receives savedInstanceState through restoreState in
 * onCreate.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.member.data.MemberRegister;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.util.UsernameValidator;

public class ForgetPasswordActivity extends BaseActivity {

	EditText usernameInput;

	private EditText vcodeInput;

	private EditText passwordInput;

	private EditText confirmInput;

	Button vcodeButton;

    String username;

	String vcode;

    String password;

	MemberRegister vcodeCountdown;

    MemberService memberService = new MemberServiceImpl();

	private TaskCallback<Void> vcodeTask = new VcodeTaskCallback(this);

	private MemberRegister.MemberRegisterListener countdownListener = new ResetListenerImpl(this);

	private TaskCallback<Void> resetTask = new ResetTaskCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_forget_password);

		setTitleRes(R.string.member_forget_pwd_title);

		usernameInput = findEditText(R.id.username_field);

		vcodeInput = findEditText(R.id.member_verify_code_field);

		passwordInput = findEditText(R.id.password_field);

		confirmInput = findEditText(R.id.confirm_password_field);

		vcodeCountdown = new MemberRegister();

		vcodeCountdown.setListener(countdownListener);

		// savedInstanceState is null on first creation; restoreState receives it either way.
		vcodeCountdown.restoreState(savedInstanceState);

		vcodeButton = findButton(R.id.member_vcode_btn);

	}

	public void getVCode(View v) {
		username = usernameInput.getText().toString();

		// The raw text is tested for emptiness, then trimmed: input of only spaces passes this
		// check and reaches UsernameValidator.isValid as an empty string.
		if (StringUtils.isEmpty(username)) {
			showToast(R.string.member_register_username_error);

			usernameInput.requestFocus();
		} else {
            username = usernameInput.getText().toString().trim();

			if (!UsernameValidator.isValid(username)) {
				showToast(R.string.member_register_username_hit);

				usernameInput.requestFocus();

			} else {
				executeTask(vcodeTask);
			}
		}
	}

	public void resetPassword(View v) {
		// Uses the same username checks as getVCode, including the emptiness test on the raw text
		// before trimming.
		username = usernameInput.getText().toString();

		if (StringUtils.isEmpty(username)) {
			showToast(R.string.member_register_username_error);

			usernameInput.requestFocus();

		} else {
            username = usernameInput.getText().toString().trim();

			if (!UsernameValidator.isValid(username)) {
				showToast(R.string.member_register_username_hit);

				usernameInput.requestFocus();

			} else {
				// The code is trimmed before the emptiness test, so input of only spaces is
				// rejected here.
				vcode = vcodeInput.getText().toString().trim();

				if (StringUtils.isEmpty(vcode)) {
					showToast(R.string.member_register_vcode_error);

					vcodeInput.requestFocus();

				} else {
					// The password is not trimmed, so leading or trailing spaces are kept and a
					// password of only spaces passes this check.
					password = passwordInput.getText().toString();

					if (StringUtils.isEmpty(password)) {
						showToast(R.string.member_register_password_hit);

						passwordInput.requestFocus();
					} else {

						String confirm = confirmInput.getText().toString();

						// Also compared untrimmed, so a trailing space in only one of the two
						// fields fails the match.
						if (!(password.equals(confirm))) {
							showToast(R.string.member_error_confirm_password);

							confirmInput.requestFocus();
						} else {
							// Reached only after the username, code, password and matching
							// confirmation have all passed, in that order.
							executeTask(resetTask);
						}
					}
				}

			}
		}
	}
}
