/*
 * View-holder adapter for gift topics: each row shows the topic picture and name. The item layout
 * comes from the caller, so any layout used must contain image_view_cover and tv_topic_name.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftTopic;

public class TopicListAdapter extends ListAdapterBase<GiftTopic, TopicListAdapter.Holder> {

    /**
     * Caches the two row views so each bind skips the findViewById lookups.
     */
    static class Holder extends ListAdapterBase.ItemHolder {
        SmartImageView picture;
        TextView name;
    }

    public TopicListAdapter(Context context, int itemLayoutId, List<GiftTopic> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View convertView) {
        Holder holder = new Holder();
        holder.picture = (SmartImageView) convertView.findViewById(R.id.image_view_cover);
        holder.name = (TextView) convertView.findViewById(R.id.tv_topic_name);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        GiftTopic topic = getItem(position);
        // Uses the same cover loader as the gift list, so topic and gift pictures load the same
        // way.
        GiftListAdapter.showCover(holder.picture, topic.getPicUrl());
        holder.name.setText(topic.getName());
    }
}
