package net.melsavo.company.im.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.util.DialogUtils;

class ContactCallback extends DialogUtils.ConfirmListener {
    private final RegisterActivityIM a;

    ContactCallback(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public void onPositive(Dialog dialog, View view) {
        a.loadContacts();
        a.startActivity(new Intent(a, MainActivity.class));
        a.finish();
    }

    @Override
    public void onNegative(Dialog dialog, View view) {
    }
}
