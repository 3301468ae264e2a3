/*
 * List adapter for comments built on ListAdapterBase. createHolder wraps a row's views in a
 * Holder, and bindHolder fills it from the comment at that position. Holder is package-visible so
 * DetailAdapter can reuse the same row binding.
 */
package net.melsavo.company.share.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.share.Comment;

public class CommentAdapter extends ListAdapterBase<Comment, CommentAdapter.Holder> {

    public CommentAdapter(Context context, int itemLayoutId, List<Comment> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View convertView) {
        return new Holder(convertView);
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        holder.bind(getItem(position));
    }

    static class Holder extends ListAdapterBase.ItemHolder {
        final TextView name;
        final TextView content;
        final TextView time;

        /**
         * The row must have TextViews with ids name_value, content_value and time_value, or the
         * casts and later setText calls fail.
         */
        Holder(View row) {
            name = (TextView) row.findViewById(R.id.name_value);
            content = (TextView) row.findViewById(R.id.content_value);
            time = (TextView) row.findViewById(R.id.time_value);
        }

        void bind(Comment comment) {
            // A comment with no user shows an empty name rather than failing.
            name.setText(comment.getUser() != null ? comment.getUser().getName() : "");
            String replyTo = comment.getReplyToName();
            // An empty or null reply name shows the content as is; otherwise the content gets a
            // reply prefix with that name.
            content.setText(replyTo == null || replyTo.isEmpty() ? comment.getContent()
                    : "回复" + replyTo + ":" + comment.getContent());
            time.setText(comment.getCreateTime());
        }
    }
}
