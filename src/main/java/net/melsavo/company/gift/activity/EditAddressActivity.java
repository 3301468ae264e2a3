/*
 * Screen for entering a new receiver address or editing an existing one. onCreate takes a
 * ReceiverAddress from the intent extra: if there is one, the form is filled from it and saving
 * runs editCallback; if not, an empty ReceiverAddress is created and saving runs addCallback. The
 * region comes back from RegionActivity through onActivityResult as three Region objects, which
 * are kept in fields and shown as joined text. The finish menu item reads the fields, validates
 * them, copies them into consignee and starts the chosen task.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import cn.easybuild.android.util.ValidationUtils;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.gift.LengthLimitFilter;
import net.melsavo.company.gift.ReceiverAddress;
import net.melsavo.company.gift.Region;
import net.melsavo.company.gift.service.ConsigneeService;
import net.melsavo.company.gift.service.ConsigneeServiceImpl;

/**
 * <p>
 * 编辑收货资料Activty
 * </p>
 */
public class EditAddressActivity extends BaseActivity {

    /**
     * 判断编辑和新增标示
     */
    private boolean editing;

    /**
     * Intent extra key for the serializable ReceiverAddress. onCreate also compares its value with
     * actionName.
     */
    public static final String CONSIGNEE_KEY = "consignee";

    public static final String EDIT_CONSIGNEE_ACTION = "edit_consignee";

    public static final String ADD_CONSIGNEE_ACTION = "add_consignee";

    public static final int EDIT_MODE = 3;

    public static final int ADD_MODE = 1;


    /**
     * Passed to startActivityForResult in showRegion and checked again in onActivityResult.
     */
    private static final int REGION_REQUEST_CODE = 3;

    ConsigneeService consigneeService;

    /**
     * 收货人
     */
    ReceiverAddress consignee;

    /**
     * 收货人姓名
     */
    EditText nameField;

    int retryCount;

    private EditText phoneField;


    private TextView regionText;

    /**
     * province, city and area are set by fillForm from the edited address or by the RegionActivity
     * result, and saveConsignee copies them as they are. Any of them may be null.
     */
    private Region province;

    private Region city;

    private Region area;

    private EditText addressField;

    private CheckBox defaultCheckBox;

    /**
     * Both callbacks are built once in the constructor. saveConsignee picks editCallback when
     * editing is true, otherwise addCallback.
     */
    private TaskCallback<ReceiverAddress> editCallback;


    private TaskCallback<ReceiverAddress> addCallback;

    String tag;

    private final String validationRegex = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";

    Pattern validationPattern = Pattern
            .compile(validationRegex);

    /**
     * 收货人姓名
     */
    private String nameValue;

    /**
     * 收货人电话
     */
    private String phoneValue;

    /**
     * 区域
     */
    private String areaValue;

    /**
     * 详细地址
     */
    private String addressValue;

    boolean checkedFlag;

    private String actionName;

    boolean isDefaultAddress;


