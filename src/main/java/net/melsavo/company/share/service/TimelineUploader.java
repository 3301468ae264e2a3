/*
 * Contract for a timeline publisher: it installs session cookies, queues a post with its image
 * paths and fields, and resends a queued post by its id.
 */
package net.melsavo.company.share.service;

import java.util.List;

public interface TimelineUploader {

    void setCookies(List<String> names, List<String> values, List<String> domains);

    void upload(String id, String tempId, List<String> imagePaths, String content, String location,
                String tags, String extra1, String extra2, String extra3, String visibility);

    void resend(String id);

    abstract class Binder extends android.os.Binder implements TimelineUploader {
    }
}
