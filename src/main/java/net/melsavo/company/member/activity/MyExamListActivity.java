/*
 * Lists exams page by page through BaseListActivity. Each page is loaded from ExamServiceImpl and
 * shown with ExamAdapter. The favorite extra only switches the title, and loadPage passes each
 * LoadRequest through unchanged. The load start and finish hooks just defer to the base class.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.course.Exam;
import net.melsavo.company.course.service.ExamService;
import net.melsavo.company.course.service.ExamServiceImpl;

public class MyExamListActivity extends BaseListActivity<Exam> {

    public static final String EXTRA_IS_FAVORITE = "is_favorite";

    private ExamService examService;
    private boolean favoriteOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent. It is only used to pick the title.
        favoriteOnly = getIntent().getBooleanExtra(EXTRA_IS_FAVORITE, false);

        setTitleRes(favoriteOnly ? R.string.profile_action_course_exam : R.string.my_exam_list_title);
        examService = new ExamServiceImpl();
        // Called after examService is created, since loadPage uses it.
        refresh();
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that the base list activity inflates.
        return R.layout.my_exam_list_layout;
    }

    private ExamAdapter examAdapter;

    @Override
    protected BaseAdapter createAdapter(List<Exam> data) {
        // The new adapter is also kept in a field.
        examAdapter = new ExamAdapter(this, R.layout.my_exam_adapter, data);

        return examAdapter;
    }

    @Override
    protected ListResult<Exam> loadPage(LoadRequest request) throws Exception {
        // Service exceptions propagate to the base class's page loading.
        return examService.queryExams(request);
    }

    @Override
    protected void onLoadStarted() {
        super.onLoadStarted();
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
    }
}
