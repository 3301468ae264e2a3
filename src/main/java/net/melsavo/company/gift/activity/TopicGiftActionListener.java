/*
 * Opens the gift detail screen for a gift tapped in a topic list, passing only the gift id.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;
import android.content.Intent;

import net.melsavo.company.gift.Gift;

public class TopicGiftActionListener implements TopicGiftListAdapter.OnGiftActionListener {

    private final Activity activity;

    public TopicGiftActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftClick(Gift gift) {
        Intent intent = new Intent(activity, GiftDetailActivity.class);
        // Only the id is passed, so the detail screen has to load the gift itself.
        intent.putExtra(GiftDetailActivity.EXTRA_GIFT_ID, gift.getId());
        activity.startActivity(intent);
    }
}
