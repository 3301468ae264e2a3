/*
 * Binds Gift items into rows with a cover, name and price line. createHolder looks up the row
 * views once per inflated row, and bindHolder fills them for each position. setFromMyExchange
 * switches every price line to a fixed exchanged label. showCover is a package-level helper that
 * the image fragment and the order adapter also use.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import cn.easybuild.android.util.StringUtils;
import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.util.UsernameValidator;

public class GiftListAdapter extends ListAdapterBase<Gift, GiftListAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        SmartImageView cover;
        TextView name;
        TextView price;
        TextView status;
    }

    /**
     * When true, each row shows the exchanged label instead of a price; the setter does not
     * notify, so set it before the list is bound.
     */
    private boolean fromMyExchange;

    public GiftListAdapter(Context context, int itemLayoutId, List<Gift> items) {
        super(context, itemLayoutId, items);
    }

    public void setFromMyExchange(boolean fromMyExchange) {
        this.fromMyExchange = fromMyExchange;
    }

    @Override
    protected Holder createHolder(View convertView) {
        Holder holder = new Holder();
        holder.cover = (SmartImageView) convertView.findViewById(R.id.image_view_cover);
        holder.name = (TextView) convertView.findViewById(R.id.tv_gift_name);
        holder.price = (TextView) convertView.findViewById(R.id.tv_gift_price);
        holder.status = (TextView) convertView.findViewById(R.id.gift_status);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        Gift gift = getItem(position);
        showCover(holder.cover, gift.getCoverUrl());
        holder.name.setText(gift.getName());
        if (fromMyExchange) {
            holder.price.setText(R.string.gift_exchanged);
        } else {
            holder.price.setText(UsernameValidator.formatPrice(getContext(), gift.getPrice(), gift.getPoints(), false));
        }
    }

    static void showCover(SmartImageView view, String url) {
        // Resetting to the default first clears any image left in a recycled row; a null or empty
        // url keeps that default.
        view.setImageResource(R.drawable.default_gift_icon);
        if (StringUtils.isNotEmpty(url)) {
            view.setImageUrl(url);
        }
    }
}
