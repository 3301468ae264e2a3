/*
 * Background task for the notice detail screen. It loads one notice using the activity's noticeId,
 * then either opens the notice's url or shows its content.
 */
package net.melsavo.company.main.activity;

import android.text.TextUtils;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.main.Notice;

class NoticeDetailCallback extends TaskCallback<Notice> {

    private final NoticeDetailActivity activity;

    NoticeDetailCallback(NoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Notice loadData() throws Exception {
        return activity.noticeService.getNotice(activity.noticeId);
    }

    @Override
    public void onSuccess(Notice notice) {
        // A null or empty url falls back to the inline content, so the url wins when both are
        // present.
        if (!TextUtils.isEmpty(notice.getUrl())) {
            activity.loadUrl(notice.getUrl());
        } else {
            activity.showContent(notice.getContent());
        }
    }
}
