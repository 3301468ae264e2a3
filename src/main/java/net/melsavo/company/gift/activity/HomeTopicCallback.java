/*
 * Loads home topics and shows them in the activity's grid.
 */
package net.melsavo.company.gift.activity;

import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.GiftTopic;

public class HomeTopicCallback extends TaskCallback<List<GiftTopic>> {

    private final GiftHomePageListActivity activity;

    public HomeTopicCallback(GiftHomePageListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public List<GiftTopic> execute(Object... args) throws Exception {
        return activity.giftDataSource.getHomeTopics();
    }

    @Override
    public void onSuccess(List<GiftTopic> topics) {
        activity.gridItems.clear();
        activity.gridItems.addAll(topics);
        // Unlike the banner callback, a new adapter is built and set each time over the refilled
        // gridItems, the same list the click listener reads.
        activity.gridAdapter = new TopicGridAdapter(activity, activity.gridItems);
        activity.gridView.setAdapter(activity.gridAdapter);
    }
}
