/*
 * On any broadcast, removes finished local timelines from the topic activity's lists and then
 * refreshes the activity.
 */
package net.melsavo.company.share.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.TimelineManager;

class TopicTimelineReceiver extends BroadcastReceiver {

    private final TopicActivity activity;

    TopicTimelineReceiver(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dropFinished(activity);
        activity.refresh();
    }

    /**
     * Keeps a timeline only while it is the manager's current pending timeline or is still in the
     * uploading set. Any other timeline leaves both pendingTimelines and timelineItems.
     */
    static void dropFinished(TopicActivity activity) {
        TimelineManager manager = TimelineManager.getInstance();
        Iterator<Timeline> it = activity.pendingTimelines.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException while walking
        // pendingTimelines.
        while (it.hasNext()) {
            Timeline t = it.next();
            boolean waiting = manager.isPending() && manager.getCurrentTimeline() == t;
            if (!waiting && !MainActivity.uploadingTimelines.contains(t)) {
                it.remove();
                activity.timelineItems.remove(t);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
