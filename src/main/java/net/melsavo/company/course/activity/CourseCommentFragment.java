/*
 * Shows one course's comments in a paged list and lets the user post a new comment. The course id
 * is kept in the fragment arguments. onCreateView clears the list and loads page 1. Scrolling to
 * the bottom then asks for the next page while the server reports more and no load is running.
 * Both loading and posting run through the hosting activity, which must be a TaskActivity because
 * both paths cast getActivity() to it. Results land in the shared comments list that the adapter
 * reads: each page is appended, and a posted comment is put first.
 */
package net.melsavo.company.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.course.CourseComment;
import net.melsavo.company.course.service.CourseService;
import net.melsavo.company.course.service.CourseServiceImpl;

public class CourseCommentFragment extends Fragment {

    /**
     * Bundle key under which setCourseId stores the id and courseId() reads it back.
     */
    private static final String ARG_COURSE_ID = "course_id";

    private final CourseService service = new CourseServiceImpl();
    /**
     * One list shared by the fragment and its adapter, so changing it and then calling
     * notifyDataSetChanged is enough to update the screen.
     */
    private final List<CourseComment> comments = new ArrayList<CourseComment>();
    private CommentAdapter adapter;
    private EditText input;
    /**
     * Last page that loaded successfully; the scroll listener asks for this plus one.
     */
    private int loadedPage;
    /**
     * Starts true so the first scroll check can load; after each page it is replaced by the
     * server's hasMore.
     */
    private boolean hasMore = true;
    /**
     * Set while a page request is in flight, so repeated onScroll callbacks do not start the same
     * request twice.
     */
    private boolean loading;

    /**
     * Puts the id in the arguments Bundle rather than a plain field, because the framework
     * restores arguments when it recreates the fragment.
     */
    public void setCourseId(String courseId) {
        Bundle args = new Bundle();
        args.putString(ARG_COURSE_ID, courseId);
        setArguments(args);
    }

    /**
     * Yields null when setCourseId was never called, and that null is passed straight to the
     * service.
     */
    private String courseId() {
        return getArguments() == null ? null : getArguments().getString(ARG_COURSE_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_comment_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.comment_list);
        adapter = new CommentAdapter(getActivity(), comments);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int state) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // Fires when the last row is visible. For example, with total 20, first 12 and
                // visible 8, the sum 20 reaches 20 and page loadedPage + 1 is requested. An empty
                // list (total 0) never triggers this, which is why page 1 is loaded explicitly
                // below.
                if (total > 0 && first + visible >= total && hasMore && !loading) {
                    loadPage(loadedPage + 1);
                }
            }
        });
        input = (EditText) view.findViewById(R.id.comment_input);
        view.findViewById(R.id.comment_send).setOnClickListener(v -> send());
        // The list outlives the view, so it is emptied to avoid showing old rows from an earlier
        // view until page 1 arrives.
        comments.clear();
        loadPage(1);
        return view;
    }

    private void loadPage(final int page) {
        // Raised before the task starts; only onTaskComplete lowers it again.
        loading = true;
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<ListResult<CourseComment>>() {
            @Override
            public ListResult<CourseComment> execute(Object... args) throws Exception {
                return service.getComments(courseId(), new LoadRequest(page, LoadRequest.DEFAULT_PAGE_SIZE));
            }

            @Override
            public void onSuccess(ListResult<CourseComment> result) {
                // Page 1 replaces everything and later pages append, so a reload does not
                // duplicate rows.
                if (page == 1) {
                    comments.clear();
                }
                comments.addAll(result.getItems());
                // Advanced only on success, so after a failed request the next scroll asks for the
                // same page again.
                loadedPage = page;
                hasMore = result.hasMore();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTaskComplete(ReqResult<ListResult<CourseComment>> result) {
                loading = false;
            }
        }, false);
    }

    private void send() {
        // Trimmed text, so input made only of whitespace counts as empty: it shows a toast and
        // sends no request.
        final String content = input.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(getActivity(), R.string.course_comment_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<CourseComment>() {
            @Override
            public CourseComment execute(Object... args) throws Exception {
                return service.addComment(courseId(), content);
            }

            @Override
            public void onSuccess(CourseComment comment) {
                // The new comment goes to the top. loadedPage and hasMore stay as they were, so
                // paging continues from the same server page.
                comments.add(0, comment);
                adapter.notifyDataSetChanged();
                // Cleared only after the post succeeds, so text from a failed post stays in the
                // box.
                input.setText("");
            }
        });
    }

    /**
     * Binds CourseComment rows; Holder keeps the three TextViews found once per row view.
     */
    static class CommentAdapter extends ListAdapterBase<CourseComment, CommentAdapter.Holder> {

        static class Holder extends ListAdapterBase.ItemHolder {
            TextView user;
            TextView time;
            TextView content;
        }

        CommentAdapter(Context context, List<CourseComment> items) {
            super(context, R.layout.course_comment_item, items);
        }

        @Override
        protected Holder createHolder(View view) {
            Holder holder = new Holder();
            holder.user = (TextView) view.findViewById(R.id.comment_user);
            holder.time = (TextView) view.findViewById(R.id.comment_time);
            holder.content = (TextView) view.findViewById(R.id.comment_content);
            return holder;
        }

        @Override
        protected void bindHolder(Holder holder, int position) {
            CourseComment comment = getItem(position);
            holder.user.setText(comment.getUserName());
            // The pattern gives year-month-day with a 24-hour hour and minutes, built from the
            // comment's time value.
            holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.getTime()));
            holder.content.setText(comment.getContent());
        }
    }
}
