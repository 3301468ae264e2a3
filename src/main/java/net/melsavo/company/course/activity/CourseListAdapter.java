/*
 * Fills a course row with its title, its score put through a string format, and a passed marker
 * that appears only when the course's exam was passed. Views are found once per row in
 * createHolder and reused in bindHolder.
 */
package net.melsavo.company.course.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.course.Course;

public class CourseListAdapter extends ListAdapterBase<Course, CourseListAdapter.Holder> {

    /**
     * Caches the row's three TextViews so rebinding a reused row skips findViewById.
     */
    static class Holder extends ListAdapterBase.ItemHolder {
        TextView title;
        TextView score;
        TextView passed;
    }

    public CourseListAdapter(Context context, int layoutId, List<Course> items) {
        super(context, layoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.course_title);
        holder.score = (TextView) view.findViewById(R.id.course_score);
        holder.passed = (TextView) view.findViewById(R.id.course_passed);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        Course course = getItem(position);
        holder.title.setText(course.getTitle());
        // The score is passed as the argument of the exam_srcore_format string resource.
        holder.score.setText(getContext().getString(R.string.exam_srcore_format, course.getScore()));
        // GONE rather than INVISIBLE, so a row without a pass takes no space for the marker.
        holder.passed.setVisibility(course.isExamPassed() ? View.VISIBLE : View.GONE);
    }
}
