/*
 * Shows an admission application form in two modes: when an existing record arrives under
 * SELECTED_APPLY_KEY it loads the full record through ApplyService and shows it read-only, and
 * otherwise it builds a new ApplyInfo prefilled from the school, major and fee extras. Tapping a
 * row opens an editor or chooser screen for a result, and onActivityResult writes the returned
 * value into the TextView and, for some fields, into the shared apply object. The go button runs
 * validateForm, which checks the displayed text and copies it into apply, then hands apply to the
 * final confirm screen. When that screen reports success, this one returns RESULT_OK and closes.
 * For a pending record (status 1) the action bar toggles an editing flag that enables or disables
 * the rows.
 */
package net.melsavo.company.education.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Map;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.education.ApplyInfo;
import net.melsavo.company.education.MajorInfo;
import net.melsavo.company.education.SchoolInfo;
import net.melsavo.company.education.service.ApplyService;
import net.melsavo.company.member.MemberInfo;

/**
 * 入学申请表
 */
public class ApplyActivity extends BaseActivity {


    /**
     * Request codes tell onActivityResult which child screen answered, so the four values must
     * stay distinct.
     */
    public static final int REQUEST_EDIT_APPLY = 1000;
    public static final int REQUEST_CHOOSE_SCHOOL = 1001;
    public static final int REQUEST_CHOOSE_MAJOR = 1002;
    public static final int REQUEST_FINISH_APPLY = 1003;

    /** 专业key */
    public static final String MAJOR_MODEL_INTENT_KEY = "major_model_intent_key";

    /** 学校id key */
    public static final String SCHOOL_ID_INTENT_KEY = "school_id_intent_key";

    /** 学校名称key */
    public static final String SCHOOL_NAME_INTENT_KEY = "school_name_intent_key";

    /** 入学费用key */
    public static final String SCHOOL_ENTRY_FEE_INTENT_KEY = "school_entry_fee_intent_key";

    /**
     * A serialized ApplyInfo stored under this key switches the screen to detail mode. Without it
     * the screen starts a new application.
     */
    public static final String SELECTED_APPLY_KEY = "selected_apply";

    private TextView nameText;
	private TextView departmentText;
	private TextView identifyText;
	private TextView phoneText;
	private TextView sexText;
	private TextView addressText;
	private TextView qqText;
	private TextView wxText;
	private TextView schoolText;
	private TextView academicText;
	private TextView majorText;
	private TextView entryFeeText;
	private TextView timeText;
	private TextView payTimeText;
	/**
	 * Formatted tuition line. It is set from the entry fee extra, from a newly chosen school, or
	 * from a loaded record.
	 */
	private TextView moneyText;
	private TextView cancelText;
	private TextView goText;

	/**
	 * Working record. New mode creates it in onCreate. Detail mode leaves it null until
	 * detailCallback succeeds, so handlers that use it check for null first.
	 */
	ApplyInfo apply;

	private MajorInfo majorModel;
	private String schoolId;
    private String schoolName;
    /**
     * Holds -1 when no fee extra was passed, and is overwritten when a different school is chosen.
     */
    private int entryFee;
    /**
     * Editing is true only between the edit and cancel-edit menu items, and it decides which of
     * the two menus is inflated.
     */
    private boolean editing;

    ApplyService applyService;

