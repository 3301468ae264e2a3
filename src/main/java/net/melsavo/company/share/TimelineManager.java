/*
 * Process-wide singleton for timeline publishing. It holds the current timeline, a pending flag,
 * an upload listener and a map of published timelines keyed by id. All public methods synchronize
 * on the instance, so these can be set from different threads. publish records the timeline and
 * calls handOver. That passes it to the listener once, and only when all three (pending, listener,
 * local images) are in place.
 */
package net.melsavo.company.share;

import java.util.HashMap;
import java.util.Map;

import net.melsavo.company.share.activity.TimelineFragment;

public class TimelineManager {

    /**
     * Eager instance, created when the class loads.
     */
    private static final TimelineManager INSTANCE = new TimelineManager();

    private Timeline currentTimeline;
    /**
     * Cleared by handOver right before notifying, so one pending request produces at most one
     * hand-over.
     */
    private boolean pending;
    private TimelineFragment.TimelineListener uploadListener;
    /**
     * Keyed by Timeline.getId(); a later publish with the same id replaces the earlier entry, and
     * a null id is a valid HashMap key.
     */
    private final Map<String, Timeline> published = new HashMap<String, Timeline>();

    public static TimelineManager getInstance() {
        return INSTANCE;
    }

    public synchronized Timeline getCurrentTimeline() {
        return currentTimeline;
    }

    public synchronized void setCurrentTimeline(Timeline timeline) {
        currentTimeline = timeline;
    }

    public synchronized boolean isPending() {
        return pending;
    }

    public synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Becomes current even when no hand-over happens. setPending and setUploadListener do not call
     * handOver, so the check runs only here.
     */
    public synchronized void publish(Timeline timeline) {
        currentTimeline = timeline;
        published.put(timeline.getId(), timeline);
        handOver();
    }

    public synchronized void setUploadListener(TimelineFragment.TimelineListener listener) {
        uploadListener = listener;
    }

    public synchronized Timeline find(String id) {
        return published.get(id);
    }

    /**
     * Runs only from publish, so it holds the instance lock, and the listener callback also runs
     * under that lock. A timeline with no local images is never handed over and the pending flag
     * stays set.
     */
    private void handOver() {
        if (pending && uploadListener != null && currentTimeline != null
                && currentTimeline.getLocalImages().size() > 0) {
            pending = false;
            uploadListener.onPublishTimeline(currentTimeline);
        }
    }
}
