/*
 * Forwards a click on a view inside a reason row to the ListView as an item click.
 */
package net.melsavo.company.gift.activity;

import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

public class ReasonClickListener implements View.OnClickListener {

    private final OrderCancelActivity.ReasonAdapter adapter;
    private final int position;

    public ReasonClickListener(OrderCancelActivity.ReasonAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        View row = v;
        ViewParent parent = v.getParent();
        // Walks up the parents until it reaches the ListView; the last view before it is the row
        // passed to performItemClick. If no ListView is found, nothing happens.
        while (parent instanceof View && !(parent instanceof ListView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof ListView) {
            ((ListView) parent).performItemClick(row, position, adapter.getItemId(position));
        }
    }
}
