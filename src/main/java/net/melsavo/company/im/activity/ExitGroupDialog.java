/*
 * Shows an action sheet that confirms leaving or deleting a group. The default hint is replaced by
 * the "deleteToast" extra when one is given. Confirming returns RESULT_OK. Cancelling or touching
 * outside just finishes, leaving the default cancelled result.
 */
package net.melsavo.company.im.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 选择退群或者删除时对话框.
 * 
 */
public class ExitGroupDialog extends BaseActivity {

	private TextView hintView;
	private Button exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logout_actionsheet);
		hintView = (TextView) findViewById(R.id.tv_text);
		exitButton = (Button) findViewById(R.id.btn_exit);

		// 默认是退出群聊的hint
		hintView.setText(R.string.exit_group_hint);
		String deleteToast = getIntent().getStringExtra("deleteToast");
		// Only a non-null extra replaces the hint, so an empty string still replaces it.
		if (deleteToast != null) {
			hintView.setText(deleteToast);
		}

		exitButton.setText(R.string.exit_group);
	}

	// 退出或删除群聊
	public void logout(View v) {
		// The caller decides whether this means leaving or deleting, and it receives only
		// RESULT_OK with no data.
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View v) {
		finish();
	}

	// 扩展菜单以外取消
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
