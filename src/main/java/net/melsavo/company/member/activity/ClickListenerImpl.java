/*
 * Opens MyCreditActivity with the activity's own credit entry under KEY_IS_ME and starts it for a
 * result tagged REQUEST_BG.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.view.View;

class ClickListenerImpl implements View.OnClickListener {

    private final CreditRunkActivity activity;

    ClickListenerImpl(CreditRunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyCreditActivity.class);
        intent.putExtra(CreditRunkActivity.KEY_IS_ME, activity.myCredit);
        activity.startActivityForResult(intent, CreditRunkActivity.REQUEST_BG);
    }
}
