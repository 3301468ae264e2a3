/*
 * Lists departments that match a search keyword, page by page through the base list screen, and
 * opens the join screen for a tapped department. A successful join also closes this screen with
 * RESULT_OK, so the result carries back to whatever started the search.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.member.Department;
import net.melsavo.company.member.data.MemberService;
import net.melsavo.company.member.data.MemberServiceImpl;

public class SearchOrganizationActivity extends BaseListActivity<Department> {

    private static final int REQUEST_JOIN = 1;

    private final MemberService memberService = new MemberServiceImpl();
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.search_organization_title);
        // Read from the "keyword" extra and passed unchanged to every page request; it is null if
        // the extra is absent.
        keyword = getIntent().getStringExtra("keyword");
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Department> items) {
        return new DepartmentAdapter(this, R.layout.department_adapter, items);
    }

    @Override
    protected ListResult<Department> loadPage(LoadRequest request) throws Exception {
        return memberService.searchDepartments(keyword, request);
    }

    @Override
    protected void onItemClick(Department department) {
        Intent intent = new Intent(this, JoinDepartmentActivity.class);
        intent.putExtra(JoinDepartmentActivity.EXTRA_DEPARTMENT, department);
        intent.putExtra(JoinDepartmentActivity.EXTRA_FROM_REGISTER,
                getIntent().getBooleanExtra(JoinDepartmentActivity.EXTRA_FROM_REGISTER, false));
        startActivityForResult(intent, REQUEST_JOIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or a join that did not return RESULT_OK, leaves this screen open for
        // another choice.
        if (requestCode == REQUEST_JOIN && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
