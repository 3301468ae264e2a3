/*
 * Routes taps on the publish screen's photo grid to the activity. An item equal to the empty
 * string opens the photo picker, and any other item opens the large-photo view.
 */
package net.melsavo.company.share.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    private final PublishTimelineActivity activity;

    PhotoItemClickListener(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("".equals(parent.getItemAtPosition(position))) {
            activity.openPhotoPicker();
        } else {
            // Passes the raw grid position, not an index worked out from the item.
            activity.openLargePhoto(position);
        }
    }
}
