/*
 * Publishes timeline posts one at a time on a single background thread and parks any post that
 * cannot go out in a map keyed by its local id. A post is parked when the network is flagged down
 * at enqueue time or when publishing throws. It runs again on setNetworkAvailable(true) or on
 * resend with its id. Every access to the map holds this object's lock, and callbacks fire on the
 * worker thread.
 */
package net.melsavo.company.share.service;

import android.content.Context;
import android.net.ConnectivityManager;

import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.TimelineManager;

public class TimelineUploaderBinder extends TimelineUploader.Binder {

    public interface Callback {
        void onPublished(String localId, Timeline timeline);

        void onFailed(String localId, String message);
    }

    /**
     * There is one daemon thread, so uploads finish in submission order and the thread does not
     * keep the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "timeline-upload");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The map keeps insertion order, so a flush resubmits parked posts oldest first; a second put
     * for the same id replaces the job but keeps its place.
     */
    private final Map<String, Runnable> waiting = new LinkedHashMap<String, Runnable>();
    private Callback callback;
    private volatile boolean networkAvailable = true;
    private TimelineService service = new TimelineServiceImpl();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as online; otherwise online means some active network
        // exists.
        networkAvailable = cm == null || cm.getActiveNetworkInfo() != null;
    }

    public synchronized void setNetworkAvailable(boolean available) {
        networkAvailable = available;
        if (available) {
            for (Runnable job : waiting.values()) {
                worker.execute(job);
            }
            // The lock is held until after clear, so a resubmitted job that fails again can only
            // re-park itself once the map is empty.
            waiting.clear();
        }
    }

    @Override
    public void setCookies(List<String> names, List<String> values, List<String> domains) {
        // values and domains are read at the same index as names, so neither may be shorter. Path
        // / makes each cookie apply to every path of its domain.
        for (int i = 0; i < names.size(); i++) {
            BasicClientCookie cookie = new BasicClientCookie(names.get(i), values.get(i));
            cookie.setDomain(domains.get(i));
            cookie.setPath("/");
            HttpManager.cookieStore.addCookie(cookie);
        }
    }

    @Override
    public synchronized void upload(final String id, String tempId, final List<String> imagePaths, String content,
                                    String location, String tags, String extra1, String extra2, String extra3,
                                    String visibility) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("deviceType", "3");
        params.put("v", "1.0");
        params.put("location", location);
        params.put("tags", tags);
        params.put("visibility", visibility);
        // topicId and forwards are copied from the local timeline now, when the post is queued,
        // not when the job runs.
        Timeline local = TimelineManager.getInstance().find(id);
        if (local != null) {
            params.put("topicId", local.getTopicId());
            params.put("forwards", local.getForwards());
        }
        Runnable job = new Runnable() {
            @Override
            public void run() {
                try {
                    Timeline published = service.publishWithImages(params, imagePaths);
                    if (callback != null) {
                        callback.onPublished(id, published);
                    }
                } catch (Exception e) {
                    // Re-parks this same job under its id, so resend or the next network-up flush
                    // retries it with the original params.
                    synchronized (TimelineUploaderBinder.this) {
                        waiting.put(id, this);
                    }
                    if (callback != null) {
                        callback.onFailed(id, e.getMessage());
                    }
                }
            }
        };
        if (networkAvailable) {
            worker.execute(job);
        } else {
            waiting.put(id, job);
        }
    }

    @Override
    public synchronized void resend(String id) {
        Runnable job = waiting.remove(id);
        if (job != null) {
            worker.execute(job);
        }
    }
}
