/*
 * Home tab that shows the organisation logo, up to LATEST_NOTICES recent notices and shortcut
 * buttons to gift, order and reward screens. Notices are fetched through noticesTask on the host
 * TaskActivity; its onSuccess stores them in notices and rebuilds the list. onViewCreated redraws
 * the logo and notices from the cached fields, so a recreated view shows the last state. The
 * dataLoaded flag from TabFragment limits the automatic fetch to the first view creation of this
 * fragment instance.
 */
package net.melsavo.company.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.gift.activity.GiftCategoryActivity;
import net.melsavo.company.gift.activity.GiftHomePageListActivity;
import net.melsavo.company.gift.activity.MyOrderListActivity;
import net.melsavo.company.gift.activity.MyRewardListActivity;
import net.melsavo.company.main.Notice;
import net.melsavo.company.main.data.NoticeService;
import net.melsavo.company.main.data.NoticeServiceImpl;
import net.melsavo.company.share.activity.TimelineFragment;
import net.melsavo.company.widgets.CircleAsyncImageView;

public class HomeFragment extends TabFragment implements View.OnClickListener {

    /**
     * Passed to LoadRequest together with 1. getNotices then sends the request's page and page
     * size as query parameters.
     */
    private static final int LATEST_NOTICES = 3;

    private final NoticeService noticeService = new NoticeServiceImpl();
    /**
     * Starts empty so showNotices can run before the first fetch completes. noticesTask.onSuccess
     * replaces the whole list.
     */
    private List<Notice> notices = new ArrayList<Notice>();
    private String orgLogo;
    private TimelineFragment.TimelineListener timelineListener;

    /**
     * May be called before the view exists. showOrgLogo then does nothing, and onViewCreated shows
     * the logo later.
     */
    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
        showOrgLogo();
    }

    public void setTimelineListener(TimelineFragment.TimelineListener timelineListener) {
        this.timelineListener = timelineListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_home_fragment, container, false);
        view.findViewById(R.id.home_btn_notices).setOnClickListener(this);
        view.findViewById(R.id.home_btn_gift_home).setOnClickListener(this);
        view.findViewById(R.id.home_btn_gift_category).setOnClickListener(this);
        view.findViewById(R.id.home_btn_my_orders).setOnClickListener(this);
        view.findViewById(R.id.home_btn_my_rewards).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showOrgLogo();
        showNotices();
        // Notify the optional listener once this tab's view is created.
        if (getTabChangeListener() != null) {
            getTabChangeListener().onTabChange();
        }
        // Fetch only on the first view creation; later recreations reuse the cached notices drawn
        // above. The flag is set right after the task starts, not on success, so a failed fetch is
        // not repeated here.
        if (!isDataLoaded()) {
            loadData();
            setDataLoaded(true);
        }
    }

    @Override
    public void loadData() {
        // The task is skipped while the fragment is detached. The host must be a TaskActivity or
        // the cast fails.
        if (getActivity() != null) {
            ((TaskActivity) getActivity()).executeTask(noticesTask, false);
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.main_home_title;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> target;
        if (id == R.id.home_btn_notices) {
            target = NoticeListActivity.class;
        } else if (id == R.id.home_btn_gift_home) {
            target = GiftHomePageListActivity.class;
        } else if (id == R.id.home_btn_gift_category) {
            target = GiftCategoryActivity.class;
        } else if (id == R.id.home_btn_my_orders) {
            target = MyOrderListActivity.class;
        } else {
            target = MyRewardListActivity.class;
        }
        startActivity(new Intent(getActivity(), target));
    }

    private void showOrgLogo() {
        if (getView() != null && !TextUtils.isEmpty(orgLogo)) {
            ((CircleAsyncImageView) getView().findViewById(R.id.home_org_logo)).loadImage(orgLogo);
        }
    }

    private void showNotices() {
        if (getView() == null) {
            return;
        }
        LinearLayout list = (LinearLayout) getView().findViewById(R.id.home_notice_list);
        // Clearing first keeps repeated calls from stacking duplicate rows.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final Notice notice : notices) {
            // Inflated against list so it gets that parent's layout params, but it is attached
            // only by addView below.
            View row = inflater.inflate(R.layout.notice_adapter, list, false);
            ((TextView) row.findViewById(R.id.notice_title)).setText(notice.getTitle());
            ((TextView) row.findViewById(R.id.notice_time)).setText(notice.getCreateTime());
            // notice is final for each iteration, so each row opens the notice it was built for.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                    intent.putExtra("title", notice.getTitle());
                    intent.putExtra("DETAIL_ID_KEY", notice.getId());
                    startActivity(intent);
                }
            });
            list.addView(row);
        }
    }

    private final TaskCallback<List<Notice>> noticesTask = new TaskCallback<List<Notice>>() {
        @Override
        public List<Notice> loadData() throws Exception {
            return noticeService.getNotices(new LoadRequest(1, LATEST_NOTICES)).getItems();
        }

        @Override
        public void onSuccess(List<Notice> result) {
            // Runs after loadData. showNotices skips drawing if the view is gone, and
            // onViewCreated redraws from notices later.
            notices = result;
            showNotices();
        }
    };
}
