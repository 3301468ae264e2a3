// Stand-in for the Gensee live/VOD SDK (native renderer): a view that keeps which room's video it
// shows (null while it shows none).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    private String videoSource;

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSource(String roomNumber) {
        videoSource = roomNumber;
        invalidate();
    }

    public String getVideoSource() {
        return videoSource;
    }
}
