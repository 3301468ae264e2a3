// Stand-in for the Tencent IM SDK (TIM): offline push switch and reminder sounds.
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    public void setEnabled(boolean enabled) {
    }

    public void setC2cMsgRemindSound(Uri sound) {
    }

    public void setGroupMsgRemindSound(Uri sound) {
    }
}
