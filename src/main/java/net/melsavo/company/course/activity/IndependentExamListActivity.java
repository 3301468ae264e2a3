/*
 * Pages through all independent exams from IndependentExamService. BaseListActivity drives the
 * loading through loadPage and builds the list view through createAdapter. A refresh runs on
 * creation, and again on resume when RefreshFlags reports one is needed. A tapped exam opens its
 * result history if it has a scored last result, and otherwise opens the detail page to take the
 * exam.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.service.IndependentExamService;
import net.melsavo.company.course.service.IndependentExamServiceImpl;
import net.melsavo.company.utils.RefreshFlags;

/**
 * 独立新模考考试：列表
 */
public class IndependentExamListActivity extends BaseListActivity<IndependentExam> {

    public static final String refreshKey = "independent_exam_list_refresh";

    /**
     * 服务
     */
    private IndependentExamService service;

    /**
     * 适配器
     */
    private IndependentExamAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = new IndependentExamServiceImpl();

        setTitleRes(R.string.independent_exam_label);

        // First load; onResume can trigger another one right after if the refresh flag is already
        // set.
        refresh();
    }

    @Override
    protected void onResume() {
        // The flag is read before it is cleared, and it is cleared on every resume. A flag raised
        // while this screen was hidden therefore causes exactly one reload.
        if (RefreshFlags.needsRefresh(this)) {
            refresh();
        }

        RefreshFlags.setNeedsRefresh(this, false);
        super.onResume();
    }

    @Override
    protected BaseAdapter createAdapter(List<IndependentExam> list) {
        this.adapter = new IndependentExamAdapter(this, R.layout.exam_list_adapter, list);
        return this.adapter;
    }

    @Override
    protected ListResult<IndependentExam> loadPage(LoadRequest loadRequest) throws Exception {
        // The LoadRequest is passed straight through, so paging is handled by the service.
        return service.getExams(loadRequest);
    }

    @Override
    protected void onItemClick(IndependentExam exam) {
        // A score of 0 counts as no result, so such an exam opens the detail page. This branch
        // also guarantees the non-null last result that the result list reads in createAdapter.
        if (exam.getLastResult() != null && exam.getLastResult().getScore() > 0) {
            Intent intent = new Intent(this, IndependentExamResultListActivity.class);
            intent.putExtra(IndependentExamResultListActivity.examKey, exam);
            startActivity(intent);
        } else {
            // 页面跳转
            Intent intent = new Intent(this, IndependentExamDetailActivity.class);
            intent.putExtra("DETAIL_ID_KEY", exam);
            startActivity(intent);
        }
    }
}
