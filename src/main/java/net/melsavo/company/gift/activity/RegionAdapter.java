/*
 * Shows a list of regions, one name per row.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.gift.Region;

public class RegionAdapter extends ListAdapterBase<Region, RegionAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView name;
    }

    public RegionAdapter(Context context, int itemLayoutId, List<Region> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View convertView) {
        Holder holder = new Holder();
        // Only the name view is looked up, once per inflated row; bindHolder sets its text from
        // the region at that position.
        holder.name = (TextView) convertView.findViewById(R.id.tv_region_name);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        holder.name.setText(getItem(position).getName());
    }
}
