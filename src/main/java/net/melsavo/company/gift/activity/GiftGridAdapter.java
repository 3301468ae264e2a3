/*
 * Adds nothing to GiftListAdapter; holder lookup, cover loading and price text all come from the
 * parent.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;

import java.util.List;

import net.melsavo.company.gift.Gift;

public class GiftGridAdapter extends GiftListAdapter {

    public GiftGridAdapter(Context context, int itemLayoutId, List<Gift> items) {
        super(context, itemLayoutId, items);
    }
}
