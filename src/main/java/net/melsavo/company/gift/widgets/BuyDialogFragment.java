/*
 * Buy panel for one gift: the user picks a SKU and a quantity, then either adds to the cart or
 * starts an order. The host must call setGift before the view is created. The view shows SKU radio
 * buttons, and every change runs render(), which works out the price, the limit and the button
 * state from the current sku and quantity. Confirming runs a background task on the host
 * TaskActivity. When it succeeds, the panel hides its container and either notifies the listener
 * or opens OrderActivity with the draft order.
 */
package net.melsavo.company.gift.widgets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.gift.Cart;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftLimit;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.GiftSku;
import net.melsavo.company.gift.activity.OrderActivity;
import net.melsavo.company.gift.service.CartServiceImpl;
import net.melsavo.company.gift.service.OrderServiceImpl;
import net.melsavo.company.util.UsernameValidator;

public class BuyDialogFragment extends Fragment implements View.OnClickListener {

    /**
     * Told after a cart add succeeds; it is not called for the order path.
     */
    public interface BuyDialogListener {
        void onAddToCartSuccess(Gift gift);
    }

    private Gift gift;
    /**
     * An optional per-purchase limit; a null or non-positive buyLimit means stock alone caps the
     * quantity.
     */
    private GiftLimit limit;
    private BuyDialogListener listener;
    /**
     * Chooses the confirm action and its label: add to cart when true, exchange now when false.
     */
    private boolean addToCart;
    /**
     * Starts null and is set to the first in-stock SKU when the view is built.
     */
    private GiftSku sku;
    /**
     * Starts at 1 and never drops below 1, because minus stops at 1 and SKU changes clamp with
     * max(1, …).
     */
    private int quantity = 1;
    private TextView priceText;
    private TextView stockText;
    private TextView quantityText;
    private Button confirmButton;

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setLimit(GiftLimit limit) {
        this.limit = limit;
    }

    public void setBuyDialogListener(BuyDialogListener listener) {
        this.listener = listener;
    }

    public void setAddToCart(boolean addToCart) {
        this.addToCart = addToCart;
    }

    /**
     * Resets the quantity for reuse; the screen is redrawn only when the view exists, since
     * render() needs the text views.
     */
    public void reset() {
        quantity = 1;
        if (getView() != null) {
            render();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_buy_dialog, container, false);
        ((TextView) view.findViewById(R.id.buy_title)).setText(gift.getName());
        priceText = (TextView) view.findViewById(R.id.buy_price);
        stockText = (TextView) view.findViewById(R.id.buy_stock);
        quantityText = (TextView) view.findViewById(R.id.buy_quantity);
        confirmButton = (Button) view.findViewById(R.id.buy_confirm);
        view.findViewById(R.id.buy_minus).setOnClickListener(this);
        view.findViewById(R.id.buy_plus).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        RadioGroup skuGroup = (RadioGroup) view.findViewById(R.id.buy_sku_group);
        for (GiftSku each : gift.getSkus()) {
            RadioButton button = new RadioButton(getActivity());
            // Each button needs a unique id so the RadioGroup can track which one is checked.
            button.setId(View.generateViewId());
            button.setText(each.getDescription());
            // The SKU object is kept in the tag so the change listener can get it back from the
            // checked id.
            button.setTag(each);
            skuGroup.addView(button);
            // The first SKU with stock is preselected. If no SKU has stock, sku stays null and the
            // quantity limit becomes 0.
            if (sku == null && each.getStock() > 0) {
                sku = each;
                button.setChecked(true);
            }
        }
        skuGroup.setOnCheckedChangeListener((group, checkedId) -> {
            sku = (GiftSku) group.findViewById(checkedId).getTag();
            // Clamps the quantity to the new SKU's limit. For example, 5 with a new limit of 3
            // becomes 3; with a limit of 0 it becomes max(1, 0) = 1.
            quantity = Math.max(1, Math.min(quantity, maxQuantity()));
            render();
        });
        render();
        return view;
    }

