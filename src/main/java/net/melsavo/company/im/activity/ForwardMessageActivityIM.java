/*
 * Extends ContactSelectActivity to forward a chat message to a chosen contact. A click on any row
 * except 0 stores the contact and opens a confirmation dialog. On RESULT_OK, any open chat screen
 * is closed and a new chat screen opens for that contact with "forward_msg_id" and the contact's
 * details, and then this screen finishes.
 */
package net.melsavo.company.im.activity;

import android.content.Intent;
import android.os.Bundle;

import net.melsavo.company.R;
import net.melsavo.company.friend.Contact;

/**
 * 转发聊天信息.
 * 
 */
public class ForwardMessageActivityIM extends ContactSelectActivity {
	private String forwardMsgId;
	private Contact targetFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		forwardMsgId = getIntent().getStringExtra("forward_msg_id");

	}

	@Override
	protected void onContactClick(int position) {
		// Row 0 is ignored and never selects a target.
		if (position != 0) {
			targetFriend = contactAdapter.getContact(position);
			Intent intent = new Intent(ForwardMessageActivityIM.this, AlertDialog.class);
			intent.putExtra("cancel", true);
			intent.putExtra("titleIsCancel", true);
			intent.putExtra("msg", getString(R.string.confirm_forward_to, targetFriend.getNickname()));
			// Request code 1 is sent, but onActivityResult does not check the request code.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 关闭已打开的聊天界面
			try {
				// Any exception is swallowed, including a null activityInstance when no chat
				// screen is open.
				ChatActivityIM.activityInstance.finish();
			} catch (Exception e) {

			}
			
			//进入聊天界面进行转发
			Intent intent = new Intent(ForwardMessageActivityIM.this, ChatActivityIM.class);
			String username = null;
			// With no target chosen, the method returns before calling super and without
			// finishing.
			if (targetFriend == null) {
				return;
			}
			
			username = targetFriend.getImUserId();
			intent.putExtra("userId", username);
			intent.putExtra("forward_msg_id", forwardMsgId);
			intent.putExtra("nickname", targetFriend.getNickname());
			intent.putExtra("avatar", targetFriend.getAvatar());
			startActivity(intent);
			finish();
		}

		// Reached for every non-OK result and after the forward path's finish().
		super.onActivityResult(requestCode, resultCode, data);
	}
}
