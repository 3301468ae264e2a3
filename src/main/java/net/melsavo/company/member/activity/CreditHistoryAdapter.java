/*
 * List adapter that renders credit history records as a title, a signed credit amount and a time,
 * reusing view lookups through its Holder.
 */
package net.melsavo.company.member.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.member.CreditRecord;

public class CreditHistoryAdapter extends ListAdapterBase<CreditRecord, CreditHistoryAdapter.Holder> {

    /**
     * Holds the three text views found once in createHolder. The row layout must provide
     * title_value, credit_value and time_value.
     */
    static class Holder extends ListAdapterBase.ItemHolder {
        TextView title;
        TextView credit;
        TextView time;
    }

    public CreditHistoryAdapter(Context context, int itemLayoutId, List<CreditRecord> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.title_value);
        holder.credit = (TextView) view.findViewById(R.id.credit_value);
        holder.time = (TextView) view.findViewById(R.id.time_value);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        CreditRecord record = getItem(position);
        holder.title.setText(record.getTitle());
        // Positive amounts get an explicit plus: 5 shows "+5". A negative such as -3 shows "-3"
        // from the number itself, and 0 shows "0".
        holder.credit.setText((record.getCredit() > 0 ? "+" : "") + record.getCredit());
        holder.time.setText(record.getCreateTime());
    }
}
