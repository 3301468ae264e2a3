/*
 * Finishes the given activity when the dialog's positive button is chosen.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class PayCancelListener extends DialogUtils.ConfirmListener {

    private final Activity activity;

    public PayCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        activity.finish();
    }
}
