/*
 * Lets a member join a department and then shows or acts on their join status. onCreate picks one
 * of three entry paths: with the join-department extra set it opens the QR scanner straight away;
 * otherwise a Department extra is shown for a fresh request, or a JoinStatus extra is applied. A
 * scanned code is parsed as JSON for an "id", and that id leads to departmentQueryTask. After
 * that, the status value held in joinStatus decides what the confirm and cancel buttons do. Every
 * task and dialog callback is built with this activity instance. Many fields and methods are
 * package-visible, so those callback classes can read and update them.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import cn.easybuild.android.result.ErrorResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.member.Department;
import net.melsavo.company.member.JoinStatus;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.widgets.CircleAsyncImageView;

import org.json.JSONObject;

/**
 * 加入部门
 */
public class JoinDepartmentActivity extends BaseActivity {

    /**
     * Boolean extra key. When true, onCreate launches the scanner before anything is shown, and
     * onResume may close the screen on a later resume.
     */
    public static final String EXTRA_JOIN_DEPARTMENT = "join_department";

    /**
     * Key for a Serializable JoinStatus. It is read only when no Department extra was supplied.
     */
    public static final String EXTRA_JOIN_STATUS = "join_status";
    /** 是否是注册后引导进入加入部门 */
    public static final String EXTRA_FROM_REGISTER = "from_register";

    /**
     * Key for a Serializable Department. When it is present, it takes precedence over the join
     * status and no scan happens.
     */
    public static final String EXTRA_DEPARTMENT = "department";

    /**
     * Copied from EXTRA_JOIN_DEPARTMENT in onCreate and checked again in onResume.
     */
    private boolean joinDepartmentMode;
    /**
     * When true, cancelling with no status and pressing back both go to MainActivity instead of
     * just finishing.
     */
    boolean fromRegister;
    boolean pendingResult;

    /**
     * Set in onCreate and cleared at the end of every onResume. The close-on-resume check is
     * therefore skipped on the first resume after creation.
     */
    private boolean firstResume;

    private TextView titleLabel;
    private CircleAsyncImageView logoView;
    private TextView organizationNameView;
    private TextView departmentNameView;

    private EditText nameField;
    private TextView nameValueView;
    private TextView remarkLabel;
    private EditText remarkField;
    private TextView positionView;
    private TextView statusLabel;
    private TextView checkStatusView;

    private Button cancelButton;
    private Button confirmButton;

    /**
     * True from the scanner launch in onCreate until onActivityResult receives a successful scan.
     * The re-scans started by applyJoinStatus and onError do not set it.
     */
    private boolean scanning;

    /**
     * Department id, filled from a scanned code, the Department extra or the join status. It stays
     * null when a scanned code has no usable id.
     */
    String departmentCode;
    /**
     * Taken from nameField in submitJoinRequest, or from the join status in showJoinStatus.
     */
    String memberName;
    /**
     * Taken from remarkField in submitJoinRequest, or from the join status in showJoinStatus.
     * Unlike the name, it may be empty.
     */
    String remark;

    Department department;
    JoinStatus joinStatus;

