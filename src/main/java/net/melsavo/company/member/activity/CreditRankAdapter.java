/*
 * Binds each CreditInfo to a rank list row that shows its rank number, member avatar, member name
 * and credit with a unit label. createHolder looks up the row's views once, and bindHolder fills
 * them for the item at a given position.
 */
package net.melsavo.company.member.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.widgets.CircleAsyncImageView;

public class CreditRankAdapter extends ListAdapterBase<CreditInfo, CreditRankAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView rank;
        CircleAsyncImageView avatar;
        TextView name;
        TextView credit;
    }

    public CreditRankAdapter(Context context, int itemLayoutId, List<CreditInfo> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.rank = (TextView) view.findViewById(R.id.rank_value);
        holder.avatar = (CircleAsyncImageView) view.findViewById(R.id.avatar_image_view);
        holder.name = (TextView) view.findViewById(R.id.name_value);
        holder.credit = (TextView) view.findViewById(R.id.credit_value);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        CreditInfo info = getItem(position);
        // The rank is an int, so it is turned into text first; passing the int straight to setText
        // would be read as a string resource id.
        holder.rank.setText(String.valueOf(info.getRank()));
        // Set before each load so a reused row shows the default avatar until the new image
        // arrives.
        holder.avatar.setLoadingImageResource(R.drawable.default_avatar);
        holder.avatar.loadImage(info.getMember().getAvatarUrl());
        holder.name.setText(info.getMember().getName());
        // Credit number followed by the unit label string, so a credit of 120 is shown as 120 with
        // the label right after it.
        holder.credit.setText(info.getMember().getCredit() + getContext().getString(R.string.credit_unit_label));
    }
}
