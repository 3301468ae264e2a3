/*
 * Binds each Exam to a row that shows its title, the exam time down to the minute, and its score
 * through a formatted string resource.
 */
package net.melsavo.company.member.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.course.Exam;

public class ExamAdapter extends ListAdapterBase<Exam, ExamAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView title;
        TextView time;
        TextView score;
    }

    /**
     * Built once per adapter and reused for every row; the pattern gives year-month-day followed
     * by hour and minute on a 24-hour clock.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public ExamAdapter(Context context, int itemLayoutId, List<Exam> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.title_value);
        holder.time = (TextView) view.findViewById(R.id.time_value);
        holder.score = (TextView) view.findViewById(R.id.score_value);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        Exam exam = getItem(position);
        holder.title.setText(exam.getTitle());
        // getTime is treated as milliseconds since the epoch and formatted in the device's default
        // time zone.
        holder.time.setText(timeFormat.format(new Date(exam.getTime())));
        // The score is passed as the format argument of member_exam_score.
        holder.score.setText(getContext().getString(R.string.member_exam_score, exam.getScore()));
    }
}
