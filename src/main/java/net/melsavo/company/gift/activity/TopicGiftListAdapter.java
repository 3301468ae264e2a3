/*
 * Adapts a topic's gift list to a ListView, with an optional header row ahead of the gifts. The
 * header exists when a topic is set or a top picture URL is non-empty. Setting either one
 * refreshes the list. Because the header shifts positions, every gift lookup subtracts
 * headerCount(). With a topic and 3 gifts, the count is 4 and position 1 maps to gifts[0]. Taps on
 * gift rows go to the listener held when the tap happens.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftTopic;
import net.melsavo.company.util.UsernameValidator;

public class TopicGiftListAdapter extends BaseAdapter {

    /**
     * Receives the gift behind a tapped non-header row.
     */
    public interface OnGiftActionListener {
        void onGiftClick(Gift gift);
    }

    private final Context context;
    private final List<Gift> gifts;
    private OnGiftActionListener listener;
    /**
     * Header data; it can be null while the topic is still loading.
     */
    private GiftTopic topic;
    /**
     * Fallback header picture, used when no topic or topic picture is available.
     */
    private String topPicUrl;

    public TopicGiftListAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public void setOnGiftActionListener(OnGiftActionListener listener) {
        this.listener = listener;
    }

    public void setTopic(GiftTopic topic) {
        this.topic = topic;
        notifyDataSetChanged();
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
        notifyDataSetChanged();
    }

    /**
     * Either 0 or 1, recomputed on every call, so setting a topic or URL moves every gift down one
     * position.
     */
    private int headerCount() {
        return topic != null || StringUtils.isNotEmpty(topPicUrl) ? 1 : 0;
    }

    @Override
    public int getCount() {
        return gifts.size() + headerCount();
    }

    @Override
    public Object getItem(int position) {
        // For the header position this returns the topic, which is null when only topPicUrl made
        // the header appear.
        return position < headerCount() ? topic : gifts.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, header 0 and gift 1, so the ListView only hands back a recycled view inflated
        // from the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = position < headerCount();
        // A recycled view is reused as is; this relies on the view-type split above to keep header
        // and gift layouts apart.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(
                header ? R.layout.gift_topic_list_adapter : R.layout.gift_home_page_list_item_adapter, parent, false);
        SmartImageView cover = (SmartImageView) view.findViewById(R.id.image_view_cover);
        if (header) {
            // The topic's own picture takes priority; topPicUrl is used when the topic is null or
            // its picture URL is empty.
            String picUrl = topic != null && StringUtils.isNotEmpty(topic.getPicUrl()) ? topic.getPicUrl() : topPicUrl;
            GiftListAdapter.showCover(cover, picUrl);
            ((TextView) view.findViewById(R.id.tv_topic_name)).setText(topic != null ? topic.getDescription() : null);
            return view;
        }
        // Offsets past the header; with no header the position is used directly.
        final Gift gift = gifts.get(position - headerCount());
        GiftListAdapter.showCover(cover, gift.getCoverUrl());
        ((TextView) view.findViewById(R.id.tv_gift_name)).setText(gift.getName());
        ((TextView) view.findViewById(R.id.tv_gift_price)).setText(
                UsernameValidator.formatPrice(context, gift.getPrice(), gift.getPoints(), false));
        // The listener is read at click time, so one set after the views are bound still receives
        // clicks.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGiftClick(gift);
            }
        });
        return view;
    }
}