    /**
     * The SKU's stock, capped by a positive buy limit. For example, stock 10 and limit 3 give 3;
     * with limit 0, stock 10 gives 10; with no SKU the result is 0.
     */
    private int maxQuantity() {
        int max = sku != null ? sku.getStock() : 0;
        return limit != null && limit.getBuyLimit() > 0 ? Math.min(max, limit.getBuyLimit()) : max;
    }

    private void render() {
        // Without a SKU, the gift's base price and points are used.
        int price = sku != null ? sku.getPrice() : gift.getPrice();
        int points = sku != null ? sku.getPoints() : gift.getPoints();
        // Shows the totals for the whole quantity: price 20 and 5 points at quantity 3 display as
        // 60 and 15.
        priceText.setText(UsernameValidator.formatPrice(getActivity(), price * quantity, points * quantity, false));
        stockText.setText(getString(R.string.gift_buy_max, maxQuantity()));
        quantityText.setText(String.valueOf(quantity));
        confirmButton.setText(addToCart ? R.string.gift_add_to_cart : R.string.gift_exchange_now);
        // Disabled when the limit is 0, which includes the no-SKU case, so confirm() only runs
        // with a non-null sku.
        confirmButton.setEnabled(maxQuantity() > 0);
    }

    @Override
    public void onClick(View v) {
        // Minus does nothing at 1, and render still runs below.
        if (v.getId() == R.id.buy_minus && quantity > 1) {
            quantity--;
        } else if (v.getId() == R.id.buy_plus) {
            // Plus stops at maxQuantity(); past that, the toast tells the user the limit instead.
            if (quantity < maxQuantity()) {
                quantity++;
            } else {
                Toast.makeText(getActivity(), getString(R.string.gift_buy_max, maxQuantity()), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.buy_confirm) {
            confirm();
        }
        // Redraws after every click, including a confirm.
        render();
    }

    private void confirm() {
        // The host activity must be a TaskActivity, or this cast fails.
        final TaskActivity activity = (TaskActivity) getActivity();
        final String giftId = gift.getId();
        final String skuId = sku.getId();
        // Values are copied before the task starts, so later taps on the panel do not change what
        // is sent.
        final int count = quantity;
        if (addToCart) {
            activity.executeTask(new TaskCallback<Cart>(activity) {
                @Override
                public Cart execute(Object... args) throws Exception {
                    return new CartServiceImpl().addToCart(giftId, skuId, count);
                }

                @Override
                public void onSuccess(Cart cart) {
                    Toast.makeText(activity, R.string.gift_add_to_cart_success, Toast.LENGTH_SHORT).show();
                    // The panel is hidden before the listener is called, so the listener sees the
                    // panel already closed.
                    hide();
                    if (listener != null) {
                        listener.onAddToCartSuccess(gift);
                    }
                }
            });
        } else {
            activity.executeTask(new TaskCallback<GiftOrder>(activity) {
                @Override
                public GiftOrder execute(Object... args) throws Exception {
                    return new OrderServiceImpl(activity).prepareOrder(giftId, skuId, count);
                }

                @Override
                public void onSuccess(GiftOrder draft) {
                    hide();
                    Intent intent = new Intent(activity, OrderActivity.class);
                    intent.putExtra(OrderActivity.EXTRA_ORDER, draft);
                    // Passes the purchase as giftId:skuId:count, for example "g1:s2:3", the same
                    // item form that PriceServiceImpl sends.
                    intent.putExtra(OrderActivity.EXTRA_SUBMIT_ORDER_TYPE_ZERO, giftId + ":" + skuId + ":" + count);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Hides the activity's fragment_container rather than removing the fragment. The null check
     * covers a task that finishes after the fragment is detached.
     */
    private void hide() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.fragment_container).setVisibility(View.GONE);
        }
    }
}
