/*
 * Turns uploader results into broadcasts sent from the service. Success sends a publish intent
 * with the server id and the local temp id, followed by a separate success action. Failure sends
 * an upload-failure intent with the local id and the error message.
 */
package net.melsavo.company.share.service;

import android.content.Intent;

import net.melsavo.company.share.Timeline;

public class CoreConnectivityCallback implements TimelineUploaderBinder.Callback {

    private final CoreService service;

    public CoreConnectivityCallback(CoreService service) {
        this.service = service;
    }

    @Override
    public void onPublished(String localId, Timeline timeline) {
        Intent intent = new Intent("net.melsavo.company.publish_timeline");
        intent.putExtra("id", timeline.getId());
        intent.putExtra("temp_id", localId);
        service.sendBroadcast(intent);
        service.sendBroadcast(new Intent("publish_share_successful"));
    }

    @Override
    public void onFailed(String localId, String message) {
        Intent intent = new Intent("upload_file_filter");
        // The failure callback has only the local id, so that id fills both id and temp_id.
        intent.putExtra("id", localId);
        intent.putExtra("temp_id", localId);
        intent.putExtra("exception", message);
        service.sendBroadcast(intent);
    }
}
