// Stand-in for Tencent TUIKit: toasts with the context given to TUIKit.init.
package com.tencent.qcloud.uikit.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.common.BackgroundTasks;

public class UIUtils {
    public static void toastLongMessage(final String message) {
        final Context context = TUIKit.getAppContext();
        if (context == null) {
            return;
        }
        BackgroundTasks.getInstance().runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }
}
