/*
 * Lists the past results of one independent exam, paged from the service by exam id. The exam
 * arrives in the intent under examKey and is read in createAdapter, along with its total score and
 * last result score for the adapter. loadPage depends on that field, so createAdapter has to have
 * run first. Retest opens the detail page while keeping this list on the back stack, and onResume
 * reloads the list when RefreshFlags asks for it.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.IndependentExamResult;
import net.melsavo.company.course.service.IndependentExamService;
import net.melsavo.company.course.service.IndependentExamServiceImpl;
import net.melsavo.company.utils.RefreshFlags;

/**
 * 独立新模考考试：结果列表
 */
public class IndependentExamResultListActivity extends BaseListActivity<IndependentExamResult> {
    /**
     * Both exam list screens put the IndependentExam under this key.
     */
    public final static String examKey = "independent_exam";

    private IndependentExamService service;

    private IndependentExam exam;
    /**
     * Handed to the adapter together with lastScore, which comes from the exam's last result.
     */
    private int totalScore;
    private int lastScore;

    private PullToRefreshListView listView;
    View overlayView;

    @Override
    protected int getLayoutId() {
        return R.layout.independent_exam_result_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = new IndependentExamServiceImpl();

        setTitleText(exam.getName());
        initViews();

        refresh();

    }

    @Override
    protected void onResume() {
        if (RefreshFlags.needsRefresh(this)) {
            refresh();
        }

        RefreshFlags.setNeedsRefresh(this, false);
        super.onResume();
    }

    private void initViews() {
        // 交互层
        overlayView = findViewById(R.id.layout_over);

        // 列表
        listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list_view);
        // The scroll listener is built around this activity.
        listView.setOnScrollListener(new ResultListScrollListener(this));
    }

    @Override
    protected BaseAdapter createAdapter(List<IndependentExamResult> list) {
        // The exam, its total score and its last result score are read from the intent here.
        // loadPage uses the exam set here to fetch its results.
        exam = (IndependentExam) getIntent().getSerializableExtra(examKey);
        totalScore = exam.getTotalScore();
        // Expects the exam to carry a last result; IndependentExamListActivity only opens this
        // screen when it does.
        lastScore = exam.getLastResult().getScore();
        return new IndependentExamResultAdapter(this, list, totalScore, lastScore);
    }

    @Override
    protected ListResult<IndependentExamResult> loadPage(LoadRequest loadRequest) throws Exception {
        // Uses the exam that createAdapter read from the intent.
        return service.getResults(exam.getId(), loadRequest);
    }

    /**
     * This does not finish, so returning from the detail page lands here again, and onResume can
     * reload the list.
     */
    public void retest(View view) {
        Intent intent = new Intent(this, IndependentExamDetailActivity.class);
        intent.putExtra("DETAIL_ID_KEY", exam);
        startActivity(intent);
    }

    public void returnBefore(View view) {
        finish();
    }
}
