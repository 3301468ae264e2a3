/*
 * Feeds a list of timelines to a list view, one row per timeline. Binding lives in the static
 * bindRow so the topic adapter can reuse the same layout and wiring. Each row shows the name,
 * time, content, images and a comment label, and passes its clicks to the shared
 * TimelineAdapterListener.
 */
package net.melsavo.company.share.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.widgets.TimelineImageContainer;

public class TimelineAdapter extends BaseAdapter {

    /**
     * Only attaches the given adapter to the container, which must be a ListView or the cast
     * throws.
     */
    public static class PageHelper {

        public PageHelper(View container, DetailAdapter adapter) {
            ((ListView) container).setAdapter(adapter);
        }
    }

    private final Context context;
    private final List<Timeline> timelines;
    private final TimelineAdapterListener listener;

    public TimelineAdapter(Context context, List<Timeline> timelines, TimelineAdapterListener listener) {
        this.context = context;
        this.timelines = timelines;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return timelines.size();
    }

    @Override
    public Timeline getItem(int position) {
        return timelines.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay with a timeline when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(context, convertView, parent, getItem(position), listener);
    }

    static View bindRow(Context context, View row, ViewGroup parent, final Timeline timeline,
                        final TimelineAdapterListener listener) {
        // Inflates only when there is no recycled row. A recycled row is rebound in full, so every
        // view state below must be set on every call.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.timeline_adapter, parent, false);
        }
        // A timeline with local images counts as uploading. For example, two local paths make this
        // true, and the comment label then shows the uploading text instead of a count.
        boolean uploading = !timeline.getLocalImages().isEmpty();
        ((TextView) row.findViewById(R.id.name_value)).setText(
                timeline.getMember() != null ? timeline.getMember().getName() : "");
        ((TextView) row.findViewById(R.id.time_value)).setText(timeline.getCreateTime());
        TextView content = (TextView) row.findViewById(R.id.content_value);
        content.setText(timeline.getContent());
        // Null or empty content hides the text view, so no blank gap is left.
        content.setVisibility(timeline.getContent() == null || timeline.getContent().isEmpty() ? View.GONE : View.VISIBLE);
        TimelineImageContainer images = (TimelineImageContainer) row.findViewById(R.id.image_container);
        images.setTimeline(timeline);
        images.setTimelineImageContainerListener(listener);
        TextView comments = (TextView) row.findViewById(R.id.comment_count_value);
        comments.setText(uploading ? context.getString(R.string.timeline_uploading)
                : context.getString(R.string.timeline_comment_count, timeline.getCommentCount()));
        // Listeners are replaced on each bind, so a recycled row never fires for the timeline it
        // showed before.
        comments.setOnClickListener(v -> listener.onCommentsClick(timeline));
        row.setOnClickListener(v -> listener.onTimelineClick(timeline));
        return row;
    }
}
