/*
 * Shows the member's credit summary above three tabs (history, weekly rank and organisation rank)
 * that follow a ViewPager. onCreate connects the RadioGroup and the pager to listener objects
 * built with this activity, and fills tabButtons and placeViews in a fixed order. It then starts
 * the credit info task. bindCreditSummary, bindWeekRank and bindRankItem write CreditInfo and
 * CreditRank data into views found by id. The options menu holds one item that opens the credit
 * rule page in BaseWebViewActivity.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.bases.BaseFragment;
import net.melsavo.company.bases.BaseWebViewActivity;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.data.CreditService;
import net.melsavo.company.member.data.CreditServiceImpl;

public class CreditListActivity extends BaseActivity {

	View rankView;

	TextView rankTitleValue;

	View firstPlaceView;

	View secondPlaceView;

	View thirdPlaceView;

	/**
	 * Filled in first, second, third order, so a view's index equals rank minus one.
	 */
	List<View> placeViews;

	View selfView;

	CreditService creditService;

	ViewPager viewPager;

	CreditPagerAdapter pagerAdapter;

	private RadioGroup tabGroup;

	private RadioButton historyBtn;

	private RadioButton weekBtn;

	private RadioButton organizationBtn;

	/**
	 * Added in history, week, organisation order, the same order as the pager's fragments, so a
	 * tab's index equals its page position.
	 */
	List<RadioButton> tabButtons = new ArrayList<RadioButton>();

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListenerImpl(
			this);

	private RadioGroup.OnCheckedChangeListener checkedListener = new CheckedChangeListenerImpl(
			this);

	/**
	 * Started once, at the end of onCreate. rankListener is never started by the methods in this
	 * class.
	 */
	private TaskCallback<CreditInfo> creditListener = new CreditInfoTaskCallback(
			this);

	TaskCallback<CreditRank> rankListener = new CreditRankTaskCallback(this);

	private CreditRankFragment.OnRankClickListener fragmentListener = new RankClickListenerImpl(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.credit_list_layout);

		setTitleRes(R.string.my_credit_title);

		creditService = new CreditServiceImpl();

		tabGroup = (RadioGroup) findViewById(R.id.credit_tab_group);

		tabGroup.setOnCheckedChangeListener(checkedListener);

		historyBtn = (RadioButton) findViewById(R.id.history_btn);

		tabButtons.add(historyBtn);

		weekBtn = (RadioButton) findViewById(R.id.week_btn);

		tabButtons.add(weekBtn);


		organizationBtn = (RadioButton) findViewById(R.id.organization_btn);

		tabButtons.add(organizationBtn);

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		pagerAdapter = new CreditPagerAdapter(getSupportFragmentManager());

		viewPager.setOnPageChangeListener(pageChangeListener);

		viewPager.setAdapter(pagerAdapter);

		rankView = findViewById(R.id.rank_view);

		rankTitleValue = findTextView(R.id.rank_title_value);

		placeViews = new ArrayList<View>();

		firstPlaceView = findViewById(R.id.first_place_view);

		placeViews.add(firstPlaceView);

		secondPlaceView = findViewById(R.id.second_place_view);

		placeViews.add(secondPlaceView);

		thirdPlaceView = findViewById(R.id.third_place_view);

		placeViews.add(thirdPlaceView);

		creditService = new CreditServiceImpl();

		selfView = findViewById(R.id.self_view);

		// Started last, after every view and the service have been set up.
		executeTask(creditListener);

	}

	void bindWeekRank(CreditRank creditRank) {

		TextView weekCreditValue = (TextView) findViewById(R.id.week_credit_value);
		// Appending "" turns the credit number into a String; an int passed to setText would be
		// read as a resource id.
		weekCreditValue.setText(creditRank.getMyCredit().getMember().getCredit() + "");

		TextView weekRankValue = (TextView) findViewById(R.id.week_rank_value);

		// %d takes the rank integer, so rank 3 yields 本周排名第3名.
		weekRankValue.setText(String.format("本周排名第%d名", creditRank.getMyCredit().getRank()));
	}

	void bindCreditSummary(CreditInfo creditInfo) {
		// 我的积分

		TextView creditValue = (TextView) findViewById(R.id.credit_value);

		creditValue.setText(creditInfo.getMember().getCredit() + "");

		TextView levelValue = (TextView) findViewById(R.id.level_value);

		// An empty level hides the label entirely instead of leaving a blank line.
		if (StringUtils.isNotEmpty(creditInfo.getMember().getLevel())) {
			levelValue.setVisibility(View.VISIBLE);
			levelValue.setText(creditInfo.getMember().getLevel());
		} else {
			levelValue.setVisibility(View.GONE);
		}

	}

	void bindRankItem(CreditInfo creditInfo, View view) {

		view.setVisibility(View.VISIBLE);

		int[] iconValues = new int[] { R.drawable.icon_credit_first_place,
				R.drawable.icon_credit_second_place,
				R.drawable.icon_credit_third_place };

		ImageView iconImageView = (ImageView) view

		.findViewById(R.id.icon_image_view);

		// Ranks are 1-based: rank 1 gives index 0 (the first-place icon), and rank 3 gives index
		// 2.
		int index = creditInfo.getRank() - 1;

		// Any index past the array end falls back to the first-place icon; for example, rank 5
		// gives index 4, which falls back to index 0.
		iconImageView.setImageResource(iconValues[index < iconValues.length ? index
				: 0]);

		TextView name = (TextView) view.findViewById(R.id.name_value);

		name.setText(creditInfo.getMember().getName());

		TextView creditValue = (TextView) view
				.findViewById(R.id.credit_value);

		// Shows the credit number followed by the unit label string.
		creditValue.setText(creditInfo.getMember().getCredit() + getString(R.string.credit_unit_label));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the rule item is handled here; every other item goes to the base class.
		if (item.getItemId() == R.id.action_credit_rule) {
			openWebPage(ApiHelper
					.apiUrl("/h/credit/rule.shtml"));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// onPrepareOptionsMenu runs each time the menu is shown, so clearing first keeps items
		// from being added again.
		menu.clear();
		getMenuInflater().inflate(R.menu.action_bar_menu_credit_rule, menu);
		return super.onPrepareOptionsMenu(menu);
	}

	public void openWebPage(String url) {
		Intent intent = new Intent(this, BaseWebViewActivity.class);
		// The URL and title are passed under BaseWebViewActivity's own extra keys.
		intent.putExtra(BaseWebViewActivity.URL_INTENT_KEY, url);
		intent.putExtra(BaseWebViewActivity.TITLE_INTENT_KEY, getString(R.string.my_credit_rule));
		startActivity(intent);
	}

	/**
	 * Builds its three fragments once in the constructor and returns the same instances by
	 * position.
	 */
	class CreditPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

		public CreditPagerAdapter(FragmentManager fm) {
			super(fm);

			fragments.add(new CreditHistoryFragment());

			CreditRankFragment weekFragment = new CreditRankFragment();

			// Rank type 1 marks the weekly fragment here, and 2 marks the organisation fragment
			// below.
			weekFragment.setRankType(1);

			weekFragment.setOnRankClickListener(fragmentListener);

			fragments.add(weekFragment);

			CreditRankFragment organizationFragment = new CreditRankFragment();

			organizationFragment.setRankType(2);

			organizationFragment.setOnRankClickListener(fragmentListener);

			fragments.add(organizationFragment);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// Fixed at three, matching the three fragments added in the constructor and the three
			// tab buttons.
			return 3;
		}

		public void refreshPage(int position) {
			// A position beyond the list is ignored instead of throwing.
			if (position < fragments.size()) {
				fragments.get(position).refresh();
			}
		}

	}

}
