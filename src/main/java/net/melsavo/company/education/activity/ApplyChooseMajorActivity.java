/*
 * Lists the majors of one school for one academic type and returns the tapped major to the caller.
 * The school id, current major id and academic type are read from the extras before
 * super.onCreate. Each page loads through MajorService with the school id and academic type, and
 * the adapter receives the current major id. A tap returns that MajorInfo under APPLY_MAJOR_KEY
 * with RESULT_OK and closes the screen.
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
import net.melsavo.company.education.MajorInfo;
import net.melsavo.company.education.adapter.MajorAdapter;
import net.melsavo.company.education.service.MajorService;

public class ApplyChooseMajorActivity extends BaseListActivity<MajorInfo> {

    public static final String SCHOOL_ID_KEY = "school_id_intent_key";
    public static final String MAJOR_ID_KEY = "major_id_intent_key";
    public static final String ACADEMIC_ID_KEY = "academic_id_intent_key";
    public static final String APPLY_MAJOR_KEY = "apply_major_key";

    private String schoolId;
    private String majorId;
    private int academicId;
    private MajorService majorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        schoolId = getIntent().getStringExtra(SCHOOL_ID_KEY);
        majorId = getIntent().getStringExtra(MAJOR_ID_KEY);
        // Holds -1 when the caller passed no academic type.
        academicId = getIntent().getIntExtra(ACADEMIC_ID_KEY, -1);

        super.onCreate(savedInstanceState);

        majorService = new MajorService();
        // The service is created before refresh because loadPage depends on it.
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<MajorInfo> items) {
        // The current major id is passed so the adapter can mark the existing choice.
        return new MajorAdapter(this, R.layout.adapter_apply_choose_school_or_major, items, majorId);
    }

    @Override
    protected ListResult<MajorInfo> loadPage(LoadRequest request) throws Exception {
        return majorService.getMajors(schoolId, request, academicId);
    }

    @Override
    protected void onItemClick(MajorInfo majorInfo) {
        super.onItemClick(majorInfo);

        Intent intent = new Intent();
        intent.putExtra(APPLY_MAJOR_KEY, majorInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
