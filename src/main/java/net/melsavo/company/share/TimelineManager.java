package net.melsavo.company.share;

import java.util.HashMap;
import java.util.Map;

import net.melsavo.company.share.activity.TimelineFragment;

/**
 * Hands a just-published post to the timeline: the post stays current, and a pending post with
 * local images goes at once to the upload listener (the main screen) when one is set; otherwise
 * the timeline tab hands it over when it is next shown.
 */
public class TimelineManager {

    private static final TimelineManager INSTANCE = new TimelineManager();

    private Timeline currentTimeline;
    private boolean pending;
    private TimelineFragment.TimelineListener uploadListener;
    /** Local posts handed out for upload, by their local id. */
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

    public synchronized void publish(Timeline timeline) {
        currentTimeline = timeline;
        published.put(timeline.getId(), timeline);
        handOver();
    }

    /** Who uploads posts published from now on (the timeline tab's listener). */
    public synchronized void setUploadListener(TimelineFragment.TimelineListener listener) {
        uploadListener = listener;
    }

    /** The local post published under this id, or null. */
    public synchronized Timeline find(String id) {
        return published.get(id);
    }

    private void handOver() {
        if (pending && uploadListener != null && currentTimeline != null
                && currentTimeline.getLocalImages().size() > 0) {
            pending = false;
            uploadListener.onPublishTimeline(currentTimeline);
        }
    }
}
