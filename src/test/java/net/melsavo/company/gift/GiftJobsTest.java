/*
 * Drives the gift-shop screens end to end under Robolectric against the backend fake. Each test
 * checks what the screens show and what the server's "gift" area holds afterwards. Static helpers
 * open an activity from an intent, follow the intent an activity started into a newly built
 * activity, and hand a finished activity's result back to the one that started it, so a
 * multi-screen flow is replayed as a chain of open, next and back calls. The static field last
 * remembers the dialog yes() confirmed most recently. Tests seed or edit server data first, then
 * sign in, then open screens.
 */
package net.melsavo.company.gift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.gift.activity.*;
import net.melsavo.company.gift.service.OrderServiceImpl;
import net.melsavo.company.pk.Challenge;
import net.melsavo.company.widgets.AutoScrollViewPager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

public class GiftJobsTest extends NativeTestBase {

    /**
     * Mobile of the member most tests sign in as; that member's points are read under key "1".
     */
    static final String M1 = "13800000001";

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views exist and its first requests have been made before the caller looks at it.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        return open((Class<T>) Class.forName(i.getComponent().getClassName()), i);
    }

    static void back(Activity from, Activity to) {
        // Calls to's onActivityResult with from's result code and result intent. Robolectric looks
        // up the request code by from's own intent, so to must have started from with
        // startActivityForResult using that same intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Static, so it keeps its value between calls and between tests; yes() uses it to avoid
     * clicking the same dialog twice.
     */
    static AlertDialog last;

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void yes() {
        // Waits for a dialog newer than the one last confirmed. ProgressDialog is a subclass of
        // AlertDialog, so the spinner shown during a request would otherwise be taken for the
        // confirmation.
        waitFor(() -> dialog() != last && dialog() != null && !(dialog() instanceof ProgressDialog));
        last = dialog();
        last.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the list holds exactly n items and returns the first one. A size that passes n
     * without stopping on it never matches.
     */
    static <T> T loaded(BaseListActivity<T> a, int n) {
        waitFor(() -> a.getDataList().size() == n);
        return a.getDataList().get(0);
    }

    static ListView list(Activity a) {
        return find(a.getWindow().getDecorView(), ListView.class);
    }

    JsonObject order(String id) {
        // Returns null when no order has that id; j4TooFewPointsIsRefused relies on this to show
        // that no order was made.
        return BackendServer.find(server.area("gift").getAsJsonArray("orders"), "id", id);
    }

    int points(String member) {
        // A member with no entry makes get return null, and getAsInt then throws.
        return server.area("gift").getAsJsonObject("points").get(member).getAsInt();
    }

    // Detail of a gift, "exchange now" with the first sku and quantity 1: the order confirmation.
    OrderActivity confirm(String giftId) throws Exception {
        GiftDetailActivity d = open(GiftDetailActivity.class, new Intent().putExtra("gift_id", giftId));
        waitFor(() -> d.findViewById(R.id.give_btn).isEnabled());
        click(d, R.id.give_btn);
        click(d, R.id.buy_confirm);
        return next(d);
    }

    @Test
    public void j1HomeShowsPointsBannersTopicsAndOpensGifts() throws Exception {
        // The first member gets a present gift id. Opening the home screen with show_present must
        // start that gift's detail during setup, because the next line reads the started intent
        // without waiting.
        server.array("members").get(0).getAsJsonObject().addProperty("presentGiftId", "2");
        signIn(M1);
        GiftHomePageListActivity a = open(GiftHomePageListActivity.class, new Intent().putExtra("show_present", true));
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("gift_id"));
        loaded(a, 3);
        waitFor(() -> text(a, R.id.gift_home_exchange_score).equals("5000"));
        AutoScrollViewPager banners = a.findViewById(R.id.gift_home_page_viewpager);
        waitFor(() -> banners.getAdapter().getCount() == 2);
        banners.stopAutoScroll(); // as the screen does when it is destroyed; a tap does not restart it
        // Records the page, taps the pager, then runs the main looper for a full minute. A
        // still-running auto-scroll would move the page, so an unchanged item shows that the tap
        // did not restart it.
        int item = banners.getCurrentItem();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            banners.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(item, banners.getCurrentItem());
        GridView topics = a.findViewById(R.id.gift_home_page_gridview);
        waitFor(() -> topics.getAdapter().getCount() == 2);
        // Position 1 is the second topic, whose intent carries topic_id "2".
        topics.performItemClick(null, 1, 1);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("topic_id"));
        list(a).performItemClick(null, 2, 0);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("gift_id"));
    }

    @Test
    public void j2CategoryGiftsInTwoColumnsPagedAndTopicGifts() throws Exception {
        JsonArray gifts = server.area("gift").getAsJsonArray("gifts");
        // Adds 21 copies of the gift at index 2, with ids "10" to "30". With the original gift "3"
        // that makes 22 gifts in its category: a first page of 20 and a second page of 2.
        for (int i = 10; i < 31; i++) {
            JsonObject g = gifts.get(2).getAsJsonObject().deepCopy();
            g.addProperty("id", "" + i);
            gifts.add(g);
        }
        GiftCategoryActivity c = open(GiftCategoryActivity.class, new Intent());
        ListView cats = list(c);
        waitFor(() -> cats.getAdapter().getCount() == 3);
        cats.performItemClick(null, 2, 0);
        GiftListActivity g = next(c);
        assertEquals("3", loaded(g, 20).getId());
        ListView rows = list(g);
        // Keeps scrolling until the second page has arrived: 20 + 2 = 22.
        waitFor(() -> {
            rows.scrollListBy(400);
            return g.getDataList().size() == 22;
        });
        // Each row holds two gifts, so row 0 holds items 0 and 1. Its second child is the first
        // copy, id "10".
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
        row.getChildAt(1).performClick();
        assertEquals("10", shadowOf(g).getNextStartedActivity().getStringExtra("gift_id"));

        GiftAllTopicListActivity t = open(GiftAllTopicListActivity.class, new Intent());
        loaded(t, 3);
        list(t).performItemClick(null, 1, 0);
        GiftTopicListActivity tg = next(t);
        assertEquals("办公必备", tg.getTitle());
        waitFor(() -> tg.getAdapter().getCount() == 3);
        ListView l = list(tg);
        l.getAdapter().getView(2, null, l).performClick();
        assertEquals("2", shadowOf(tg).getNextStartedActivity().getStringExtra("gift_id"));
    }

    @Test
    public void j3DetailShowsGiftAndAddsChosenSkuToCartWithinLimit() throws Exception {
        signIn(M1);
        GiftDetailActivity d = open(GiftDetailActivity.class, new Intent().putExtra("gift_id", "1"));
        // Waits until both sku options are built before reading the rest of the page.
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.gift_property_Container)).getChildCount() == 2);
        assertEquals("蓝牙耳机", text(d, R.id.tv_gift_name));
        assertEquals("(库存15件)", text(d, R.id.gift_status));
        assertEquals("每人限兑2件", text(d, R.id.gift_buy_limit_content));
        assertTrue(text(d, R.id.tv_gift_price).contains("1200"));
        assertEquals(2, ((ViewPager) d.findViewById(R.id.view_pager)).getAdapter().getCount());
        click(d, R.id.add_to_cart_btn);
        ((RadioGroup) d.findViewById(R.id.buy_sku_group)).getChildAt(1).performClick();
        // Quantity starts at 1. The first plus raises it to 2, the per-person limit, and the
        // second plus is refused with the gift_buy_max toast for 2.
        click(d, R.id.buy_plus);
        click(d, R.id.buy_plus);
        assertEquals("2", text(d, R.id.buy_quantity));
        assertEquals(d.getString(R.string.gift_buy_max, 2), toast());
        click(d, R.id.buy_confirm);
        waitFor(() -> d.getString(R.string.gift_add_to_cart_success).equals(toast()));
        JsonObject line = server.area("gift").getAsJsonArray("carts").get(0).getAsJsonObject();
        assertEquals("12", line.get("skuId").getAsString());
        assertEquals(2, line.get("quantity").getAsInt());
        assertFalse(d.findViewById(R.id.fragment_container).isShown());
        // Adding 1 more on top of the 2 already in the cart would pass the limit, so this add is
        // refused with a toast starting with "超出".
        click(d, R.id.add_to_cart_btn);
        click(d, R.id.buy_confirm);
        waitFor(() -> toast().startsWith("超出"));

        // Gift "4" has no stock: the no-stock view shows, and the purchase panel's confirm button
        // stays disabled.
        GiftDetailActivity none = open(GiftDetailActivity.class, new Intent().putExtra("gift_id", "4"));
        waitFor(() -> none.findViewById(R.id.no_stock_view).isShown());
        click(none, R.id.give_btn);
        assertFalse(none.findViewById(R.id.buy_confirm).isEnabled());

        // Because the gift never loads, switching to the right tab must still show the web view.
        AppConfig.baseUrl = NO_NETWORK; // the web tab picked before the gift has loaded
        GiftDetailActivity early = open(GiftDetailActivity.class, new Intent().putExtra("gift_id", "1"));
        click(early, R.id.radio_left);
        click(early, R.id.radio_right);
        assertTrue(early.findViewById(R.id.webView_detail).isShown());
    }

    @Test
    public void j4ExchangeWithNewConsigneeDeductsPointsAndListsTheOrder() throws Exception {
        signIn("13800000002");
        OrderActivity o = confirm("3");
        // Without a consignee, submitting stops at the gift_consignee_null toast.
        o.submitOrder(null);
        assertEquals(o.getString(R.string.gift_consignee_null), toast());
        click(o, R.id.layout_address_null);
        EditAddressActivity e = next(o);
        TextView name = e.findViewById(R.id.name_field), phone = e.findViewById(R.id.phone_field);
        // Validation runs in order. With phone "123" and no name, the name gets the error. Once a
        // name is set, the phone format is checked next.
        phone.setText("123");
        shadowOf(e).clickMenuItem(R.id.action_finish);
        assertNotNull(name.getError());
        name.setText("Li");
        shadowOf(e).clickMenuItem(R.id.action_finish);
        assertEquals(e.getString(R.string.gift_phone_format_eror_hint), phone.getError().toString());
        phone.setText("13900000002");
        ((TextView) e.findViewById(R.id.address_field)).setText("Road 2");
        shadowOf(e).clickMenuItem(R.id.action_finish);
        // Without a region the area field gets an error, and nothing is saved: the server still
        // has only its single seeded address.
        assertNotNull(((TextView) e.findViewById(R.id.area_value)).getError());
        assertTrue(server.area("gift").getAsJsonArray("addresses").size() == 1);
        // Province 0, then two cities and two areas to choose from, taking the first of each.
        region(e, 0, 2);
        assertEquals("广东省 广州市 天河区", text(e, R.id.area_value));
        shadowOf(e).clickMenuItem(R.id.action_finish);
        waitFor(e::isFinishing);
        back(e, o);
        assertEquals("Li", text(o, R.id.tv_receiver_name));
        // The first yes confirms the exchange, which takes the points. The second yes, on a later
        // dialog, leads to OrderDetailActivity.
        o.submitOrder(null);
        yes();
        waitFor(() -> points("2") == 600);
        yes();
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        // The new order has id "2" and stores the address entered on the form.
        assertEquals("Road 2", order("2").getAsJsonObject("consignee").get("address").getAsString());
        assertEquals("2", loaded(open(MyOrderListActivity.class, new Intent()), 1).getId());
        assertEquals("3", loaded(open(MyExchangeGiftListActivity.class, new Intent()), 1).getId());
    }

    @Test
    public void j4TooFewPointsIsRefused() throws Exception {
        signIn(M1);
        // Sets member "1" to 100 points, too few for gift "3".
        server.area("gift").getAsJsonObject("points").addProperty("1", 100);
        OrderActivity o = confirm("3");
        o.submitOrder(null);
        yes();
        waitFor(() -> "积分不足".equals(toast()));
        // No order "2" was created, and the points are still 100.
        assertNull(order("2"));
        assertEquals(100, points("1"));
    }

    @Test
    public void j5OrderWithMoneyStaysUnpaidWithAlipayAndWechat() throws Exception {
        signIn(M1);
        OrderActivity o = confirm("2");
        // Postage for the default address's region. Choosing province 1 below changes it to
        // ¥12.00.
        assertEquals("¥8.00", text(o, R.id.tv_transport_money));
        click(o, R.id.layout_address);
        EditAddressActivity e = next(o);
        region(e, 1, 1);
        shadowOf(e).clickMenuItem(R.id.action_finish);
        waitFor(e::isFinishing);
        back(e, o);
        waitFor(() -> text(o, R.id.tv_transport_money).equals("¥12.00"));
        o.submitOrder(null);
        yes();
        PayActivity p = next(o);
        assertEquals("¥31.90", text(p, R.id.total_price));
        click(p, R.id.gift_pay_layout_alipay);
        waitFor(() -> text(p, R.id.gift_pay_status).equals(p.getString(R.string.gift_pay_unpaid)));
        click(p, R.id.gift_pay_layout_wxpay);
        waitFor(() -> text(p, R.id.gift_pay_status).equals(p.getString(R.string.gift_pay_wechat_unavailable)));
        // A back key press (down then up) does not close the unpaid payment screen by itself. It
        // asks first, and only confirming closes it.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            p.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertFalse(p.isFinishing());
        yes();
        assertTrue(p.isFinishing());
        // The order stays in status 1, and member "1" has 4700 points, down from the 5000 seen in
        // the other tests.
        assertEquals(1, order("2").get("status").getAsInt());
        assertEquals(4700, points("1"));
    }

    @Test
    public void j6CancelWithReasonRefundsThenDeleteHidesOrder() throws Exception {
        signIn(M1);
        // Places order "2" through the service rather than the screens, so the test starts on its
        // detail page.
        OrderSubmitParams s = new OrderSubmitParams();
        s.setTypeZero("2:21:1");
        s.setAddressId("1");
        new OrderServiceImpl(null).submitOrder(s);
        OrderDetailActivity d = open(OrderDetailActivity.class, new Intent().putExtra("DETAIL_ID_KEY", "2"));
        waitFor(() -> d.findViewById(R.id.pay_btn).isShown());
        assertEquals("¥8.00", text(d, R.id.postage));
        click(d, R.id.cancel_btn);
        OrderCancelActivity c = next(d);
        ListView reasons = c.findViewById(R.id.listView_reason);
        waitFor(() -> reasons.getAdapter().getCount() == 3);
        // Confirming with no reason gives the select-reason toast. Choosing the third reason
        // (position 2) then also needs text.
        click(c, R.id.confirm_btn);
        assertEquals(c.getString(R.string.gift_order_cancel_reason_select), toast());
        reasons.performItemClick(null, 2, 0);
        click(c, R.id.confirm_btn);
        assertEquals(c.getString(R.string.gift_order_cancel_other_reason_hint), toast());
        ((TextView) c.findViewById(R.id.editText_reason)).setText("late");
        click(c, R.id.confirm_btn);
        yes();
        waitFor(c::isFinishing);
        JsonObject o = order("2");
        // Status 6, with reason id "3" for position 2 and the entered text; the points are back at
        // 5000.
        assertEquals(6, o.get("status").getAsInt());
        assertEquals("{\"id\":\"3\",\"content\":\"late\"}", o.get("cancelReason").toString());
        assertEquals(5000, points("1"));
        back(c, d);
        waitFor(() -> d.findViewById(R.id.delete_btn).isShown());
        click(d, R.id.delete_btn);
        yes();
        waitFor(d::isFinishing);
        // After deletion, the list shows only order "1".
        assertEquals("1", loaded(open(MyOrderListActivity.class, new Intent()), 1).getId());
    }

    @Test
    public void j6ConfirmReceiptOfShippedOrder() throws Exception {
        signIn(M1);
        MyOrderListActivity m = open(MyOrderListActivity.class, new Intent());
        loaded(m, 1);
        list(m).performItemClick(null, 0, 0);
        OrderDetailActivity d = next(m);
        waitFor(() -> d.findViewById(R.id.confirm_btn).isShown());
        click(d, R.id.confirm_btn);
        yes();
        waitFor(() -> d.findViewById(R.id.delete_btn).isShown());
        // Confirming receipt of the shipped order "1" moves it to status 5 and swaps the confirm
        // button for delete.
        assertEquals(5, order("1").get("status").getAsInt());
        assertFalse(d.findViewById(R.id.confirm_btn).isShown());
    }

    @Test
    public void j7RewardsWithStateAndPkPayBar() throws Exception {
        signIn(M1);
        MyRewardListActivity r = open(MyRewardListActivity.class, new Intent());
        assertEquals("3", loaded(r, 2).getId());
        ListView l = list(r);
        // The first reward shows the expired text, and the second shows its expiry date.
        assertEquals(r.getString(R.string.gift_expire), state(r.getAdapter().getView(0, null, l)));
        assertTrue(state(r.getAdapter().getView(1, null, l)).contains("2030-12-31"));
        // For each pk reward gift, the detail shows the pk-reward bar, and only gift "2" enables
        // its button.
        for (String gift : new String[] {"2", "3"}) {
            // Gson parses leniently here, so unquoted names build a Challenge that holds only a
            // gift id.
            Challenge ch = new Gson().fromJson("{gift:{id:" + gift + "}}", Challenge.class);
            GiftDetailActivity d = open(GiftDetailActivity.class,
                    new Intent().putExtra("is_for_pk_reward", true).putExtra("is_challenge", ch));
            waitFor(() -> d.findViewById(R.id.layout_bottom_pk_reward).isShown());
            assertEquals(gift.equals("2"), d.findViewById(R.id.give_btn_pk_reward).isEnabled());
        }
    }

    static String state(View row) {
        return ((TextView) row.findViewById(R.id.gift_status)).getText().toString();
    }

    // Province, then its first city and first area (n of each) in RegionActivity, handed back to the form.
    void region(Activity e, int province, int n) throws Exception {
        click(e, R.id.area_value);
        // r1 lists provinces (2), r2 cities and r3 areas. pick returns null when a pick finishes
        // the screen instead of starting another.
        RegionActivity r1 = next(e), r2 = pick(r1, 2, province), r3 = pick(r2, n, 0);
        pick(r3, n, 0);
        // Results travel back up the chain, from areas to cities to provinces.
        back(r3, r2);
        back(r2, r1);
        click(e, R.id.area_value); // registers the request again: the chain started three screens of one class
        back(r1, e);
        // Drops the intent the second click started, so a later next(e) does not follow it.
        shadowOf(e).getNextStartedActivity();
    }

    /**
     * Waits for count rows, clicks the row at position, then follows the next level unless the
     * click finished r.
     */
    RegionActivity pick(RegionActivity r, int count, int position) throws Exception {
        waitFor(() -> list(r).getAdapter().getCount() == count);
        list(r).performItemClick(null, position, 0);
        return r.isFinishing() ? null : next(r);
    }
}
