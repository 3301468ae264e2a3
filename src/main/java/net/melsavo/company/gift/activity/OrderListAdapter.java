/*
 * Binds GiftOrder rows: order number, status, total, one inflated sub-row per order item, and
 * three action buttons. Button visibility follows the order's cancelable, payable and confirmable
 * flags. Clicks go to an optional OnOrderActionListener along with that row's order. Rows are
 * recycled, so bindHolder rebuilds the item rows and reassigns every click listener on each call.
 */
package net.melsavo.company.gift.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.OrderItem;
import net.melsavo.company.util.UsernameValidator;

public class OrderListAdapter extends ListAdapterBase<GiftOrder, OrderListAdapter.Holder> {

    /**
     * Callbacks for the three row buttons; each receives the order bound to the row that was
     * clicked.
     */
    public interface OnOrderActionListener {
        void onCancel(GiftOrder order);

        void onPay(GiftOrder order);

        void onConfirmReceive(GiftOrder order);
    }

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView orderNo;
        TextView status;
        TextView total;
        LinearLayout items;
        Button cancel;
        Button pay;
        Button confirm;
    }

    /**
     * May be null; clicks are then ignored rather than failing.
     */
    private OnOrderActionListener listener;

    public OrderListAdapter(Context context, int itemLayoutId, List<GiftOrder> items) {
        super(context, itemLayoutId, items);
    }

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected Holder createHolder(View convertView) {
        Holder holder = new Holder();
        holder.orderNo = (TextView) convertView.findViewById(R.id.order_id_tv);
        holder.status = (TextView) convertView.findViewById(R.id.order_status);
        holder.total = (TextView) convertView.findViewById(R.id.total_pay_price);
        holder.items = (LinearLayout) convertView.findViewById(R.id.layout_order_parent);
        holder.cancel = (Button) convertView.findViewById(R.id.cancel_btn);
        holder.pay = (Button) convertView.findViewById(R.id.pay_btn);
        holder.confirm = (Button) convertView.findViewById(R.id.confirm_btn);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        final GiftOrder order = getItem(position);
        Context context = getContext();
        // The label string is joined directly to the order number, e.g. a label "Order: " and
        // number 123 give "Order: 123".
        holder.orderNo.setText(context.getString(R.string.gift_order_id) + order.getOrderNo());
        holder.status.setText(order.getStatusText());
        holder.total.setText(UsernameValidator.formatPrice(context, order.getPayPrice(), order.getPoints(), false));
        // Removes item rows left from the previous order in a recycled row before this order's
        // rows are added.
        holder.items.removeAllViews();
        for (OrderItem item : order.getItems()) {
            // Inflated with attachToRoot false so layout params come from the container, then
            // added explicitly at the end of the loop.
            View row = LayoutInflater.from(context).inflate(R.layout.gift_order_item_view, holder.items, false);
            // Each item row shows its gift's cover and name, the SKU description, the quantity as
            // "X" plus the count (3 gives X3), and the SKU price.
            GiftListAdapter.showCover((SmartImageView) row.findViewById(R.id.image_view_cover), item.getGift().getCoverUrl());
            ((TextView) row.findViewById(R.id.tv_gift_name)).setText(item.getGift().getName());
            ((TextView) row.findViewById(R.id.sku_describe)).setText(item.getSku().getDescription());
            ((TextView) row.findViewById(R.id.tv_quantity)).setText("X" + item.getQuantity());
            ((TextView) row.findViewById(R.id.tv_price)).setText(UsernameValidator.formatPrice(context,
                    item.getSku().getPrice(), item.getSku().getPoints(), false));
            holder.items.addView(row);
        }
        // GONE rather than INVISIBLE, so hidden buttons take no space in the row.
        holder.cancel.setVisibility(order.isCancelable() ? View.VISIBLE : View.GONE);
        holder.pay.setVisibility(order.isPayable() ? View.VISIBLE : View.GONE);
        holder.confirm.setVisibility(order.isConfirmable() ? View.VISIBLE : View.GONE);
        // order is captured per bind, so a recycled button acts on the order shown now; listener
        // is read at click time, so setting it later still works.
        holder.cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(order);
            }
        });
        holder.pay.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPay(order);
            }
        });
        holder.confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmReceive(order);
            }
        });
    }
}
