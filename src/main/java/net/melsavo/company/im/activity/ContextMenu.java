/*
 * Shows a context menu for a chat message, with the layout chosen by the message type passed as an
 * enum ordinal in the "type" extra. Each action method returns its own result code (copy 1, delete
 * 2, forward 3, open 4, download 5, save to cloud 6) together with the message's "position" extra,
 * then finishes. A touch the menu's views do not consume finishes the activity with no result set.
 */
package net.melsavo.company.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

/**
 * 聊天扩展快捷菜单.
 * 
 */
public class ContextMenu extends BaseActivity {

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EMMessage.Type.TXT.ordinal();// 获取这个对象在枚举类中的顺序值

		// The default of -1 matches none of the ordinals, so no layout is set when the extra is
		// missing. Types outside the five listed also get no layout.
		int type = getIntent().getIntExtra("type", -1);

		if (type == EMMessage.Type.TXT.ordinal()) {
			setContentView(R.layout.context_menu_for_text);

		} else if (type == EMMessage.Type.LOCATION.ordinal()) {
			setContentView(R.layout.context_menu_for_location);

		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			setContentView(R.layout.context_menu_for_image);

		} else if (type == EMMessage.Type.VOICE.ordinal()) {
			setContentView(R.layout.context_menu_for_voice);

		} else if (type == EMMessage.Type.VIDEO.ordinal()) {
			setContentView(R.layout.context_menu_for_video);

		}
		// Kept only to be echoed back, so the caller can find the message it came from.
		position = getIntent().getIntExtra("position", -1);// 来自聊天信息的position
	}

	// 扩展菜单以外取消
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	public void copy(View view) {
		// 复制消息
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		// 删除消息
		setResult(2, new Intent().putExtra("position", position));
		finish();

	}

	public void forward(View view) {
		// 转发消息
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}

	public void open(View view) {
		// 打开文件
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}

	public void download(View view) {
		// 下载文件
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}

	public void toCloud(View view) {
		// 存到云端
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}
}
