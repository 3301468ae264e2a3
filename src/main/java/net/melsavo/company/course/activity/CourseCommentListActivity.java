/*
 * Shows the comment list for one course by placing a single comment fragment in the container and
 * passing it the course id taken from the intent.
 */
package net.melsavo.company.course.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

public class CourseCommentListActivity extends BaseActivity {

	public static final String EXTRA_COURSE_ID = "course_id";

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_activity_layout);

		setTitleText(getString(R.string.course_comment));

		fragmentManager = getSupportFragmentManager();

		FragmentTransaction ft = fragmentManager.beginTransaction();
		CourseCommentFragment fragment = new CourseCommentFragment();
		// A missing extra yields null, and that null is passed on as the course id.
		fragment.setCourseId(getIntent().getStringExtra(EXTRA_COURSE_ID));
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();

	}

}
