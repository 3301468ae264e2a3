/*
 * Opens GiftTopicListActivity for a tapped home-page topic, passing its id, name and picture URL
 * as extras.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.melsavo.company.gift.GiftTopic;

public class GiftTopicItemClickListener implements AdapterView.OnItemClickListener {

    private final GiftHomePageListActivity activity;

    public GiftTopicItemClickListener(GiftHomePageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the activity's gridItems, so position must match that list's order, which
        // HomeTopicCallback fills and gives to the grid adapter.
        GiftTopic topic = activity.gridItems.get(position);
        Intent intent = new Intent(activity, GiftTopicListActivity.class);
        intent.putExtra(GiftTopicListActivity.EXTRA_TOPIC_ID, topic.getId());
        intent.putExtra(GiftTopicListActivity.EXTRA_TOPIC_NAME, topic.getName());
        intent.putExtra(GiftTopicListActivity.EXTRA_TOP_PIC_URL, topic.getPicUrl());
        activity.startActivity(intent);
    }
}
