// Stand-in for the Gensee live/VOD SDK (native, no registry build): the SDK instance of a room;
// once released, the room cannot be joined again.
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.taskret.OnTaskRet;

public class RtSdk {

    private boolean released;

    public void release(OnTaskRet ret) {
        released = true;
        if (ret != null) {
            new Handler(Looper.getMainLooper()).post(() -> ret.onTaskRet(true, 0, "released"));
        }
    }

    boolean isReleased() {
        return released;
    }
}
