/*
 * Tab page that lists courses in pages. A load starts in three ways: loadData, tab selection when
 * CourseStore reports a change, or resuming after a course was opened. loadData can run before the
 * view exists, so it sets loadPending and onCreateView starts the deferred load. Scrolling to the
 * end fetches the next page while more remain, using the same loading guard as the comment list.
 * Tapping a course opens CourseDetailActivity with that course, its series id, and every loaded
 * course that shares the series.
 */
package net.melsavo.company.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;

import java.util.ArrayList;

import net.melsavo.company.R;
import net.melsavo.company.course.Course;
import net.melsavo.company.course.CourseStore;
import net.melsavo.company.course.service.CourseService;
import net.melsavo.company.course.service.CourseServiceImpl;
import net.melsavo.company.main.activity.TabFragment;

public class CourseFragment extends TabFragment {

    private final CourseService service = new CourseServiceImpl();
    private final ArrayList<Course> courses = new ArrayList<Course>();
    private CourseListAdapter adapter;
    /**
     * True between onCreateView and onDestroyView; loadData checks it so it never loads into a
     * missing adapter.
     */
    private boolean viewCreated;
    /**
     * Remembers a loadData call made with no view, so onCreateView can run it later.
     */
    private boolean loadPending;
    private boolean selected;
    private int loadedPage;
    private boolean hasMore;
    private boolean loading;
    /**
     * Set when a course is opened, so returning to this tab reloads page 1 once.
     */
    private boolean reloadOnResume;

    /**
     * Selecting the tab only reloads when CourseStore is flagged as changed; deselecting just
     * records the state.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            refresh();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int getTitleRes() {
        return R.string.course_tab_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.course_fragment, container, false);
        adapter = new CourseListAdapter(getActivity(), R.layout.course_list_adapter, courses);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> openCourse(courses.get(position)));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    load(loadedPage + 1);
                }
            }
        });
        // Marked before running the pending load, so load's callbacks find the adapter ready.
        viewCreated = true;
        if (loadPending) {
            loadPending = false;
            load(1);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading, so later resumes do not reload again unless another course is
        // opened.
        if (reloadOnResume) {
            reloadOnResume = false;
            load(1);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so a loadData call after this defers instead of using the old
        // adapter.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void loadData() {
        // getActivity() is checked as well because load casts it to TaskActivity.
        if (viewCreated && getActivity() != null) {
            load(1);
        } else {
            loadPending = true;
        }
    }

    @Override
    public void refresh() {
        // The changed flag is reset before loading, so repeated refresh calls trigger only one
        // reload per change.
        if (CourseStore.getInstance().isChanged()) {
            CourseStore.getInstance().setChanged(false);
            loadData();
        }
    }

    private void load(final int page) {
        loading = true;
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<ListResult<Course>>() {
            @Override
            public ListResult<Course> execute(Object... args) throws Exception {
                return service.getCourses(null, new LoadRequest(page, LoadRequest.DEFAULT_PAGE_SIZE));
            }

            @Override
            public void onSuccess(ListResult<Course> result) {
                // Page 1 replaces the list; other pages append.
                if (page == 1) {
                    courses.clear();
                }
                courses.addAll(result.getItems());
                // Updated only on success, so a failed page is requested again on the next scroll
                // to the end.
                loadedPage = page;
                hasMore = result.hasMore();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTaskComplete(ReqResult<ListResult<Course>> result) {
                loading = false;
            }
        }, false);
    }

    private void openCourse(Course course) {
        ArrayList<Course> series = new ArrayList<Course>();
        for (Course c : courses) {
            // A course with a null series id is never grouped. If the tapped course has no series,
            // the list stays empty; otherwise it includes the tapped course itself.
            if (c.getSeriesId() != null && c.getSeriesId().equals(course.getSeriesId())) {
                series.add(c);
            }
        }
        // Set before starting the activity, so onResume reloads page 1 when the user comes back.
        reloadOnResume = true;
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        intent.putExtra("DETAIL_ID_KEY", course);
        intent.putExtra(CourseDetailActivity.EXTRA_COURSE_SERIES, course.getSeriesId());
        intent.putExtra(CourseDetailActivity.EXTRA_COURSE_LIST, series);
        startActivity(intent);
    }
}
