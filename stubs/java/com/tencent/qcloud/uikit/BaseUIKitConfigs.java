// Stand-in for Tencent TUIKit: kit configuration (holds the app's IM event listener).
package com.tencent.qcloud.uikit;

public class BaseUIKitConfigs {
    private IMEventListener imEventListener;

    public static BaseUIKitConfigs getDefaultConfigs() {
        return new BaseUIKitConfigs();
    }

    public BaseUIKitConfigs setIMEventListener(IMEventListener listener) {
        imEventListener = listener;
        return this;
    }

    public IMEventListener getIMEventListener() {
        return imEventListener;
    }
}
