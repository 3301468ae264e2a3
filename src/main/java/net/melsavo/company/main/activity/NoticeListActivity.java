/*
 * Lists notices page by page on top of BaseListActivity. onCreate creates the notice service and
 * calls refresh. The base class then asks loadPage for each LoadRequest and builds the rows
 * through createAdapter. Tapping a row opens NoticeDetailActivity with the notice's title and id
 * as extras.
 */
package net.melsavo.company.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.main.Notice;
import net.melsavo.company.main.data.NoticeService;
import net.melsavo.company.main.data.NoticeServiceImpl;

public class NoticeListActivity extends BaseListActivity<Notice> {

	private NoticeService noticeService;

	private NoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.notice_list_title);

		// Must be set before refresh, since loadPage reads it.
		noticeService = new NoticeServiceImpl();

		refresh();

	}

	@Override
	protected BaseAdapter createAdapter(List<Notice> items) {
		// The adapter is kept in a field as well as returned, so this activity holds a reference
		// to the adapter the base class renders.
		adapter = new NoticeAdapter(this, R.layout.notice_adapter, items);
		return adapter;
	}

	@Override
	protected ListResult<Notice> loadPage(LoadRequest request) throws Exception {
		// Uses whatever paging the LoadRequest carries. Any exception passes up to the base class,
		// since the method declares throws Exception.
		return noticeService.getNotices(request);
	}

	@Override
	protected void onItemClick(Notice notice) {
		Intent intent = new Intent(this, NoticeDetailActivity.class);
		intent.putExtra("title", notice.getTitle());
		// This key must match the one NoticeDetailActivity reads; without it the detail page loads
		// nothing.
		intent.putExtra("DETAIL_ID_KEY", notice.getId());
		startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.notice_list_layout;
	}

}
