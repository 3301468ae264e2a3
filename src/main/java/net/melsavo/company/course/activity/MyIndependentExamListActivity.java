/*
 * Pages through the exams returned by the service's getMyExams call, using the same
 * BaseListActivity loading and adapter flow as the other exam lists. A refresh runs on creation
 * and again on resume when RefreshFlags reports one. Any tapped exam opens its result list, with
 * no check for an existing result.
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
 * @class MyIndependentExamListActivity
 */
public class MyIndependentExamListActivity extends BaseListActivity<IndependentExam> {

    private IndependentExamService service;

    private MyIndependentExamAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        service = new IndependentExamServiceImpl();

        setTitleRes(R.string.my_indepoendent_exam_list_label);

        // First load; onResume may reload again at once if the shared flag is already set.
        refresh();
    }

    @Override
    protected void onResume() {
        // The flag is read, then cleared on every resume, so a flag raised elsewhere causes
        // exactly one reload here.
        if (RefreshFlags.needsRefresh(this)) {
            refresh();
        }

        RefreshFlags.setNeedsRefresh(this, false);
        super.onResume();
    }

    @Override
    protected BaseAdapter createAdapter(List<IndependentExam> list) {
        adapter = new MyIndependentExamAdapter(this, R.layout.exam_list_adapter, list);
        return adapter;
    }

    @Override
    protected ListResult<IndependentExam> loadPage(LoadRequest loadRequest) throws Exception {
        // Paging comes entirely from the LoadRequest that BaseListActivity supplies.
        return service.getMyExams(loadRequest);
    }

    @Override
    protected void onItemClick(IndependentExam exam) {
        // Unlike IndependentExamListActivity, this opens the result list without checking for a
        // last result, which that screen's createAdapter reads.
        Intent intent = new Intent(this, IndependentExamResultListActivity.class);
        intent.putExtra(IndependentExamResultListActivity.examKey, exam);
        startActivity(intent);
    }
}
