/*
 * Supplies the four fixed pages of a course detail screen: content, catalog, comments and exam.
 * Every page except comments gets the course through its arguments. The catalog also receives a
 * copy of the course list and the index to check. Pages reach their Listener through a field that
 * getItem sets. When that field is null, as in a fragment the framework rebuilt without calling
 * getItem, they fall back to the hosting CourseDetailActivity's pagerCallback. Position numbers
 * match the public constants.
 */
package net.melsavo.company.course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.course.Course;

public class CoursePagerAdapter extends FragmentPagerAdapter {

    /**
     * Page positions. Any position other than 0 to 2, including EXAM_DETAIL, falls to the default
     * branch and shows the exam page.
     */
    public static final int COURSE_CONTENT = 0;
    public static final int COURSE_CATALOG = 1;
    public static final int COURSE_COMMENTS = 2;
    public static final int EXAM_DETAIL = 3;

    private static final String ARG_COURSE = "course";
    private static final String ARG_COURSES = "courses";
    private static final String ARG_INDEX = "index";

    public interface Listener {
        void onCourseSelected(Course course);

        void onExamClick();
    }

    private final Course course;
    private final ArrayList<Course> courses;
    private final Listener listener;
    /**
     * Starting value -1 means the catalog checks no row.
     */
    private int currentIndex = -1;

    public CoursePagerAdapter(FragmentManager fm, Course course, List<Course> courses, Listener listener) {
        super(fm);
        this.course = course;
        // Copied, so later changes to the caller's list do not reach the catalog; a null list
        // becomes empty.
        this.courses = courses == null ? new ArrayList<Course>() : new ArrayList<Course>(courses);
        this.listener = listener;
    }

    /**
     * Affects only catalog pages created after the call. FragmentPagerAdapter calls getItem only
     * when the page fragment is not already in the FragmentManager.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_COURSE, course);
        Fragment page;
        switch (position) {
        case COURSE_CONTENT:
            page = new ContentPage();
            break;
        case COURSE_CATALOG:
            page = new CatalogPage();
            // Passed as a Serializable, which works because the field is an ArrayList.
            args.putSerializable(ARG_COURSES, courses);
            args.putInt(ARG_INDEX, currentIndex);
            break;
        // Returns early: the comment fragment is not a Page, so it gets neither these arguments
        // nor the listener, only the course id.
        case COURSE_COMMENTS:
            CourseCommentFragment comments = new CourseCommentFragment();
            comments.setCourseId(course.getId());
            return comments;
        default:
            page = new ExamPage();
            break;
        }
        page.setArguments(args);
        ((Page) page).listener = listener;
        return page;
    }

    @Override
    public int getCount() {
        // Must match the positions the switch handles.
        return 4;
    }

    public abstract static class Page extends Fragment {
        Listener listener;

        Course course() {
            return (Course) getArguments().getSerializable(ARG_COURSE);
        }

        CourseDetailActivity detail() {
            return (CourseDetailActivity) getActivity();
        }

        Listener listener() {
            // The fallback casts the host, so it works only inside a CourseDetailActivity.
            return listener != null ? listener : detail().pagerCallback;
        }
    }

    public static class ContentPage extends Page {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.course_page_content, container, false);
            ((TextView) view.findViewById(R.id.course_title)).setText(course().getTitle());
            // Copies the course title into the activity's extra-info header and then shows that
            // panel.
            view.findViewById(R.id.course_summary_btn).setOnClickListener(v -> {
                detail().extraInfoTitle.setText(course().getTitle());
                detail().showExtraInfo();
            });
            return view;
        }
    }

    public static class CatalogPage extends Page {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Unchecked cast of what getItem stored as ARG_COURSES.
            final List<Course> courses = (List<Course>) getArguments().getSerializable(ARG_COURSES);
            List<String> titles = new ArrayList<String>();
            for (Course c : courses) {
                titles.add(c.getTitle());
            }
            final ListView list = (ListView) inflater.inflate(R.layout.course_page_catalog, container, false);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, titles));
            // Reads -1 when no index was given, and then no row is checked.
            int index = getArguments().getInt(ARG_INDEX, -1);
            if (index >= 0) {
                list.setItemChecked(index, true);
            }
            // The titles were built in list order, so a clicked position indexes the same course.
            list.setOnItemClickListener((parent, v, position, id) -> listener().onCourseSelected(courses.get(position)));
            return list;
        }
    }

    public static class ExamPage extends Page {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.course_page_exam, container, false);
            Course course = course();
            ((TextView) view.findViewById(R.id.course_score)).setText(getString(R.string.exam_srcore_format, course.getScore()));
            ((TextView) view.findViewById(R.id.course_passed)).setText(course.isExamPassed() ? R.string.exam_pass : R.string.exam_not_passed);
            view.findViewById(R.id.exam_start_btn).setOnClickListener(v -> listener().onExamClick());
            return view;
        }
    }
}
