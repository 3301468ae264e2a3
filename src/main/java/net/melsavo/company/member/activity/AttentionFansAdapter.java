/*
 * List adapter for followed users or fans. Each row shows an avatar, a name and a button whose
 * label shows whether the user is already followed. Pressing the button hands that row's user to
 * an optional ItemActionListener, which decides what happens.
 */
package net.melsavo.company.member.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.member.service.AttentionUser;
import net.melsavo.company.widgets.CircleAsyncImageView;

public class AttentionFansAdapter extends ListAdapterBase<AttentionUser, AttentionFansAdapter.Holder> {

    public interface ItemActionListener {
        void onItemAction(AttentionUser user);
    }

    /**
     * Caches the row's three views so bindHolder avoids repeated lookups.
     */
    static class Holder extends ListAdapterBase.ItemHolder {
        CircleAsyncImageView avatar;
        TextView name;
        Button action;
    }

    /**
     * Read on each click, so a listener set after binding still gets the clicks. While it is null,
     * clicks are ignored.
     */
    private ItemActionListener itemActionListener;

    public AttentionFansAdapter(Context context, int itemLayoutId, List<AttentionUser> items) {
        super(context, itemLayoutId, items);
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.avatar = (CircleAsyncImageView) view.findViewById(R.id.avatar_image_view);
        holder.name = (TextView) view.findViewById(R.id.name_value);
        holder.action = (Button) view.findViewById(R.id.action_btn);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        final AttentionUser user = getItem(position);
        // Set before loadImage so the default avatar shows while the image loads.
        holder.avatar.setLoadingImageResource(R.drawable.default_avatar);
        holder.avatar.loadImage(user.getAvatarUrl());
        holder.name.setText(user.getName());
        holder.action.setText(user.isAttended() ? R.string.member_unfollow : R.string.member_follow);
        // A new listener is set on every bind, so a recycled row reports the user now at its
        // position.
        holder.action.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onItemAction(user);
            }
        });
    }
}
