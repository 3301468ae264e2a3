/*
 * Shows a credit leaderboard inside a ReboundScrollview. onCreate sets up the header, list, scroll
 * and item click listeners, each built with this activity, and starts the rank load task. rankList
 * is the same list object the adapter receives, and bindKing shows its first entry in the title
 * area with cover, avatar and name. Scrolling reaches adjustTitlePosition through the scroll
 * listener. A background returned under REQUEST_BG replaces the cover, and the return menu item
 * opens MyCreditActivity carrying myCredit.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.ReboundScrollview;
import net.melsavo.company.widgets.CircleAsyncImageView;
import net.melsavo.company.widgets.FixedListView;

public class CreditRunkActivity extends BaseActivity {

	/**
	 * Extra key under which myCredit is sent to MyCreditActivity.
	 */
	public final static String KEY_IS_ME = "is_creditinfo_me_key";

	public final static String KEY_IS_CREDITINFO = "is_creditinfo_key";
	
	/**
	 * Result extra that holds the new background image URL read in onActivityResult.
	 */
	public final static String KEY_BG_RESULT_URL = "bg_result_url";
	/**
	 * Request code matched in onActivityResult; only results for this code change the background.
	 */
	public final static int REQUEST_BG = 99;

	CreditRankAdapter adapter;

	private LinearLayout titleView;

	private SmartImageView bgImage;

	private CircleAsyncImageView kingAvatar;

	private TextView kingName;

	private LinearLayout headerLayout;

	private ReboundScrollview scrollView;

	/**
	 * Sent as a Serializable extra by the return menu item, so MyCreditActivity receives whatever
	 * value is here at that moment, including null.
	 */
	CreditInfo myCredit;

	MemberInfo currentMember;

	private FixedListView listView;

	List<CreditInfo> rankList = new ArrayList<CreditInfo>();

	private TaskCallback<CreditRank> loadTask = new RankLoadTaskCallback(this);

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListenerImpl(
			this);

	private View.OnClickListener clickListener = new ClickListenerImpl(this);

	private ReboundScrollview.OnScrollListener scrollListener = new ScrollListenerImpl(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentMember = getAppContext().getCurrentMember();

		setContentView(R.layout.credit_list_newlayout);

		getActionBar().setDisplayShowHomeEnabled(false);

		setTitleRes(R.string.my_runk_title);

		scrollView = (ReboundScrollview) findViewById(R.id.credit_runk_list_scrollview);

		// Scrolls to the top at creation so the header and title start in place.
		scrollView.smoothScrollTo(0, 0);

		scrollView.setOnScrollListener(scrollListener);

		titleView = (LinearLayout) findViewById(R.id.credit_runk_title_view);

		bgImage = (SmartImageView) findViewById(R.id.credit_bg_frontcover_image);

		kingAvatar = (CircleAsyncImageView) findViewById(R.id.credit_runk_king_img);

		kingName = (TextView) findViewById(R.id.credit_runk_king_name_text);

		// the list header
		headerLayout = (LinearLayout) findViewById(R.id.credit_runk_set);
		headerLayout.setOnClickListener(clickListener);

		// the rank list
		listView = (FixedListView) findViewById(R.id.credit_runk_list);

		adapter = new CreditRankAdapter(this, R.layout.credit_list_adapter,
				rankList);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);

		executeTask(loadTask);

	}

	final void bindKing() {

		// With an empty list nothing is shown, and the title view keeps the visibility it had.
		if (rankList.size() <= 0) {
			return;
		}

		// Index 0 is treated as first place, so the list must already be in rank order before this
		// runs.
		CreditInfo king = rankList.get(0);

		titleView.setVisibility(View.VISIBLE);

		bgImage.setImageUrl(king.getMember().getCoverUrl());

		bgImage.setVisibility(View.VISIBLE);

		bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

		kingAvatar.setLoadingImageResource(R.drawable.default_avatar);

		kingAvatar.loadImage(king.getMember().getAvatarUrl());

		kingName.setText(getString(R.string.credit_runk_king_name_text,
				king.getMember().getName()));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored; the intent data is read only when resultCode is
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_BG:
				// Uses the same display steps as bindKing, so a chosen background is shown the
				// same way as the leader's cover.
				bgImage.setImageUrl(data.getStringExtra(KEY_BG_RESULT_URL));
				bgImage.setVisibility(View.VISIBLE);
				bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_menu_credit_return, menu);
		// Returning true makes the inflated return item appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// After starting MyCreditActivity, handling still falls through to the base class.
		if (item.getItemId() == R.id.action_return) {
			Intent i = new Intent(this, MyCreditActivity.class);
			Bundle b = new Bundle();
			b.putSerializable(KEY_IS_ME, myCredit);
			i.putExtras(b);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Keeps the title inside the visible part of the header. With header 300, title 80 and scroll
	 * 250, 50 < 80, so y = 300 - 250 - 80 = -30 and the title moves up by 30. At scroll 200, 100
	 * is not below 80, so y is 0.
	 */
	final void adjustTitlePosition(int scorllY) {
		final int headerHeight = headerLayout.getHeight();
		final int titleHeight = titleView.getHeight();
		if (headerHeight - scorllY < titleHeight) {
			// 调整title的位置
			titleView.setY(headerHeight - scorllY - titleHeight);
		} else {
			titleView.setY(0);
		}
	}
}
