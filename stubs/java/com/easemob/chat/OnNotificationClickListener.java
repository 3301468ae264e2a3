// Stand-in for the Easemob 2.x SDK: builds the Intent a new-message notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
