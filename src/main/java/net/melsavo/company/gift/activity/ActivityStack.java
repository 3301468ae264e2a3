/*
 * Tracks open activities so a flow can close them all at once. Activities are held weakly, so the
 * list never keeps a destroyed screen alive. Entries for collected or destroyed activities are
 * pruned before each add, and finishAll finishes the rest and clears the list. Methods that touch
 * the list are synchronized on the single instance.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    /**
     * Weak references let a destroyed activity be collected even while it is still listed.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Pruning on every add stops dead references from piling up.
        prune();
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            // Activities already finishing are skipped so finish is not called twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied even for entries whose activity was already gone.
        activities.clear();
    }

    private void prune() {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity activity = it.next().get();
            if (activity == null || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
