/*
 * Binds VodItem rows to a list layout through a holder. createHolder looks up the title and
 * start-time views once per row view, and bindHolder fills them with the item at the given
 * position.
 */
package net.melsavo.company.vod.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.vod.VodItem;

public class VodListAdapter extends ListAdapterBase<VodItem, VodListAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView title;
        TextView time;
    }

    public VodListAdapter(Context context, int layoutId, List<VodItem> items) {
        super(context, layoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.title = (TextView) view.findViewById(R.id.vod_title);
        holder.time = (TextView) view.findViewById(R.id.vod_start_time);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        VodItem item = getItem(position);
        holder.title.setText(item.getTitle());
        // startTime is read as epoch milliseconds in the device time zone, with HH meaning the
        // 24-hour clock. For example, 0 in a UTC zone shows 1970-01-01 00:00.
        holder.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", item.getStartTime()));
    }
}
