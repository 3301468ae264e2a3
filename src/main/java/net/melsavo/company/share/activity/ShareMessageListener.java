/*
 * When the guide is dismissed, runs the keyboard runnable synchronously to focus the content field
 * and raise the keyboard.
 */
package net.melsavo.company.share.activity;

import net.melsavo.company.guide.GuideManager;

class ShareMessageListener implements GuideManager.GuideListener {

    private final PublishTimelineActivity activity;

    ShareMessageListener(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideDismissed() {
        new PublishKeyboardRunnable(activity).run();
    }
}
