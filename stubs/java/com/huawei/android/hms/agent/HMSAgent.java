// Stand-in for the Huawei HMS agent kit. There is no HMS Core on the device, so connecting
// fails and no push token is given; handlers get a nonzero result code.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

public final class HMSAgent {
    public static final int RESULT_NOT_INITIALIZED = -1;
    public static final int RESULT_HMS_UNAVAILABLE = -2;

    private static Application application;

    private HMSAgent() {
    }

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(resultCode());
    }

    private static int resultCode() {
        return application == null ? RESULT_NOT_INITIALIZED : RESULT_HMS_UNAVAILABLE;
    }

    public static final class Push {
        private Push() {
        }

        public interface GetTokenHandler {
            void onResult(int rst);
        }

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(resultCode());
        }
    }
}
