/*
 * Fills a series row with the series name and its course count. The count is put through the
 * course_count_format string resource.
 */
package net.melsavo.company.course.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.course.ExamSeries;

public class SeriesListAdapter extends ListAdapterBase<ExamSeries, SeriesListAdapter.Holder> {

    /**
     * Caches the row's two TextViews so rebinding a reused row skips findViewById.
     */
    static class Holder extends ListAdapterBase.ItemHolder {
        TextView name;
        TextView count;
    }

    public SeriesListAdapter(Context context, int layoutId, List<ExamSeries> items) {
        super(context, layoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.name = (TextView) view.findViewById(R.id.series_name);
        holder.count = (TextView) view.findViewById(R.id.series_course_count);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        ExamSeries series = getItem(position);
        holder.name.setText(series.getName());
        // The course count is passed as the format argument of the string resource.
        holder.count.setText(getContext().getString(R.string.course_count_format, series.getCourseCount()));
    }
}
