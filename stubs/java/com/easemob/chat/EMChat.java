// Stand-in for the Easemob 2.x SDK: SDK entry; keeps the app context and settings.
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private Context context;
    private boolean debugMode;
    private boolean appInited;
    private String currentUserNick;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setAppInited() {
        appInited = true;
    }

    public boolean isAppInited() {
        return appInited;
    }

    public void setCurrentUserNick(String nick) {
        currentUserNick = nick;
    }

    public String getCurrentUserNick() {
        return currentUserNick;
    }

    // The log lives only in memory here, so the upload always succeeds.
    public void uploadLog(final EMCallBack callback) {
        post(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }

    // SDK callbacks and listener events arrive later on the main thread, as from the SDK's own thread.
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
