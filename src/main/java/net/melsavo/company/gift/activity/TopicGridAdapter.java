/*
 * Topic adapter that only fixes the item layout to the grid cell; binding is inherited unchanged.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.gift.GiftTopic;

public class TopicGridAdapter extends TopicListAdapter {

    public TopicGridAdapter(Context context, List<GiftTopic> items) {
        super(context, R.layout.gift_topic_grid_item, items);
    }
}
