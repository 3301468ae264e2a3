/*
 * Background task that submits the activity's answers for its exam. On success it flags a refresh,
 * opens ExamResultActivity with the exam object the server returned, and closes the detail
 * activity. It reads the activity's service, exam and answers fields directly.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;

import cn.easybuild.android.task.TaskCallback;

import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.utils.RefreshFlags;

class IndependentExamDetailCallback extends TaskCallback<IndependentExam> {

    private final IndependentExamDetailActivity activity;

    IndependentExamDetailCallback(IndependentExamDetailActivity activity) {
        // Passes the activity to the TaskCallback base constructor as well as keeping it here.
        super(activity);
        this.activity = activity;
    }

    @Override
    public IndependentExam execute(Object... args) throws Exception {
        return activity.service.submitAnswers(activity.exam.getId(), activity.answers);
    }

    @Override
    public void onSuccess(IndependentExam result) {
        // Set before leaving, so screens that check RefreshFlags know to reload.
        RefreshFlags.setNeedsRefresh(activity, true);
        Intent intent = new Intent(activity, ExamResultActivity.class);
        intent.putExtra(ExamResultActivity.INDEPENDENT_EXAM, result);
        activity.startActivity(intent);
        // Finishing means Back from the result screen skips the submitted exam.
        activity.finish();
    }
}
