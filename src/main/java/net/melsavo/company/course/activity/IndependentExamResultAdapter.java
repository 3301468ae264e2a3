/*
 * Fills one row per past attempt of an independent exam. Each row shows the attempt time, the
 * score next to the exam's total, and a pass or failed string. The total is fixed when the adapter
 * is built and shared by every row.
 */
package net.melsavo.company.course.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.course.IndependentExamResult;

public class IndependentExamResultAdapter
        extends ListAdapterBase<IndependentExamResult, IndependentExamResultAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView time;
        TextView score;
        TextView passed;
    }

    /**
     * The same total is used for every row.
     */
    private final int totalScore;

    public IndependentExamResultAdapter(Context context, List<IndependentExamResult> items, int totalScore,
            int lastScore) {
        super(context, R.layout.independent_exam_result_adapter, items);
        this.totalScore = totalScore;
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.time = (TextView) view.findViewById(R.id.result_time);
        holder.score = (TextView) view.findViewById(R.id.result_score);
        holder.passed = (TextView) view.findViewById(R.id.result_passed);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        IndependentExamResult result = getItem(position);
        Context context = getContext();
        // The pattern gives year-month-day with a 24-hour hour and minutes, from the attempt's
        // time value.
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", result.getTime()));
        // Gives the format both numbers. For example, an attempt scoring 80 on an exam worth 100
        // passes 80 and 100.
        holder.score.setText(context.getString(R.string.exam_result_score_format, result.getScore(), totalScore));
        // Uses the string for a failed attempt, not the not-passed string that CoursePagerAdapter
        // shows.
        holder.passed.setText(result.isPassed() ? R.string.exam_pass : R.string.exam_failed);
    }
}