    MemberService joinService = new MemberServiceImpl();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_department_layout);

        titleLabel = findTextView(R.id.title_label);
        logoView = (CircleAsyncImageView) findViewById(R.id.logo_image_view);

        organizationNameView = findTextView(R.id.orginzation_name_value);
        departmentNameView = findTextView(R.id.department_name_value);

        // Read before the remaining views are looked up, but first used only after all of them are
        // bound below.
        joinDepartmentMode = getIntent().getBooleanExtra(EXTRA_JOIN_DEPARTMENT, false);

        nameField = findEditText(R.id.name_field);
        nameValueView = findTextView(R.id.name_value);
        remarkLabel = findTextView(R.id.remark_label);
        remarkField = findEditText(R.id.remark_field);
        positionView = findTextView(R.id.position_value);
        statusLabel = findTextView(R.id.status_label);
        checkStatusView = findTextView(R.id.check_status_value);

        cancelButton = findButton(R.id.cancel_button);
        confirmButton = findButton(R.id.confirm_btn);

        fromRegister = getIntent().getBooleanExtra(EXTRA_FROM_REGISTER, false);

        firstResume = true;

        // With joinDepartmentMode set, the screen waits for the scan result. Otherwise a non-null
        // Department extra wins. If that extra is null, applyJoinStatus either shows the passed
        // status or, when the status is null or invalid, opens the scanner itself.
        if (joinDepartmentMode) {
            scanning = true;
            // requestCode is an instance field initialised to 1 during construction. It already
            // holds that value here, even though it is declared further down.
            startActivityForResult(new Intent(this, CaptureActivity.class), requestCode);
        } else {
            department = (Department) getIntent().getSerializableExtra(EXTRA_DEPARTMENT);
            if (department != null) {
                departmentCode = department.getId();
                showDepartment(department);
            } else {
                joinStatus = (JoinStatus) getIntent().getSerializableExtra(EXTRA_JOIN_STATUS);
                applyJoinStatus(joinStatus);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three conditions must hold: the onCreate scan is still pending, this is not the
        // first resume, and the screen was opened in scan mode. The screen then closes with
        // RESULT_OK.
        if (scanning && !firstResume && joinDepartmentMode) {
            setResult(RESULT_OK);
            finish();
        }
        // Cleared after the check, so the resume that directly follows onCreate never closes the
        // screen.
        firstResume = false;
    }

    final int requestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code fall through to super unchanged.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                scanning = false;
                // The scanned text is read from the "scan_result" extra of the scanner's result
                // intent.
                handleScannedCode(data.getStringExtra("scan_result"));
            } else {
                // A cancelled scan, or one with no data, closes this screen with RESULT_OK. A
                // caller such as JoinDepartmentSelectionActivity, which finishes on RESULT_OK,
                // then closes too.
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleScannedCode(String code) {
        // Null when the text is not JSON or lacks a non-empty "id". In that case the dialog offers
        // the retry and cancel listeners instead of querying.
        departmentCode = parseDepartmentId(code);
        if (StringUtils.isEmpty(departmentCode)) {
            // show dialog
            DialogUtils.showConfirmDialog(this, "", getString(R.string.member_error_department_code),
                    errorRetryListener, errorCancelListener, true);
        } else {
            // Only reached with a non-empty departmentCode.
            executeTask(departmentQueryTask);
        }
    }

    /**
     * Returns the "id" member of a JSON scan. For example, {"id":"abc"} gives "abc". {"id":""} and
     * plain non-JSON text give null, because the parse exception is caught and ignored.
     */
    private String parseDepartmentId(String code) {
        try {
            JSONObject json = new JSONObject(code);
            if (json.has("id") && StringUtils.isNotEmpty(json.getString("id"))) {
                return json.getString("id");
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * These field initialisers run during construction, before onCreate. The callbacks therefore
     * receive the activity before any of its views are bound.
     */
    private TaskCallback<Department> departmentQueryTask = new DepartmentQueryCallback(this);
    private DialogUtils.ConfirmListener cancelJoinListener = new CancelJoinDialogListener(this);

    private DialogUtils.ConfirmListener exitCheckListener = new ExitCheckDialogListener(this);
    private TaskCallback<Void> submitJoinTask = new SubmitJoinCallback(this);
    TaskCallback<Void> cancelJoinTask = new CancelJoinCallback(this);
    TaskCallback<Void> exitTask = new ExitTaskCallback(this);

    /**
     * Fills the header from the department and re-enables editing. Both buttons are shown, and
     * confirm is labelled as a plain OK. The organization and its logo are dereferenced without
     * checks, so a department must carry both.
     */
    void showDepartment(Department department) {
        if (department != null) {
            departmentNameView.setText(department.getName());
            // Stored so the department on display is the one kept in state.
            this.department = department;
            if (StringUtils.isNotEmpty(department.getOrganization().getLogo().getUrl())) {
                logoView.setLoadingImageResource(R.drawable.default_team_avatar);
                logoView.loadImage(department.getOrganization().getLogo().getUrl());
            } else {
                logoView.setImageResource(R.drawable.default_team_avatar);
            }
            organizationNameView.setText(department.getOrganization().getName());

            nameField.setEnabled(true);
            remarkField.setEnabled(true);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(R.string.button_ok);

            // Clears any status text left from an earlier status display.
            checkStatusView.setText("");
        }
    }

    /**
     * An empty name shows a toast, moves focus to the name field and submits nothing. An empty
     * remark is accepted.
     */
    private void submitJoinRequest() {
        memberName = nameField.getText().toString();
        if (StringUtils.isEmpty(memberName)) {
            showToast(R.string.member_join_department_empty_name);
            nameField.requestFocus();
        } else {
            remark = remarkField.getText().toString();
            executeTask(submitJoinTask);
        }
    }

    /**
     * With no status, or status 1, the form is submitted as a new or changed request. Status 5
     * hands the status to SearchOrganizationActivity and closes this screen. Status 2 asks for
     * exit confirmation. Any other status makes the button do nothing.
     */
    public void confirmJoinDepartment(View view) {
        if (joinStatus == null || joinStatus.getStatus() == 1) {
            submitJoinRequest();
        } else if (joinStatus.getStatus() == 5) {
            // show organization list
            Intent intent = new Intent(this, SearchOrganizationActivity.class);
            intent.putExtra(EXTRA_JOIN_STATUS, joinStatus);
            startActivity(intent);
            // RESULT_OK also closes a caller that finishes on that result.
            setResult(RESULT_OK);
            finish();
        } else if (joinStatus.getStatus() == 2) {
            DialogUtils.showConfirmDialog(this, "", getString(R.string.member_join_exit_check), exitCheckListener, true);
        }
    }

    /**
     * Starts MainActivity and finishes this screen without setting a result.
     */
    final void returnToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * With no status, the screen closes, going to MainActivity when it was opened after
     * registration. Status 1 asks before cancelling the pending request. Status 5 just closes.
     * Other statuses do nothing.
     */
    public void cancelJoinDepartment(View view) {
        if (joinStatus == null) {
            setResult(RESULT_OK);
            if (fromRegister) {
                returnToMain();
            } else {
                finish();
            }
        } else if (joinStatus.getStatus() == 1) {
            DialogUtils.showConfirmDialog(this, "", getString(R.string.member_join_cancel_check), cancelJoinListener, true);
        } else if (joinStatus.getStatus() == 5) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After registration, back goes to MainActivity rather than to whatever lies beneath this
        // screen.
        if (fromRegister) {
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A null or invalid status is not stored. Instead the scanner is opened, and its result comes
     * back through onActivityResult under the same request code.
     */
    void applyJoinStatus(JoinStatus joinStatus) {
        if (joinStatus != null && !joinStatus.isInvalid()) {
            this.joinStatus = joinStatus;
            showJoinStatus();
        } else {
            startActivityForResult(new Intent(this, CaptureActivity.class), requestCode);
        }
    }

    /**
     * Copies the department, name and remark out of the status into this activity's state, then
     * fills the shared header. The layout switches between the editable form for statuses 1 and 5
     * and the read-only member view for 2 and 3. Any other status leaves the status-specific views
     * as they were.
     */
    private void showJoinStatus() {
        if (joinStatus != null) {
            departmentCode = joinStatus.getDepartment().getId();
            memberName = joinStatus.getName();
            remark = joinStatus.getRemark();
            department = joinStatus.getDepartment();
            if (StringUtils.isNotEmpty(joinStatus.getDepartment().getOrganization().getLogo().getUrl())) {
                logoView.setLoadingImageResource(R.drawable.default_team_avatar);
                logoView.loadImage(joinStatus.getDepartment().getOrganization().getLogo().getUrl());
            } else {
                logoView.setImageResource(R.drawable.default_team_avatar);
            }
            organizationNameView.setText(joinStatus.getDepartment().getOrganization().getName());
            departmentNameView.setText(joinStatus.getDepartment().getName());

            nameField.setText(joinStatus.getName());
            nameValueView.setText(joinStatus.getName());
            remarkField.setText(joinStatus.getRemark());
            positionView.setText(joinStatus.getPosition());

            // status: 1 checking, 5 rejected, 2 passed, 3 demission requested
            if (joinStatus.getStatus() == 1 || joinStatus.getStatus() == 5) {
                titleLabel.setText(R.string.member_join_current_department);
                statusLabel.setText(R.string.member_join_check_status);
                remarkLabel.setText(R.string.remark_label);
                checkStatusView.setText(joinStatus.getStatus() == 5 ? R.string.member_join_status_check_rejected
                        : R.string.member_join_status_checking);

                nameField.setVisibility(View.VISIBLE);
                remarkField.setVisibility(View.VISIBLE);

                nameValueView.setVisibility(View.GONE);
                positionView.setVisibility(View.GONE);

                // Rejected requests are shown but locked. Only confirm remains, labelled for
                // joining again, and confirmJoinDepartment then routes it to the organization
                // search.
                if (joinStatus.getStatus() == 5) {
                    nameField.setEnabled(false);
                    remarkField.setEnabled(false);
                    cancelButton.setVisibility(View.GONE);
                    confirmButton.setText(R.string.member_re_join_department);
                } else {
                    // A pending request stays editable. Confirm is labelled as modify, and cancel
                    // becomes cancel-join.
                    nameField.setEnabled(true);
                    remarkField.setEnabled(true);
                    cancelButton.setText(R.string.member_cancel_join);
                    confirmButton.setText(R.string.modify);
                }
                confirmButton.setVisibility(View.VISIBLE);
            } else if (joinStatus.getStatus() == 2 ||
                    joinStatus.getStatus() == 3) {
                // Read-only view: the remark label is reused as the position label, and the name
                // and position appear as plain text.
                titleLabel.setText(R.string.member_my_organization);
                remarkLabel.setText(R.string.member_position_label);
                nameField.setVisibility(View.GONE);
                remarkField.setVisibility(View.GONE);

                nameValueView.setVisibility(View.VISIBLE);
                positionView.setVisibility(View.VISIBLE);

                // Confirm is hidden here, although its label is still chosen by status below.
                confirmButton.setVisibility(View.GONE);
                statusLabel.setText(R.string.member_status);
                checkStatusView.setText(joinStatus.getStatus() == 3 ?
                            R.string.member_join_status_demission_request : R.string.member_join_status_passed);
                confirmButton.setText(joinStatus.getStatus() == 3 ?
                            R.string.member_cancel_demission : R.string.member_request_demission);
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        // An error whose message equals the join_department_status_exception string reopens the
        // scanner. Every other error goes to BaseActivity's handling.
        if (getString(R.string.join_department_status_exception).equals(e.getMessage())) {
            // re scan
            startActivityForResult(new Intent(this, CaptureActivity.class), requestCode);
        } else {
            super.onError(e);
        }
    }

    /**
     * Offered by the invalid-code dialog in handleScannedCode.
     */
    private DialogUtils.ConfirmListener errorRetryListener = new ErrorRetryListener(this);
    private DialogUtils.ConfirmListener errorCancelListener = new ErrorCancelListener(this);

    private TaskCallback<JoinStatus> joinStatusTask = new JoinStatusCallback(this);
}