    public EditAddressActivity() {
        editCallback = new EditConsigneeCallback(this);
        addCallback = new AddConsigneeCallback(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowHomeEnabled(false);
        setContentView(R.layout.edit_address_layout);
        setTitleRes(R.string.gift_edit_consignee);
        consigneeService = new ConsigneeServiceImpl();
        initViews();
        consignee = (ReceiverAddress) getIntent().getSerializableExtra(CONSIGNEE_KEY);
        // actionName is read from the extra keyed "add_consignee". The value "add_consignee"
        // clears isDefaultAddress, the value "consignee" sets it, and any other value or no value
        // leaves it false.
        actionName = getIntent().getStringExtra(ADD_CONSIGNEE_ACTION);
        if (StringUtils.isNotEmpty(actionName) && actionName.equals(ADD_CONSIGNEE_ACTION)) {
            isDefaultAddress = false;
        }
        if (StringUtils.isNotEmpty(actionName) && actionName.equals(CONSIGNEE_KEY)) {
            isDefaultAddress = true;
        }
        // For a new address the checkbox is always enabled, and it starts checked only when
        // isDefaultAddress is true.
        if (consignee == null) {
            consignee = new ReceiverAddress();
            if (isDefaultAddress) {
                defaultCheckBox.setChecked(true);
                defaultCheckBox.setEnabled(true);
            } else {
                defaultCheckBox.setEnabled(true);
            }
        } else {
            // Setting editing here makes saveConsignee run editCallback instead of addCallback.
            editing = true;
            fillForm();
        }
    }

    private void initViews() {
        nameField = findEditText(R.id.name_field);
        phoneField = findEditText(R.id.phone_field);
        regionText = findTextView(R.id.area_value);
        addressField = findEditText(R.id.address_field);
        defaultCheckBox = (CheckBox) findViewById(R.id.default_address_checkbox);
        // Name input is capped by LengthLimitFilter with a limit of 50 and watched by
        // NameTextWatcher.
        nameField.setFilters(new InputFilter[]{new LengthLimitFilter(this, 50)});
        nameField.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer with data replaces the region, so a cancelled picker keeps the
        // previous one. A missing extra gives null, and refreshRegionText then skips that level.
        if (requestCode == REGION_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            province = (Region) data.getSerializableExtra("province");
            city = (Region) data.getSerializableExtra("city");
            area = (Region) data.getSerializableExtra("area");
            refreshRegionText();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建顶部右侧菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.action_bar_menu_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false after handling the finish item. Every other item goes to the superclass.
        boolean result = false;

        if (item.getItemId() == R.id.action_finish) {
            saveConsignee();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void saveConsignee() {
        // The texts are stored in fields first because validateInput reads these fields, not the
        // views.
        nameValue = nameField.getText().toString();
        phoneValue = phoneField.getText().toString();
        areaValue = regionText.getText().toString();
        addressValue = addressField.getText().toString();
        // If validation fails, consignee is left unchanged and no task runs.
        if (validateInput()) {
            consignee.setName(nameValue);
            consignee.setPhone(phoneValue);
            consignee.setAddress(addressValue);
            // The region saved comes from the Region fields; areaValue is used only for the empty
            // check.
            consignee.setProvince(province);
            consignee.setCity(city);
            consignee.setArea(area);
            if (defaultCheckBox.isChecked()) {
                consignee.setDefault(true);
            } else {
                consignee.setDefault(false);
            }
            executeTask(editing ? editCallback : addCallback);
        }
    }

    /**
     * Checks run in a fixed order: name, phone present, phone format, region, address. The first
     * failure sets an error on its view and stops the checks. For example, if both name and phone
     * are empty, only the name field shows an error.
     */
    private boolean validateInput() {
        boolean result = false;
        if (StringUtils.isEmpty(nameValue)) {
            nameField.setError(getString(R.string.gift_name_eror_hint));
        } else if (StringUtils.isEmpty(phoneValue)) {
            phoneField.setError(getString(R.string.gift_phone_eror_hint));
        } else if (!ValidationUtils.isPhoneNumber(phoneValue)) {
            phoneField.setError(getString(R.string.gift_phone_format_eror_hint));
        } else if (StringUtils.isEmpty(areaValue)) {
            regionText.setError(getString(R.string.gift_area_eror_hint));
        } else if (StringUtils.isEmpty(addressValue)) {
            addressField.setError(getString(R.string.gift_address_eror_hint));
        } else {
            result = true;
        }
        return result;
    }


    private void fillForm() {
        nameField.setText(consignee.getName());
        // Puts the cursor at the end of the name. getName() must not be null here, or length()
        // throws.
        nameField.setSelection(consignee.getName().length());
        phoneField.setText(consignee.getPhone());
        addressField.setText(consignee.getAddress());
        if (consignee.isDefault()) {
            defaultCheckBox.setChecked(true);
        } else {
            defaultCheckBox.setChecked(false);
        }
        // Loading the stored regions means that saving without opening the picker sends them back
        // unchanged.
        province = consignee.getProvince();
        city = consignee.getCity();
        area = consignee.getArea();
        refreshRegionText();
    }

    /**
     * Joins the names of the non-null levels with spaces. For example, province "A", no city and
     * area "C" give "A C", while province "A" alone gives "A " with a trailing space.
     * validateInput only checks that this text is non-empty.
     */
    private void refreshRegionText() {
        StringBuffer sb = new StringBuffer();
        if (province != null) {
            sb.append(province.getName());
            sb.append(" ");
        }
        if (city != null) {
            sb.append(city.getName());
            sb.append(" ");

        }
        if (area != null) {
            sb.append(area.getName());
        }
        regionText.setText(sb.toString());
    }

    /**
     * Opens RegionActivity under REGION_REQUEST_CODE; its answer is handled in onActivityResult.
     */
    public void showRegion(View v) {
        Intent intent = new Intent(this, RegionActivity.class);
        startActivityForResult(intent, REGION_REQUEST_CODE);
    }


}
