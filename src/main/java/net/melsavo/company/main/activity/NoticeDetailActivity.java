/*
 * Shows one notice in a web view. onCreate reads the notice id from the "DETAIL_ID_KEY" extra and
 * runs the load task only when that id is non-empty. The task's callback is built with this
 * activity. showContent passes HTML to the base class's loadHtml, so the notice body is rendered
 * only when some caller hands it in.
 */
package net.melsavo.company.main.activity;

import android.os.Bundle;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseWebViewActivity;
import net.melsavo.company.main.Notice;
import net.melsavo.company.main.data.NoticeService;
import net.melsavo.company.main.data.NoticeServiceImpl;

public class NoticeDetailActivity extends BaseWebViewActivity {

	String noticeId;

	NoticeService noticeService;

	/**
	 * The callback receives this activity during field initialisation, which runs before onCreate
	 * sets noticeId or noticeService.
	 */
	private TaskCallback<Notice> loadTask = new NoticeDetailCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		noticeId = getIntent().getStringExtra("DETAIL_ID_KEY");

		setTitleRes(R.string.recommend_notice_activity_title);

		// Created after the id is read but before loadNotice, so the service already exists when
		// the task starts.
		noticeService = new NoticeServiceImpl();

		if (StringUtils.isNotEmpty(noticeId)) {
			loadNotice();
		}
	}

	private void loadNotice() {
		// Repeats the emptiness check from onCreate, so any other caller also skips the task when
		// no id was passed.
		if (StringUtils.isNotEmpty(noticeId)) {
			executeTask(loadTask);
		}
	}

	void showContent(String html) {
		loadHtml(html);
	}

}
