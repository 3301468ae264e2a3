/*
 * Handles clicks on timeline rows. It opens the timeline detail, the comment list or a large-photo
 * viewer through Intents, and defers to optional Callback and ClickHandler hooks that the owning
 * screen can install.
 */
package net.melsavo.company.share.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import net.melsavo.company.bases.LargePhotoActivity;
import net.melsavo.company.share.Comment;
import net.melsavo.company.share.ShareInfo;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.widgets.TimelineImageContainer;

public class TimelineAdapterListener implements TimelineImageContainer.OnImageClickListener {

    public interface Callback {
        void onCommentClick(Comment comment);
    }

    public interface ClickHandler {
        void onTimelineClick(Timeline timeline);
    }

    private final Activity activity;
    private Callback callback;
    private ClickHandler clickHandler;

    public TimelineAdapterListener(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setClickHandler(ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    /**
     * An installed ClickHandler takes over completely, including the local-image check. Without
     * one, only timelines with no local images open their detail.
     */
    public void onTimelineClick(Timeline timeline) {
        if (clickHandler != null) {
            clickHandler.onTimelineClick(timeline);
        } else if (timeline.getLocalImages().isEmpty()) {
            activity.startActivity(new Intent(activity, TimelineDetailActivity.class)
                    .putExtra("DETAIL_ID_KEY", timeline.getId()));
        }
    }

    public void onCommentsClick(Timeline timeline) {
        if (timeline.getLocalImages().isEmpty()) {
            activity.startActivity(new Intent(activity, TimelineCommentListActivity.class)
                    .putExtra("DETAIL_ID_KEY", timeline.getId()));
        }
    }

    /**
     * With no callback set, comment clicks are ignored.
     */
    public void onCommentClick(Comment comment) {
        if (callback != null) {
            callback.onCommentClick(comment);
        }
    }

    /**
     * Collects every image URL in timeline order and passes the tapped position so the viewer
     * starts on that image. For example, tapping the third of four images sends four URLs and
     * position 2.
     */
    @Override
    public void onImageClick(Timeline timeline, int position) {
        ArrayList<String> urls = new ArrayList<String>();
        for (ShareInfo info : timeline.getImages()) {
            urls.add(info.getUrl());
        }
        activity.startActivity(new Intent(activity, LargePhotoActivity.class)
                .putStringArrayListExtra("urls", urls)
                .putExtra("init_position", position));
    }
}
