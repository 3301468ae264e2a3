/*
 * Shows the finished application for a last check and submits it. The ApplyInfo must arrive under
 * APPLY_EXTRA_PARAM because its fields are read at once. The school and major names come as
 * separate strings. Submit runs ApplyService.submitApply through executeTask, and only on success
 * does the screen show a toast, return RESULT_OK and close. Cancel closes without setting a
 * result.
 */
package net.melsavo.company.education.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.easybuild.android.task.TaskCallback;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.education.ApplyInfo;
import net.melsavo.company.education.service.ApplyService;

public class ApplyFinalConfirmActivity extends BaseActivity {

    public static final String APPLY_EXTRA_PARAM = "apply_extra_param";
    public static final String SCHOOL_NAME_EXTRA_PARAM = "school_name_extra_param";
    public static final String MAJOR_NAME_EXTRA_PARAM = "major_name_extra_param";

    private ApplyInfo apply;
    private final ApplyService applyService = new ApplyService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_final_confirm);
        setTitleRes(R.string.education_apply_confirm_title);
        apply = (ApplyInfo) getIntent().getSerializableExtra(APPLY_EXTRA_PARAM);

        ((TextView) findViewById(R.id.confirm_name)).setText(apply.getName());
        ((TextView) findViewById(R.id.confirm_phone)).setText(apply.getPhone());
        ((TextView) findViewById(R.id.confirm_school)).setText(getIntent().getStringExtra(SCHOOL_NAME_EXTRA_PARAM));
        ((TextView) findViewById(R.id.confirm_major)).setText(getIntent().getStringExtra(MAJOR_NAME_EXTRA_PARAM));
        ((TextView) findViewById(R.id.confirm_tuition)).setText(getString(R.string.education_apply_tuition, apply.getEntryFee()));

        findViewById(R.id.confirm_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.confirm_submit).setOnClickListener(v -> executeTask(new TaskCallback<ApplyInfo>() {
            @Override
            public ApplyInfo execute(Object... args) throws Exception {
                // The whole ApplyInfo from the Intent is sent; the returned copy is not used.
                return applyService.submitApply(apply);
            }

            @Override
            public void onSuccess(ApplyInfo submitted) {
                showToast(R.string.education_apply_submit_success);
                // RESULT_OK tells the caller the submission succeeded, while the cancel button
                // leaves the default RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        }));
    }
}
