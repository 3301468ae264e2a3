/*
 * List adapter for hot items: each row shows the text and a formatted comment count.
 */
package net.melsavo.company.share.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.share.HotItem;

public class HotAdapter extends ListAdapterBase<HotItem, HotAdapter.Holder> {

    public HotAdapter(Context context, int itemLayoutId, List<HotItem> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View row) {
        Holder holder = new Holder();
        holder.content = (TextView) row.findViewById(R.id.content_value);
        holder.count = (TextView) row.findViewById(R.id.count_value);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        HotItem item = getItem(position);
        holder.content.setText(item.getContent());
        // The count goes into the format string timeline_comment_count as its only argument.
        holder.count.setText(getContext().getString(R.string.timeline_comment_count, item.getCommentCount()));
    }

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView content;
        TextView count;
    }
}
