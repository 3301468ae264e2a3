/*
 * Listener for the confirm dialog after IM registration. The positive button loads contacts, opens
 * MainActivity and finishes the registration screen, in that order. The negative button does
 * nothing and leaves the user on the screen.
 */
package net.melsavo.company.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.util.DialogUtils;

class ContactCallback extends DialogUtils.ConfirmListener {
    private final RegisterActivityIM activity;

    ContactCallback(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View view) {
        activity.loadContacts();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onNegative(Dialog dialog, View view) {
    }
}
