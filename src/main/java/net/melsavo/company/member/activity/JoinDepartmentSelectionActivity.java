/*
 * Entry screen for joining a department. It shows the current member's name and offers two ways
 * on: search organizations by keyword, or open JoinDepartmentActivity. Both ways forward the
 * from-register flag, and the direct path also passes on the join-department and join-status
 * extras this screen was started with. Both children are started under the same request code, and
 * a RESULT_OK from either closes this screen as well.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.melsavo.company.R;

import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.bases.BaseActivity;

public class JoinDepartmentSelectionActivity extends BaseActivity {

    /**
     * Shared by both child launches, so onActivityResult cannot tell which child answered.
     */
    public final int requestCode = 1;

    private TextView departmentNameView;
    private EditText searchField;

    /**
     * These key strings equal JoinDepartmentActivity's constants, so forwarded extras are found
     * there under the same names.
     */
    public static final String EXTRA_JOIN_DEPARTMENT = "join_department";

    public static final String EXTRA_JOIN_STATUS = "join_status";
    /** 是否是注册后引导进入加入部门 */
    public static final String EXTRA_FROM_REGISTER = "from_register";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_joid_department_layout);

        searchField = (EditText) findViewById(R.id.search_field);
        departmentNameView = findTextView(R.id.name_value);

        // Shows the member's own name in this view. A current member must be available by this
        // point.
        departmentNameView.setText(getAppContext().getCurrentMember().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK closes this screen. Any other result leaves it open for another try.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void search(View view) {
        String keyword = searchField.getText().toString();
        // An empty keyword starts nothing. The screen focuses the field and shows a toast.
        if (StringUtils.isEmpty(keyword)) {
            searchField.requestFocus();
            showToast(R.string.empty_company_keyword);
        } else {
            Intent intent = new Intent(this, SearchOrganizationActivity.class);
            // The search text is passed under the "keyword" extra.
            intent.putExtra("keyword", keyword);
            intent.putExtra(EXTRA_FROM_REGISTER, getIntent().getBooleanExtra(EXTRA_FROM_REGISTER, false));
            startActivityForResult(intent, this.requestCode);
        }

    }

    public void showJoinDepartment(View view) {
        Intent intent = new Intent(this, JoinDepartmentActivity.class);
        intent.putExtra(EXTRA_JOIN_DEPARTMENT, getIntent().getBooleanExtra(EXTRA_JOIN_DEPARTMENT, false));
        // Passes null when this screen received no status. JoinDepartmentActivity then relies on
        // the join-department flag or applies a null status, which opens the scanner.
        intent.putExtra(EXTRA_JOIN_STATUS, getIntent().getSerializableExtra(EXTRA_JOIN_STATUS));
        intent.putExtra(EXTRA_FROM_REGISTER, getIntent().getBooleanExtra(EXTRA_FROM_REGISTER, false));

        startActivityForResult(intent, this.requestCode);
    }
}
