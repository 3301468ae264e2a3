/*
 * Opens the exchanged gift list from any activity, marked as coming from the exchange record
 * entry.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ExchangeRecordClickListener implements View.OnClickListener {

    private final Activity activity;

    public ExchangeRecordClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MyExchangeGiftListActivity.class);
        // The flag tells the list screen it was opened from this entry.
        intent.putExtra(MyExchangeGiftListActivity.EXTRA_FROM_MY_EXCHANGE, true);
        activity.startActivity(intent);
    }
}
