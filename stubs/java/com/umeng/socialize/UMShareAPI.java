// Stand-in for Umeng UMShareAPI: one instance until release(); ignores activity results.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI(Context context) {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * Empty here; Umeng's passes the result to the platform's sign-in handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
