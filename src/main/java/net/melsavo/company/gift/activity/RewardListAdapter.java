/*
 * Sets the status text on each reward row after the parent adapter binds the shared fields. The
 * checks run in a fixed priority order, so a gift that is both received and expired shows the
 * received text.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.gift.Gift;

public class RewardListAdapter extends GiftListAdapter {

    public RewardListAdapter(Context context, int itemLayoutId, List<Gift> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        // The parent binds the common row fields first; only the status line is overridden here.
        super.bindHolder(holder, position);
        Gift gift = getItem(position);
        TextView status = holder.status;
        if (gift.isReceived()) {
            status.setText(R.string.gift_have_receive);
        } else if (gift.isExpired() || !gift.isPayable()) {
            status.setText(R.string.gift_expire);
        } else if (StringUtils.isNotEmpty(gift.getPayDeadline())) {
            status.setText(getContext().getString(R.string.gift_reward_pay_before, gift.getPayDeadline()));
        } else {
            status.setText(R.string.gift_pay_now);
        }
    }
}
