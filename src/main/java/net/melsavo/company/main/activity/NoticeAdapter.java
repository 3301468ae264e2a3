/*
 * ArrayAdapter that shows each Notice as a title and a creation time in the given row layout.
 */
package net.melsavo.company.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.main.Notice;

public class NoticeAdapter extends ArrayAdapter<Notice> {

    /**
     * Stored so getView can inflate rows itself. The layout must contain notice_title and
     * notice_time.
     */
    private final int layoutId;

    public NoticeAdapter(Context context, int layoutId, List<Notice> notices) {
        super(context, layoutId, notices);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused and both text views are rewritten, so no stale text remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        Notice notice = getItem(position);
        ((TextView) view.findViewById(R.id.notice_title)).setText(notice.getTitle());
        ((TextView) view.findViewById(R.id.notice_time)).setText(notice.getCreateTime());
        return view;
    }
}
