/*
 * Shows the chat SDK's blacklisted usernames in a sorted list, with a long-press context menu for
 * removing one. Removal first asks the SDK to delete the user from its blacklist. The row leaves
 * the adapter only if that call throws no EaseMobException. If the call fails, a toast reports it.
 */
package net.melsavo.company.im.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

import net.melsavo.company.R;

public class BlacklistActivity extends Activity {

	private ListView blacklistView;
	private BlacklistAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		blacklistView = (ListView) findViewById(R.id.list);
		
		// If the SDK call throws, the list stays null and no adapter is attached, so the list view
		// remains empty.
		List<String> blackList = null;
		try {
			blackList = EMContactManager.getInstance().getBlackListUsernames();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (blackList != null) {
			// Sorts the SDK's list in place by String natural order, so uppercase names come
			// before lowercase ones.
			Collections.sort(blackList);
			// The resource id argument of 1 plays no part in display, because getView inflates
			// row_contact itself.
			adapter = new BlacklistAdapter(this, 1, blackList);
			blacklistView.setAdapter(adapter);
		}

		registerForContextMenu(blacklistView);

	}

	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.remove_from_blacklist, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.remove) {
			// The menu info's position indexes the adapter, and the adapter's order matches the
			// sorted list.
			String username = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			// 移出黑名单
			removeFromBlacklist(username);
			result = true;

		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	void removeFromBlacklist(final String username) {
		try {
			EMContactManager.getInstance().deleteUserFromBlackList(username);
			// ArrayAdapter.remove drops the first equal entry and refreshes the list view.
			adapter.remove(username);
		} catch (EaseMobException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "解除黑名单失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	private class BlacklistAdapter extends ArrayAdapter<String> {

		public BlacklistAdapter(Context context, int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and only its name text is reset for the new position.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.row_contact, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position));
			return convertView;
		}

	}

}
