package net.melsavo.company.share.service;

import java.util.List;

/** Uploads posts with images in the background (CoreService's binder). */
public interface TimelineUploader {

    /** The session cookies to send with the uploads. */
    void setCookies(List<String> names, List<String> values, List<String> domains);

    /**
     * Queues a local post: its image files, then the post; the result is broadcast with the
     * post's local id as temp_id.
     */
    void upload(String id, String tempId, List<String> imagePaths, String content, String location,
                String tags, String extra1, String extra2, String extra3, String visibility);

    /** Queues a failed upload again. */
    void resend(String id);

    abstract class Binder extends android.os.Binder implements TimelineUploader {
    }
}
