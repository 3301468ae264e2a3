// Stand-in for react-native-gesture-handler's root view; tearDown() clears its gesture-handler state.
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {
    private boolean tornDown;

    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }

    public void tearDown() {
        tornDown = true;
    }

    public boolean isTornDown() {
        return tornDown;
    }
}