    /**
     * The record passed in. Only its id and status are read here; the displayed data comes from
     * the service call.
     */
    ApplyInfo selectedApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }


		// Extras are read before the layout is built because prepareNewApply relies on these
		// fields.
		majorModel = (MajorInfo)getIntent().getSerializableExtra(MAJOR_MODEL_INTENT_KEY);
        schoolId = getIntent().getStringExtra(SCHOOL_ID_INTENT_KEY);
        schoolName = getIntent().getStringExtra(SCHOOL_NAME_INTENT_KEY);
        // The -1 default marks a missing fee, so the >= 0 test in prepareNewApply still accepts a
        // real fee of 0.
        entryFee = getIntent().getIntExtra(SCHOOL_ENTRY_FEE_INTENT_KEY, -1);

        selectedApply = (ApplyInfo)getIntent().getSerializableExtra(SELECTED_APPLY_KEY);

		setContentView(R.layout.activity_apply);

		nameText = (TextView) findViewById(R.id.education_apply_name);
		departmentText = (TextView) findViewById(R.id.education_apply_department);
		identifyText = (TextView) findViewById(R.id.education_apply_identify);
		phoneText = (TextView) findViewById(R.id.education_apply_phone);
		sexText = (TextView) findViewById(R.id.education_apply_sex);
		addressText = (TextView) findViewById(R.id.education_apply_address);
		qqText = (TextView) findViewById(R.id.education_apply_qq);
		wxText = (TextView) findViewById(R.id.education_apply_wx);
		schoolText = (TextView) findViewById(R.id.education_apply_school);
		academicText = (TextView) findViewById(R.id.education_apply_academic);
		majorText = (TextView) findViewById(R.id.education_apply_major);
		entryFeeText = (TextView) findViewById(R.id.education_apply_entry_fee);
		timeText = (TextView) findViewById(R.id.education_apply_time);
		payTimeText = (TextView) findViewById(R.id.education_apply_pay_time);
		moneyText = (TextView) findViewById(R.id.education_apply_money);
		cancelText = (TextView) findViewById(R.id.education_apply_cacel);
		goText = (TextView) findViewById(R.id.education_apply_go);

        TextView tipsView = (TextView)findViewById(R.id.bottom_prompt);
        View applyLayout = findViewById(R.id.apply_layout);
        View bottomLayout = findViewById(R.id.bottom_layout);

		if (selectedApply != null) {
            // Statuses 1 to 4 adjust the layout. Any other value leaves the views at their layout
            // defaults.
            switch (selectedApply.getStatus()) {
                case 1:

                     //带付款的不显示缴费时间
                    payTimeText.setVisibility(View.GONE);
                    // Hides the whole pay-time row, not only the value, because a pending record
                    // has no payment yet.
                    findViewById(R.id.education_apply_pay_time_layout).setVisibility(View.GONE);

                    break;
                case 2:

                    // Statuses 2, 3 and 4 show the pay time and hide the tips and the bottom bar,
                    // so no cancel or go button is offered.
                    payTimeText.setVisibility(View.VISIBLE);
                    tipsView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);

                    break;
                case 3:
                    payTimeText.setVisibility(View.VISIBLE);
                    tipsView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    break;
                case 4:

                    payTimeText.setVisibility(View.VISIBLE);
                    tipsView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    break;
            }

            // 清除hint
            nameText.setHint("");
            // Hints are cleared so that empty values in a loaded record appear blank rather than
            // as input prompts.
            identifyText.setHint("");
            phoneText.setHint("");
            addressText.setHint("");
            qqText.setHint("");
            wxText.setHint("");
            schoolText.setHint("");
            academicText.setHint("");
            majorText.setHint("");

            setTitle(R.string.education_apply_detail_title);
            applyLayout.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.apply_tips_text);

            // Rows start disabled. Only the edit menu item turns them back on.
            setEditable(false);

            // The service must exist before executeTask runs, because detailCallback.execute calls
            // it.
            applyService = new ApplyService();
            executeTask(detailCallback);

		} else {
			setTitle(R.string.education_apply);
			applyLayout.setVisibility(View.GONE);

            tipsView.setText(R.string.education_apply_prompt);
            // The views must already be bound here, since prepareNewApply writes text into them.
            prepareNewApply();
		}

		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the screen without setting a result.
				finish();
			}
		});

		goText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In detail mode apply is still null until loading finishes, and a tap in that
				// window just closes the screen.
				if (apply == null) {
					finish();
					return;
				}

                // validateForm both checks the fields and copies them into apply, so apply is only
                // complete after it returns true.
                if (!validateForm()) {
                    return;
                }

                Intent intent = new Intent(ApplyActivity.this, ApplyFinalConfirmActivity.class);
                intent.putExtra(ApplyFinalConfirmActivity.APPLY_EXTRA_PARAM, apply);
                // School and major names are taken from the displayed text, because apply carries
                // only their ids.
                intent.putExtra(ApplyFinalConfirmActivity.SCHOOL_NAME_EXTRA_PARAM, schoolText.getText().toString());
                intent.putExtra(ApplyFinalConfirmActivity.MAJOR_NAME_EXTRA_PARAM, majorText.getText().toString());
                // The answer is handled in onActivityResult under REQUEST_FINISH_APPLY.
                startActivityForResult(intent, REQUEST_FINISH_APPLY);
			}
		});


        // 设置当前公司名字
        MemberInfo memberInfo = AppContext.getInstance().getCurrentMember();
        // The department row shows the company name of the current member. It is left untouched if
        // the member or the company is null.
        if(memberInfo != null) {
            if (memberInfo.getCompany() != null) {
                departmentText.setText(memberInfo.getCompany().getName());
            }
        }
	}

    /*
     * ============================================================ 点击事件部分
     */
    public void onClick(View v) {

        // Dispatches by the id of the tapped row. The type codes 0 to 7 given to openEditor must
        // match the cases in setFieldValue, because the editor returns the same type with its
        // result.
        switch (v.getId()) {
            case R.id.education_apply_name_layout:
                openEditor(0, null, nameText.getText().toString());
                break;
            case R.id.education_apply_identify_layout:
                openEditor(1, null, identifyText.getText().toString());
                break;
            case R.id.education_apply_phone_layout:
                openEditor(2, null, phoneText.getText().toString());
                break;
            case R.id.education_apply_sex_layout:
                // Sex and academic pass their current value as a choice. The other rows pass it as
                // free text.
                openEditor(3, sexText.getText().toString(), null);
                break;
            case R.id.education_apply_address_layout:
                openEditor(4, null, addressText.getText().toString());
                break;
            case R.id.education_apply_qq_layout:
                openEditor(5, null, qqText.getText().toString());
                break;
            case R.id.education_apply_wx_layout:
                openEditor(6, null, wxText.getText().toString());
                break;
            case R.id.education_apply_school_layout:
                // The chooser receives the current school id so it can mark that school in the
                // list.
                if (apply != null) {
                    Intent intent = new Intent(ApplyActivity.this, ApplyChooseSchoolActivity.class);
                    intent.putExtra(ApplyChooseSchoolActivity.CHOOSE_SCHOOL_ID_KEY, apply.getSchoolId());
                    startActivityForResult(intent, REQUEST_CHOOSE_SCHOOL);
                }
                break;
            case R.id.education_apply_academic_layout:
                openEditor(7, academicText.getText().toString(), null);
                break;
            case R.id.education_apply_major_layout:
                if (apply != null) {

                    // A major can only be chosen after both a school and an academic type are set,
                    // because the chooser is given both. For example, with no school chosen,
                    // tapping the major row only shows a toast.
                    if (TextUtils.isEmpty(apply.getSchoolId())) {
                        showToast(R.string.education_apply_choose_school_error_hint);
                        return;
                    }

                    if (TextUtils.isEmpty(academicText.getText().toString())) {
                        showToast(R.string.education_apply_choose_academic_error_hint);
                        return;
                    }

                    Intent intent = new Intent(ApplyActivity.this, ApplyChooseMajorActivity.class);
                    intent.putExtra(ApplyChooseMajorActivity.SCHOOL_ID_KEY, apply.getSchoolId());
                    intent.putExtra(ApplyChooseMajorActivity.MAJOR_ID_KEY, apply.getMajorId());
                    intent.putExtra(ApplyChooseMajorActivity.ACADEMIC_ID_KEY, apply.getAcademicType());
                    startActivityForResult(intent, REQUEST_CHOOSE_MAJOR);
                }
                break;
        }

    }

	// 打开编辑
	private void openEditor(int type, String choice, String text) {
		// Opens the editor with the field's type code and current value, and waits for a result
		// under REQUEST_EDIT_APPLY.
		Intent intent = new Intent(ApplyActivity.this, ApplyEditActivity.class);
		intent.putExtra(ApplyEditActivity.TYPE_KEY, type);
		intent.putExtra(ApplyEditActivity.CHOICE_KEY, choice);
		intent.putExtra(ApplyEditActivity.TEXT_KEY, text);
		startActivityForResult(intent, REQUEST_EDIT_APPLY);
	}

	/**
	 * Types 0 to 4 update only the view; validateForm copies those into apply later. Types 5 to 7
	 * also write to apply at once. Any other type is ignored.
	 */
	public void setFieldValue(int type, String choice, String text) {
		switch (type) {
		case 0:
			nameText.setText(text);
			break;
		case 1:
			identifyText.setText(text);
			break;
		case 2:
			phoneText.setText(text);
			break;
		case 3:
			sexText.setText(choice);
			break;
		case 4:
			addressText.setText(text);
			break;
		case 5:
			qqText.setText(text);
			// QQ and WeChat are not checked by validateForm, so they are stored in apply at the
			// moment they are edited.
			apply.setQq(text);
			break;
		case 6:
			wxText.setText(text);
			apply.setWx(text);
			break;
		case 7:
            // Only a change of academic type has an effect: it clears the shown major and the
            // major id, so a new major must be picked for the new type.
            if (!academicText.getText().toString().equals(choice)) {
                academicText.setText(choice);
                majorText.setText("");
                apply.setMajorId("");

                // Example: if the choice equals the type-one string, academicType becomes 1. Any
                // other choice sets 2. The choice must not be null here.
                if (choice.equals(getString(R.string.education_apply_detail_school_type_one))) {
                    apply.setAcademicType(1);
                } else {
                    apply.setAcademicType(2);
                }
            }

			break;

		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT_APPLY && data != null) {
                // If the type extra is missing, it defaults to 0 and the text goes to the name
                // field.
                int type = data.getIntExtra(ApplyEditActivity.TYPE_KEY, 0);
                String choice = data.getStringExtra(ApplyEditActivity.CHOICE_KEY);
                String text = data.getStringExtra(ApplyEditActivity.TEXT_KEY);
                setFieldValue(type, choice, text);
            } else if (requestCode == REQUEST_CHOOSE_SCHOOL && data != null) {
                SchoolInfo schoolInfo = (SchoolInfo)data.getSerializableExtra(ApplyChooseSchoolActivity.APPLY_SCHOOL_KEY);

                if (schoolInfo != null) {
                    // Picking the same school name again keeps the chosen major. A different
                    // school clears the major and updates the fee in the view, in entryFee and in
                    // apply.
                    if (!schoolText.getText().toString().equals(schoolInfo.getName())) {
                        schoolText.setText(schoolInfo.getName());
                        majorText.setText("");
                        moneyText.setText(getString(R.string.education_apply_tuition, schoolInfo.getEntryFee()));
                        apply.setSchoolId(schoolInfo.getId());
                        apply.setMajorId("");

                        entryFee = schoolInfo.getEntryFee();
                        apply.setEntryFee(schoolInfo.getEntryFee());
                    }
                }

            } else if (requestCode == REQUEST_CHOOSE_MAJOR && data != null) {
                MajorInfo majorInfo = (MajorInfo)data.getSerializableExtra(ApplyChooseMajorActivity.APPLY_MAJOR_KEY);

                if (majorInfo != null) {
                    // The major is replaced without comparing it to the previous one.
                    majorText.setText(majorInfo.getName());
                    apply.setMajorId(majorInfo.getId());
                }
            } else if (requestCode == REQUEST_FINISH_APPLY) {
                // The confirm screen succeeded, so RESULT_OK is passed on to the caller. This
                // branch does not need any returned data.
                setResult(RESULT_OK);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 校验
	final boolean validateForm() {
		// flag becomes true only if every check passes, in this order: name, phone present, phone
		// format, sex, address, school, academic, major. The first failure shows a toast and skips
		// the rest. Fields that pass are copied into apply as they go. Example: name "A" with an
		// empty phone sets name and identify in apply, shows the phone toast and returns false.
		boolean flag = false;
		if (cn.easybuild.android.util.StringUtils.isEmpty(nameText.getText().toString())) {
			showToast(R.string.education_apply_name_error_hint);
		} else {
			apply.setName(nameText.getText().toString());
			// The identity number is copied without any check and may be empty.
			apply.setIdentify(identifyText.getText().toString());
			if (cn.easybuild.android.util.StringUtils.isEmpty(phoneText.getText().toString())) {
				showToast(R.string.education_apply_phone_error_hint);
			} else {
				if (cn.easybuild.android.util.ValidationUtils.isPhoneNumber(phoneText.getText().toString())) {
					apply.setPhone(phoneText.getText().toString());
					if (cn.easybuild.android.util.StringUtils.isEmpty(sexText.getText().toString())) {
						showToast(R.string.education_apply_sex_error_hint);
					} else {
						// Sex text equal to the literal "男" maps to 1. Any other non-empty text
						// maps to 2.
						if (sexText.getText().toString().equals("男")) {
							apply.setSex(1);
						} else {
							apply.setSex(2);
						}
						if (cn.easybuild.android.util.StringUtils.isEmpty(addressText.getText().toString())) {
							showToast(R.string.education_apply_address_error_hint);
						} else {
							apply.setAddress(addressText.getText().toString());
							if (cn.easybuild.android.util.StringUtils.isEmpty(schoolText.getText().toString())) {
								showToast(R.string.education_apply_school_error_hint);
							} else if (cn.easybuild.android.util.StringUtils.isEmpty(academicText.getText().toString())) {
								showToast(R.string.education_apply_academic_error_hint);
							} else if (cn.easybuild.android.util.StringUtils.isEmpty(majorText.getText().toString())) {
								showToast(R.string.education_apply_major_error_hint);
							} else {
								flag = true;
							}
						}
					}
				} else {
					showToast(R.string.education_apply_phone_format_error_hint);
				}
			}
		}
		return flag;
	}

    /**
     * onPrepare puts the selected record's id under "applyId", execute fetches the record by the
     * string in args[0], and onSuccess stores the record and fills the views.
     */
    private TaskCallback<ApplyInfo> detailCallback = new TaskCallback<ApplyInfo>() {
        @Override
        public void onPrepare(Map<String, Object> map) {
            super.onPrepare(map);
            map.put("applyId", selectedApply.getId());
        }

        @Override
        public ApplyInfo execute(Object... args) throws Exception {
            return applyService.getApply((String)args[0]);
        }

        @Override
        public void onSuccess(ApplyInfo applyInfo) {
            super.onSuccess(applyInfo);

            // This is the only place apply is set in detail mode. Until it runs, the go button
            // just closes the screen.
            apply = applyInfo;
            showApply(applyInfo);
        }
    };

    private void showApply(ApplyInfo applyInfo) {
        // A null result leaves the views unchanged, although apply has already been set to null.
        if (applyInfo == null) {
            return;
        }

        nameText.setText(applyInfo.getName());
        identifyText.setText(applyInfo.getIdentify());
        phoneText.setText(applyInfo.getPhone());

        // Sex codes 1 and 2 map to the male and female labels. Any other code leaves sexText as it
        // was.
        switch (applyInfo.getSex()) {
            case 1:
                sexText.setText(R.string.education_apply_edit_male);
                break;
            case 2:
                sexText.setText(R.string.education_apply_edit_female);
                break;
        }

        addressText.setText(applyInfo.getAddress());
        // Null and empty values both show as an empty string.
        if (TextUtils.isEmpty(applyInfo.getQq())) {
            qqText.setText("");
        } else {
            qqText.setText(applyInfo.getQq());
        }

        if (TextUtils.isEmpty(applyInfo.getWx())) {
            wxText.setText("");
        } else {
            wxText.setText(applyInfo.getWx());
        }

        schoolText.setText(applyInfo.getSchoolName());

        // Academic type 1 shows the type-one label, and any other value shows type two.
        // prepareNewApply differs here: it sets the label only for 1 or 2.
        if (applyInfo.getAcademicType() == 1) {
            academicText.setText(R.string.education_apply_detail_school_type_one);
        } else {
            academicText.setText(R.string.education_apply_detail_school_type_two);
        }

        majorText.setText(applyInfo.getMajorName());

        // The pay time is formatted only for statuses other than 1, matching the pay-time row that
        // onCreate hides for status 1.
        if (applyInfo.getStatus() != 1) {
            payTimeText.setText(net.melsavo.company.util.DateUtils.formatDate(applyInfo.getPayTime()));
        }

        // The fee number is joined with a unit string from the resources.
        entryFeeText.setText(applyInfo.getEntryFee() + getString(R.string.education_apply_detail_money));
        moneyText.setText(getString(R.string.education_apply_tuition, applyInfo.getEntryFee()));

        timeText.setText(net.melsavo.company.util.DateUtils.formatDate(applyInfo.getApplyTime()));
    }

    private void prepareNewApply() {
        // Starts a blank record. Its school id is null when no school extra was passed.
        apply = new ApplyInfo();
        apply.setSchoolId(schoolId);

        // The major, academic type and school name are prefilled only when a major was passed in.
        // A school id on its own sets apply but shows no name.
        if (majorModel != null) {
            apply.setMajorId(majorModel.getId());
            apply.setAcademicType(majorModel.getAcademicType());

            if (!TextUtils.isEmpty(schoolName)) {
                schoolText.setText(schoolName);
            }

            if (majorModel.getAcademicType() == 1) {
                academicText.setText(R.string.education_apply_detail_school_type_one);
            } else if (majorModel.getAcademicType() == 2) {
                academicText.setText(R.string.education_apply_detail_school_type_two);
            }

            if (!TextUtils.isEmpty(majorModel.getName())) {
                majorText.setText(majorModel.getName());
            }
        }

        // Example: a fee extra of 0 shows a tuition of 0 and stores it. A missing extra stays -1,
        // and both the view and apply are left unset.
        if (entryFee >= 0) {
            moneyText.setText(getString(R.string.education_apply_tuition, entryFee));
            apply.setEntryFee(entryFee);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on every call. Items appear only for a selected record with status
        // 1, and editing picks cancel-edit over edit.
        menu.clear();

        if (selectedApply != null && selectedApply.getStatus() == 1) {
            if (editing) {
                getMenuInflater().inflate(R.menu.action_bar_menu_education_apply_cancel_edit, menu);
            } else {
                getMenuInflater().inflate(R.menu.action_bar_menu_education_apply_edit, menu);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_education_apply_edit) {
            // Entering edit mode already sets RESULT_OK, so the caller sees OK even if the screen
            // is then closed without submitting.
            setResult(RESULT_OK);

            editing = true;
            // Invalidating the panel calls onPrepareOptionsMenu again, which swaps the edit item
            // for cancel-edit.
            getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        } else if (item.getItemId() == R.id.action_education_apply_cancel_edit) {
            editing = false;
            getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        }

        // This runs for any selected item and applies the current value of the flag.
        setEditable(editing);

        return super.onOptionsItemSelected(item);
    }

    private void setEditable(boolean editable) {
        // The go button reads as confirm-pay while editing, and as the plain go label otherwise.
        goText.setText(editable ? R.string.education_apply_apply_confirm_pay : R.string.education_apply_apply_go);

        // setCompoundDrawables only draws a drawable whose bounds are set, so each icon gets its
        // intrinsic minimum size first.
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.right_arrow_icon);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());

        // Read-only rows get the transparent icon in place of the arrow.
        Drawable transparencyDrawable = getResources().getDrawable(R.drawable.right_transparency_icon);
        transparencyDrawable.setBounds(0, 0, transparencyDrawable.getMinimumWidth(), transparencyDrawable.getMinimumHeight());

        nameText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        identifyText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        phoneText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        sexText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        addressText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        qqText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        wxText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        schoolText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        academicText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);
        majorText.setCompoundDrawables(null, null, editable ? arrowDrawable : transparencyDrawable, null);

        // Disabling a row layout stops taps on it from reaching onClick.
        findViewById(R.id.education_apply_name_layout).setEnabled(editable);
        findViewById(R.id.education_apply_department_layout).setEnabled(editable);
        findViewById(R.id.education_apply_identify_layout).setEnabled(editable);
        findViewById(R.id.education_apply_phone_layout).setEnabled(editable);
        findViewById(R.id.education_apply_sex_layout).setEnabled(editable);
        findViewById(R.id.education_apply_address_layout).setEnabled(editable);
        findViewById(R.id.education_apply_qq_layout).setEnabled(editable);
        findViewById(R.id.education_apply_wx_layout).setEnabled(editable);
        findViewById(R.id.education_apply_school_layout).setEnabled(editable);
        findViewById(R.id.education_apply_academic_layout).setEnabled(editable);
        findViewById(R.id.education_apply_major_layout).setEnabled(editable);
        findViewById(R.id.education_apply_entry_fee_layout).setEnabled(editable);
        findViewById(R.id.education_apply_time_layout).setEnabled(editable);
        findViewById(R.id.education_apply_pay_time_layout).setEnabled(editable);
    }

    /**
     * Follows the same pattern as detailCallback, keyed by "schoolId", and puts the fetched school
     * name into schoolText. It calls applyService, which onCreate creates only in detail mode.
     */
    TaskCallback<net.melsavo.company.education.SchoolDetail> schoolCallback = new TaskCallback<net.melsavo.company.education.SchoolDetail>() {
        @Override
        public void onPrepare(Map<String, Object> map) {
            super.onPrepare(map);
            map.put("schoolId", apply.getSchoolId());
        }

        @Override
        public net.melsavo.company.education.SchoolDetail execute(Object... args) throws Exception {
            return applyService.getSchoolDetail((String)args[0]);
        }

        @Override
        public void onSuccess(net.melsavo.company.education.SchoolDetail schoolModel) {
            super.onSuccess(schoolModel);
            schoolText.setText(schoolModel.getName());
        }
    };
}
