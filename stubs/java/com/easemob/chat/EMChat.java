// Stand-in for the Easemob 2.x SDK: SDK entry; keeps the app context and the SDK log (uploaded to the backend replacement).
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMError;

import net.melsavo.company.config.AppConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private static final String LOG_PATH = "/api/im/upload-log.json";
    private final StringBuilder log = new StringBuilder();
    private Context context;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application starts without the listeners of an earlier one (many run in one test JVM).
        EMChatManager.getInstance().connectionListeners.clear();
        EMContactManager.getInstance().setContactListener(null);
        EMGroupManager.getInstance().listeners.clear();
    }

    Context getContext() {
        return context;
    }

    /**
     * Empty here, so no SDK logging is switched on, unlike Easemob's setDebugMode.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void setAppInited() {
    }

    public void setCurrentUserNick(String nick) {
    }

    synchronized void log(String line) {
        log.append(System.currentTimeMillis()).append(' ').append(line).append('\n');
    }

    public void uploadLog(final EMCallBack callback) {
        final String user = EMChatManager.getInstance().getCurrentUser();
        final String text;
        synchronized (this) {
            text = "user " + user + "\n" + log;
        }
        new Thread(new Runnable() {
            public void run() {
                final String error = user == null ? "not logged in" : post(user, text);
                post(new Runnable() {
                    public void run() {
                        if (error == null) {
                            callback.onProgress(100, null);
                            callback.onSuccess();
                        } else {
                            callback.onError(EMError.GENERAL_ERROR, error);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String user, String text) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AppConfig.baseUrl + LOG_PATH).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            String form = "user=" + URLEncoder.encode(user, "UTF-8") + "&log=" + URLEncoder.encode(text, "UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            return status < 400 ? null : "HTTP " + status;
        } catch (IOException e) {
            return e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
