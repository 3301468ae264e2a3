/*
 * Background service that owns a TimelineUploaderBinder, returns it to bound clients, and keeps it
 * informed whether a network is active. onCreate creates the binder, attaches the callback and
 * calls init with the application context. It then registers a receiver for connectivity changes,
 * which onDestroy unregisters. Each connectivity broadcast passes the current availability to the
 * binder.
 */
package net.melsavo.company.share.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import cn.easybuild.android.log.Logger;

/*
 * 核心服务
 * */
public class CoreService extends Service {

    private static final String TAG = CoreService.class.getName();


    /**
     * Declared by its interface, but cast to TimelineUploaderBinder wherever setCallback, init or
     * setNetworkAvailable is needed.
     */
    private TimelineUploader.Binder binder;
    private TimelineUploaderBinder.Callback connectivityCallback = new CoreConnectivityCallback(this);
    /**
     * Static, so it holds the receiver of whichever instance ran onCreate most recently, and that
     * receiver is the one onDestroy unregisters.
     */
    private static ConnectivityReceiver connectivityReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback is attached before init runs with the application context.
        binder = new TimelineUploaderBinder();
        ((TimelineUploaderBinder) binder).setCallback(connectivityCallback);
        ((TimelineUploaderBinder) binder).init(getApplicationContext());

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A non-null active network marks the binder available and null marks it
                // unavailable. Any exception, such as a null connectivity manager, is printed and
                // not rethrown.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    ((TimelineUploaderBinder) binder).setNetworkAvailable(true);
                    Logger.debug(TAG, "network connected ,network type = " + networkInfo.getTypeName());
                } else {
                    ((TimelineUploaderBinder) binder).setNetworkAvailable(false);
                    Logger.debug(TAG, "network disconnected");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
