// Stand-in for the Tencent IM SDK (TIM): device brand checks.
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    public static boolean isBrandHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isBrandXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
