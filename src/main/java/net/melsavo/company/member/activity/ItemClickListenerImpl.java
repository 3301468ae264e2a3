/*
 * Opens the credit screen for the tapped rank row and passes that row's entry under
 * KEY_IS_CREDITINFO.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListenerImpl implements AdapterView.OnItemClickListener {

    private final CreditRunkActivity activity;

    ItemClickListenerImpl(CreditRunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, MyCreditActivity.class);
        // The tap position indexes rankList directly, so rows and list entries must line up one to
        // one.
        intent.putExtra(CreditRunkActivity.KEY_IS_CREDITINFO, activity.rankList.get(position));
        activity.startActivity(intent);
    }
}
