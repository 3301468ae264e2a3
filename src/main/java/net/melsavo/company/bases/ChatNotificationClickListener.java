/*
 * When a chat notification is tapped, builds an intent that opens MainActivity with the extra that
 * asks for the IM tab; the message is not inspected.
 */
package net.melsavo.company.bases;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;

import net.melsavo.company.main.activity.MainActivity;

class ChatNotificationClickListener implements OnNotificationClickListener {
    private final CompanyPlusApplication app;

    ChatNotificationClickListener(CompanyPlusApplication app) {
        this.app = app;
    }

    @Override
    public Intent onNotificationClick(EMMessage message) {
        Intent intent = new Intent(app, MainActivity.class);
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MainActivity.SHOW_IM_TAB_KEY, true);
        return intent;
    }
}
