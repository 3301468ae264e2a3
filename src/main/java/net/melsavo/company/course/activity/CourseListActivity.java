/*
 * Lists a series' courses page by page from the course service and opens the detail screen for a
 * tapped course, passing the course, the series id and the whole loaded list. The tapped course is
 * kept as pendingCourse so results can be written back into the list. A pass comes through
 * onActivityResult, and the last exam score is picked up in onResume.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import java.io.Serializable;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.course.Course;
import net.melsavo.company.course.CourseStore;
import net.melsavo.company.course.ExamManager;
import net.melsavo.company.course.service.CourseService;
import net.melsavo.company.course.service.CourseServiceImpl;

public class CourseListActivity extends BaseListActivity<Course> {

	public static final String SERIES_ID_KEY = "series_id_intent_key";

	private String seriesId;

	private CourseService courseDataSource;
	/**
	 * This code is used for startActivityForResult and checked in onActivityResult.
	 */
	private final int requestCode = 1;
	private Course pendingCourse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.string.course_list_title);

		courseDataSource = new CourseServiceImpl();
		seriesId = getIntent().getStringExtra(SERIES_ID_KEY);

		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The platform delivers onActivityResult before onResume, so pendingCourse is still set
		// there. It is cleared here only when a last score exists.
		if (pendingCourse != null && ExamManager.getInstance().getLastScore() != null) {
			pendingCourse.setScore(ExamManager.getInstance().getLastScore().getScore());
			pendingCourse = null;
		}
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			// CourseDetailActivity sets RESULT_OK only when a passed exam matches its course. The
			// store is flagged as changed as well.
			pendingCourse.setExamPassed(true);
			CourseStore.getInstance().setChanged(true);
			getAdapter().notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected BaseAdapter createAdapter(List<Course> data) {
		return new CourseListAdapter(this, R.layout.course_list_adapter, data);
	}

	@Override
	protected ListResult<Course> loadPage(LoadRequest loadRequest) throws Exception {
		return courseDataSource.getCourses(seriesId, loadRequest);
	}

	@Override
	protected void onItemClick(Course data) {
		Intent intent = new Intent(this, CourseDetailActivity.class);
		intent.putExtra("DETAIL_ID_KEY", data);
		intent.putExtra(CourseDetailActivity.EXTRA_COURSE_SERIES, seriesId);
		pendingCourse = data;
		// The list is cast to Serializable so it can travel as an extra.
		intent.putExtra(CourseDetailActivity.EXTRA_COURSE_LIST, (Serializable) getDataList());
		startActivityForResult(intent, requestCode);
	}

}
