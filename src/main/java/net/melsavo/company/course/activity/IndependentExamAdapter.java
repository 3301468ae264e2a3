/*
 * Fills an exam list row with its name, its total score, and a summary of its last attempt. An
 * exam with no last result shows a not-taken string instead.
 */
package net.melsavo.company.course.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.IndependentExamResult;

public class IndependentExamAdapter extends ListAdapterBase<IndependentExam, IndependentExamAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView name;
        TextView total;
        TextView result;
    }

    public IndependentExamAdapter(Context context, int layoutId, List<IndependentExam> items) {
        super(context, layoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.name = (TextView) view.findViewById(R.id.exam_name);
        holder.total = (TextView) view.findViewById(R.id.exam_total_score);
        holder.result = (TextView) view.findViewById(R.id.exam_last_result);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        IndependentExam exam = getItem(position);
        Context context = getContext();
        holder.name.setText(exam.getName());
        holder.total.setText(context.getString(R.string.exam_total_score_format, exam.getTotalScore()));
        // A null last result means no attempt is recorded.
        IndependentExamResult last = exam.getLastResult();
        if (last == null) {
            holder.result.setText(R.string.exam_not_taken);
        } else {
            // Joins the formatted score, a space, and the pass or failed string into one line.
            holder.result.setText(context.getString(R.string.exam_srcore_format, last.getScore()) + " "
                    + context.getString(last.isPassed() ? R.string.exam_pass : R.string.exam_failed));
        }
    }
}
