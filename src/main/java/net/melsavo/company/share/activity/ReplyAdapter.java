/*
 * Binds reply objects into list rows through the base adapter's holder pattern. createHolder looks
 * up the four text views once for each inflated row, and bindHolder fills them for each position.
 */
package net.melsavo.company.share.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.share.Reply;

public class ReplyAdapter extends ListAdapterBase<Reply, ReplyAdapter.Holder> {

    public ReplyAdapter(Context context, int itemLayoutId, List<Reply> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View row) {
        Holder holder = new Holder();
        holder.name = (TextView) row.findViewById(R.id.name_value);
        holder.content = (TextView) row.findViewById(R.id.content_value);
        holder.detail = (TextView) row.findViewById(R.id.detail_value);
        holder.time = (TextView) row.findViewById(R.id.time_value);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        Reply reply = getItem(position);
        // A reply without a user, or below without a detail, leaves that text blank instead of
        // dereferencing null.
        holder.name.setText(reply.getUser() != null ? reply.getUser().getName() : "");
        holder.content.setText(reply.getContent());
        holder.detail.setText(reply.getDetail() != null ? reply.getDetail().getContent() : "");
        // Shows the creation time exactly as the reply returns it; no formatting happens here.
        holder.time.setText(reply.getCreateTime());
    }

    /**
     * Caches the row's text views, so binding a recycled row skips repeated findViewById lookups.
     */
    static class Holder extends ListAdapterBase.ItemHolder {
        TextView name;
        TextView content;
        TextView detail;
        TextView time;
    }
}
