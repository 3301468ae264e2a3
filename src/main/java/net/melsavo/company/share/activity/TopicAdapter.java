/*
 * Lists a topic screen. Position 0 is a header built from the Topic, and each later position is a
 * timeline row bound through TimelineAdapter.bindRow. The topic must be set before the header is
 * drawn, and the listener before the header is tapped.
 */
package net.melsavo.company.share.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.Topic;

public class TopicAdapter extends BaseAdapter {

    public interface Listener {
        void onHeaderClick(Topic topic);

        void onHotClick(Topic topic);

        void onPublishClick(Topic topic);
    }

    private final Context context;
    private final List<Timeline> timelines;
    private Topic topic;
    private TimelineAdapterListener timelineListener;
    private Listener listener;

    public TopicAdapter(Context context, List<Timeline> timelines) {
        this.context = context;
        this.timelines = timelines;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setTimelineListener(TimelineAdapterListener timelineListener) {
        this.timelineListener = timelineListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // For example, three timelines give four rows: the header, then the timelines at positions
        // 1 to 3, read at index position minus one.
        return timelines.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? topic : timelines.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types keep the list from recycling a header view into a timeline row or the
     * reverse.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return TimelineAdapter.bindRow(context, convertView, parent, timelines.get(position - 1), timelineListener);
        }
        View header = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.topic_header, parent, false);
        ((TextView) header.findViewById(R.id.title_value)).setText(topic.getTitle());
        ((TextView) header.findViewById(R.id.content_value)).setText(topic.getContent());
        ((TextView) header.findViewById(R.id.count_value)).setText(
                context.getString(R.string.topic_timeline_count, topic.getTimelineCount()));
        // A missing cover image or an empty URL hides the cover view. Visibility is set on every
        // bind because the header may be recycled.
        String cover = topic.getCoverImage() != null ? topic.getCoverImage().getUrl() : null;
        SmartImageView coverView = (SmartImageView) header.findViewById(R.id.cover_image);
        coverView.setVisibility(cover == null || cover.isEmpty() ? View.GONE : View.VISIBLE);
        // Loads a URL only when one exists, so the image view is never given an empty address.
        if (cover != null && !cover.isEmpty()) {
            coverView.setImageUrl(cover);
        }
        header.setOnClickListener(v -> listener.onHeaderClick(topic));
        header.findViewById(R.id.hot_btn).setOnClickListener(v -> listener.onHotClick(topic));
        header.findViewById(R.id.publish_btn).setOnClickListener(v -> listener.onPublishClick(topic));
        return header;
    }
}
