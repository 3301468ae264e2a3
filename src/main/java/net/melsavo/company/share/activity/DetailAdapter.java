/*
 * Adapter for the post detail list. Row 0 is the timeline itself and the following rows are its
 * comments, so a post with 3 comments gives 4 rows. Two view types keep the recycled header and
 * comment views apart. Comment rows reuse CommentAdapter.Holder, and a click on one is passed to
 * the listener.
 */
package net.melsavo.company.share.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.melsavo.company.R;
import net.melsavo.company.share.Comment;
import net.melsavo.company.share.Timeline;

public class DetailAdapter extends BaseAdapter {

    private final Context context;
    private final TimelineAdapterListener listener;
    private Timeline timeline;

    public DetailAdapter(Context context, TimelineAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getCount() {
        // Zero rows until setTimeline is called; the caller must notify the adapter itself, as
        // setTimeline does not.
        return timeline == null ? 0 : 1 + timeline.getComments().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions after 0 are shifted down by one: position 1 maps to comment index 0.
        return position == 0 ? timeline : timeline.getComments().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match the two layouts built in getView, so a recycled view is only offered back to
        // a row of the same type.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            View row = TimelineAdapter.bindRow(context, convertView, parent, timeline, listener);
            // The header row's click handling is removed so tapping the post on its own detail
            // screen does nothing.
            row.setOnClickListener(null);
            row.setClickable(false);
            return row;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.normal_comment_list_adapter, parent, false);
            // The holder is stored as the tag so the findViewById lookups run only when the view
            // is first inflated.
            convertView.setTag(new CommentAdapter.Holder(convertView));
        }
        final Comment comment = (Comment) getItem(position);
        ((CommentAdapter.Holder) convertView.getTag()).bind(comment);
        // Set again on every bind because recycled views would otherwise keep the previous
        // comment's listener.
        convertView.setOnClickListener(v -> listener.onCommentClick(comment));
        return convertView;
    }
}
