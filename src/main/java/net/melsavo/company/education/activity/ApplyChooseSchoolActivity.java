/*
 * Lists schools page by page through SchoolService and returns the tapped school to the caller.
 * The current school id is read from the extras before super.onCreate and handed to the adapter. A
 * tap puts that SchoolInfo in the result under APPLY_SCHOOL_KEY with RESULT_OK and closes the
 * screen.
 */
package net.melsavo.company.education.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.education.SchoolInfo;
import net.melsavo.company.education.adapter.SchoolAdapter;
import net.melsavo.company.education.service.SchoolService;

public class ApplyChooseSchoolActivity extends BaseListActivity<SchoolInfo> {

    /** 选择学校ID Key */
    public static final String CHOOSE_SCHOOL_ID_KEY = "apply_choose_school_id";

    /** 返回所选学校的 Key */
    public static final String APPLY_SCHOOL_KEY = "apply_school_key";

    private SchoolService schoolService;
    private String schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        schoolId = getIntent().getStringExtra(CHOOSE_SCHOOL_ID_KEY);

        super.onCreate(savedInstanceState);

        schoolService = new SchoolService();
        // refresh runs only after the service exists, because loadPage calls it.
        refresh();

    }

    @Override
    protected BaseAdapter createAdapter(List<SchoolInfo> items) {
        return new SchoolAdapter(this, R.layout.adapter_apply_choose_school_or_major, items, schoolId);
    }

    @Override
    protected ListResult<SchoolInfo> loadPage(LoadRequest request) throws Exception {
        // The school list is not filtered; only the paging request is passed.
        return schoolService.getSchools(request);
    }

    @Override
    protected void onItemClick(SchoolInfo schoolInfo) {
        super.onItemClick(schoolInfo);

        Intent intent = new Intent();
        intent.putExtra(APPLY_SCHOOL_KEY, schoolInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

}
