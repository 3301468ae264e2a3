/*
 * Passes its arguments unchanged to the Umeng common SDK's UMConfigure.init, so callers need not
 * import the SDK.
 */
package net.melsavo.company.umeng.wrapper;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengWrapper {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.init(context, appKey, channel, deviceType, pushSecret);
    }
}
