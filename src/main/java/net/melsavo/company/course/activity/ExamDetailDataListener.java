/*
 * Handles the two buttons of a confirm dialog for IndependentExamDetailActivity. The positive
 * button loads the exam page URL that the activity's service builds for the current exam id. The
 * negative button closes the activity. It reads the activity's package-visible service and exam
 * fields directly.
 */
package net.melsavo.company.course.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class ExamDetailDataListener extends DialogUtils.ConfirmListener {

    private final IndependentExamDetailActivity activity;

    ExamDetailDataListener(IndependentExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        activity.loadUrl(activity.service.getExamUrl(activity.exam.getId()));
    }

    @Override
    public void onNegative(Dialog dialog, View target) {
        activity.finish();
    }
}
