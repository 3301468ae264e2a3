// Stand-in for the Tencent IM SDK (TIM): offline push switch and reminder sounds.
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cSound;
    private Uri groupSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        c2cSound = sound;
    }

    public Uri getC2cMsgRemindSound() {
        return c2cSound;
    }

    public void setGroupMsgRemindSound(Uri sound) {
        groupSound = sound;
    }

    public Uri getGroupMsgRemindSound() {
        return groupSound;
    }
}
