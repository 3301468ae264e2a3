/*
 * Shows a form for binding a mobile number to the staff member passed in the intent, prefilled
 * from that MemberInfo. The form has a name, a gender choice, the number and a verification code.
 * The code button validates only the number and runs vcodeTask. The confirm button validates the
 * number, the gender and the code, copies them into staff and runs bindTask. An error whose
 * message is exactly "DuplicateKeyException" opens a confirmation dialog wired to
 * duplicateKeyListener. All other errors go to the base activity. The tasks and listeners are each
 * built with this activity as their argument.
 */
package net.melsavo.company.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.data.MemberRegister;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.UsernameValidator;
import cn.easybuild.android.exception.TaskException;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;

/**
 * 绑定手机号.
 *
 */
public class BindMobileActivity extends BaseActivity implements View.OnClickListener {
    public static final String STAFF_EXTRA = "staff";

    //注册助手
    MemberRegister registerHelper;

    MemberInfo staff;
    EditText usernameEdit;
    private EditText vcodeEdit;
    Button vcodeButton;
    private EditText nameEdit;
    private RadioGroup genderGroup;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private Button confirmButton;

    MemberService memberApi;

    String username;
    String vcode;
    /**
     * -1 means no gender chosen yet, and submitBinding refuses to submit while it stays -1.
     * fillForm sets it to 1 or 2 when staff already has one of those values.
     */
    int gender = -1;

    /**
     * Field initializers run during construction, before onCreate, so this listener already exists
     * when registerHelper.setListener receives it.
     */
    private MemberRegister.MemberRegisterListener registerListener = new BindMobileRegisterListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.sns_register_title);

        setContentView(R.layout.activity_complete_info);

        initViews();

        // fillForm dereferences staff straight away, so the intent must carry a MemberInfo under
        // STAFF_EXTRA.
        staff = (MemberInfo) getIntent().getSerializableExtra(STAFF_EXTRA);

        memberApi = new MemberServiceImpl();
        registerHelper = new MemberRegister();
        registerHelper.setListener(registerListener);

        // The helper's listener is set before its state is restored. savedInstanceState is null on
        // a first launch.
        registerHelper.restoreState(savedInstanceState);

        // Runs last because it needs both the views bound by initViews and the staff object read
        // from the intent.
        fillForm();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.member_register_name_txt);
        genderGroup = (RadioGroup) findViewById(R.id.member_register_gender_radio_group);
        manRadio = (RadioButton) findViewById(R.id.member_register_man_radio_btn);
        womanRadio = (RadioButton) findViewById(R.id.member_register_woman_radio_btn);
        usernameEdit = (EditText) findViewById(R.id.member_register_username_txt);
        vcodeButton = (Button) findViewById(R.id.member_vcode_btn);
        vcodeButton.setOnClickListener(this);
        vcodeEdit = (EditText) findViewById(R.id.member_register_vcode_txt);

        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    private void fillForm() {
        nameEdit.setText(staff.getName());
        if (StringUtils.isNotEmpty(staff.getMobile())) {
            usernameEdit.setText(staff.getMobile());
        }

        // Gender 1 checks the man radio and 2 checks the woman radio, and a known gender locks
        // both radios. Any other value, such as 0, leaves the radios enabled and installs a change
        // listener so the user's choice can be picked up.
        if (staff.getGender() == 1 || staff.getGender() == 2) {
            manRadio.setEnabled(false);
            womanRadio.setEnabled(false);

            gender = staff.getGender();
            if (gender == 1) {
                genderGroup.check(R.id.member_register_man_radio_btn);
            } else {
                genderGroup.check(R.id.member_register_woman_radio_btn);
            }
        } else {
            genderGroup.setOnCheckedChangeListener(new BindMobileGenderListener(this));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.member_vcode_btn:
                getVCode();
                break;
            case R.id.confirm_btn:
                submitBinding();
                break;
        }
    }

    private void submitBinding() {
        // Both values are trimmed and kept in fields, where the callback objects built with this
        // activity can reach them.
        username = usernameEdit.getText().toString().trim();
        vcode = vcodeEdit.getText().toString().trim();

        // The checks run in order (number, then gender, then code), and only the first failure is
        // shown. For example, an invalid number with no gender shows only the number hint.
        if (!UsernameValidator.isValid(username)) {
            showToast(R.string.member_register_username_hit);
            usernameEdit.requestFocus();
        } else if (gender == -1) {
            showToast(R.string.member_register_gender_error);
        } else if (StringUtils.isEmpty(vcode)) {
            showToast(R.string.member_register_vcode_error);
            vcodeEdit.requestFocus();
        } else {
            // The validated number is stored as both the username and the mobile of staff.
            staff.setUsername(username);
            staff.setGender(gender);
            staff.setMobile(username);

            // bindTask is declared further down but assigned during construction, so it is
            // non-null here.
            executeTask(bindTask);
        }
    }

    private TaskCallback<Void> bindTask = new BindMobileTask(this);

    @Override
    protected void onError(Exception exception) {
        // Only an exact match on the exception message selects the dialog. Any other message,
        // including null, falls through to the base handling.
        if ("DuplicateKeyException".equals(exception.getMessage())) {
            DialogUtils.showConfirmDialog(this, getString(R.string.member_complete_account_alert_title), getString(R.string.member_bind_phone_alert), duplicateKeyListener, true);
        } else {
            super.onError(exception);
        }
    }

    private DialogUtils.ConfirmListener duplicateKeyListener = new BindMobileDuplicateListener(this);

    TaskCallback<MemberInfo> loadStaffTask = new BindMobileStaffTask(this);

    DialogUtils.ConfirmListener dialogListener = new BindMobileDialogListener(this);

    private TaskCallback<Void> vcodeTask = new BindMobileVCodeTask(this);

    /**
     * Reads the number into the username field as submitBinding does, but leaves vcode and gender
     * untouched.
     */
    private void getVCode() {
        username = usernameEdit.getText().toString().trim();

        if (!UsernameValidator.isValid(username)) {
            showToast(R.string.member_register_username_hit);
            usernameEdit.requestFocus();
        } else {
            executeTask(vcodeTask);
        }
    }
}
