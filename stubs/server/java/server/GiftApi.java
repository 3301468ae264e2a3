// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class GiftApi {

    static final int PENDING_PAYMENT = 1;
    static final int AWAITING_SHIPMENT = 3;
    static final int SHIPPED = 4;
    static final int COMPLETED = 5;
    static final int CANCELLED = 6;
    private static final String[] STATUS_TEXT = {"", "待付款", "", "待发货", "已发货", "已完成", "已取消"};
    private static final int DEFAULT_POSTAGE = 1000;

    private GiftApi() {
    }

    static void register(BackendServer server) {
        JsonObject area = server.area("gift");
        server.endpoint("/api/gift/home-gifts.json", p -> BackendServer.page(gifts(area, g -> bool(g, "home")), p));
        server.endpoint("/api/gift/banners.json", p -> BackendServer.array(area, "banners"));
        server.endpoint("/api/gift/home-topics.json", p -> filter(BackendServer.array(area, "topics"), t -> bool(t, "home")));
        server.endpoint("/api/gift/categories.json", p -> BackendServer.array(area, "categories"));
        server.endpoint("/api/gift/list.json", p -> BackendServer.page(gifts(area, g -> matches(g, p)), p));
        server.endpoint("/api/gift/topics.json", p -> BackendServer.page(BackendServer.array(area, "topics"), p));
        server.endpoint("/api/gift/topic.json", p -> find(area, "topics", BackendServer.required(p, "id"), "专题不存在"));
        server.endpoint("/api/gift/detail.json", p -> detail(server, area, p));
        server.endpoint("/api/gift/properties.json", p -> gift(area, BackendServer.required(p, "giftId")).get("properties"));
        server.endpoint("/api/gift/cart.json", p -> cart(area, id(server.requireMember(p))));
        server.endpoint("/api/gift/cart/add.json", p -> addToCart(area, id(server.requireMember(p)), p));
        server.endpoint("/api/gift/order/prepare.json", p -> {
            String memberId = id(server.requireMember(p));
            String spec = BackendServer.required(p, "giftId") + ":" + BackendServer.required(p, "skuId") + ":"
                    + BackendServer.required(p, "quantity");
            return draft(area, lines(area, spec), defaultAddress(area, memberId), null);
        });
        server.endpoint("/api/gift/order/price.json", p -> {
            String memberId = id(server.requireMember(p));
            String addressId = p.get("addressId");
            return draft(area, lines(area, BackendServer.required(p, "items")),
                    addressId == null ? null : address(area, memberId, addressId), null);
        });
        server.endpoint("/api/gift/order/submit.json", p -> submit(area, id(server.requireMember(p)), p));
        server.endpoint("/api/gift/orders.json", p -> {
            String memberId = id(server.requireMember(p));
            JsonArray mine = new JsonArray();
            for (JsonObject order : newestFirst(BackendServer.array(area, "orders"), memberId)) {
                if (!bool(order, "deleted")) {
                    mine.add(orderJson(area, order));
                }
            }
            return BackendServer.page(mine, p);
        });
        server.endpoint("/api/gift/order.json", p -> orderJson(area, order(area, id(server.requireMember(p)), p)));
        server.endpoint("/api/gift/order/pay-info.json", p -> payInfo(area, order(area, id(server.requireMember(p)), p)));
        server.endpoint("/api/gift/cancel-reasons.json", p -> BackendServer.array(area, "reasons"));
        server.endpoint("/api/gift/order/cancel.json", p -> cancel(area, id(server.requireMember(p)), p));
        server.endpoint("/api/gift/order/confirm.json", p -> {
            JsonObject order = order(area, id(server.requireMember(p)), p);
            requireStatus(order, SHIPPED, "该订单不能确认收货");
            order.addProperty("status", COMPLETED);
            return orderJson(area, order);
        });
        server.endpoint("/api/gift/order/delete.json", p -> {
            JsonObject order = order(area, id(server.requireMember(p)), p);
            if (status(order) != COMPLETED && status(order) != CANCELLED) {
                throw new BackendServer.ApiError(400, "该订单不能删除");
            }
            order.addProperty("deleted", true);
            return orderJson(area, order);
        });
        server.endpoint("/api/gift/consignee/add.json", p -> saveAddress(area, id(server.requireMember(p)), p, null));
        server.endpoint("/api/gift/consignee/update.json", p -> {
            String memberId = id(server.requireMember(p));
            return saveAddress(area, memberId, p, ownAddress(area, memberId, BackendServer.required(p, "id")));
        });
        server.endpoint("/api/gift/regions.json", p -> {
            String parentId = p.containsKey("parentId") ? p.get("parentId") : "0";
            JsonArray children = new JsonArray();
            for (JsonElement e : BackendServer.array(area, "regions")) {
                if (str(e.getAsJsonObject(), "parentId").equals(parentId)) {
                    children.add(region(e.getAsJsonObject()));
                }
            }
            return children;
        });
        server.endpoint("/api/gift/my-exchanges.json", p -> {
            Set<String> giftIds = new LinkedHashSet<>();
            for (JsonObject order : newestFirst(BackendServer.array(area, "orders"), id(server.requireMember(p)))) {
                if (status(order) != CANCELLED) {
                    for (JsonElement line : order.getAsJsonArray("lines")) {
                        giftIds.add(str(line.getAsJsonObject(), "giftId"));
                    }
                }
            }
            JsonArray exchanged = new JsonArray();
            for (String giftId : giftIds) {
                exchanged.add(summary(gift(area, giftId)));
            }
            return BackendServer.page(exchanged, p);
        });
        server.endpoint("/api/gift/rewards.json", p -> {
            String memberId = id(server.requireMember(p));
            JsonArray rewards = new JsonArray();
            JsonArray all = BackendServer.array(area, "rewards");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject reward = all.get(i).getAsJsonObject();
                if (memberId.equals(str(reward, "memberId"))) {
                    rewards.add(withReward(summary(gift(area, str(reward, "giftId"))), reward));
                }
            }
            return BackendServer.page(rewards, p);
        });
    }

    static int points(BackendServer server, String memberId) {
        return points(server.area("gift"), memberId);
    }

    private static int points(JsonObject area, String memberId) {
        JsonElement points = pointsOf(area).get(memberId);
        return points == null ? 0 : points.getAsInt();
    }

    private static JsonObject pointsOf(JsonObject area) {
        if (!area.has("points")) {
            area.add("points", new JsonObject());
        }
        return area.getAsJsonObject("points");
    }

    private static void addPoints(JsonObject area, String memberId, int delta) {
        JsonElement points = pointsOf(area).get(memberId);
        pointsOf(area).addProperty(memberId, (points == null ? 0 : points.getAsInt()) + delta);
    }

    private static JsonArray gifts(JsonObject area, Predicate<JsonObject> filter) {
        JsonArray gifts = new JsonArray();
        for (JsonElement e : filter(BackendServer.array(area, "gifts"), filter)) {
            gifts.add(summary(e.getAsJsonObject()));
        }
        return gifts;
    }

    private static boolean matches(JsonObject gift, Map<String, String> p) {
        String topicId = p.get("topicId");
        boolean inTopic = topicId == null || topicId.isEmpty();
        for (JsonElement id : BackendServer.array(gift, "topicIds")) {
            inTopic |= id.getAsString().equals(topicId);
        }
        return inTopic && same(p.get("categoryId"), gift, "categoryId") && same(p.get("subCategoryId"), gift, "subCategoryId");
    }

    private static boolean same(String wanted, JsonObject gift, String key) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(gift, key));
    }

    private static JsonObject summary(JsonObject gift) {
        JsonObject first = gift.getAsJsonArray("skus").get(0).getAsJsonObject();
        int stock = 0;
        for (JsonElement sku : gift.getAsJsonArray("skus")) {
            stock += sku.getAsJsonObject().get("stock").getAsInt();
        }
        JsonObject json = new JsonObject();
        for (String key : new String[] {"id", "name", "coverUrl", "referencePrice", "freePostage", "showStock"}) {
            json.add(key, gift.get(key));
        }
        json.add("price", first.get("price"));
        json.add("points", first.get("points"));
        json.addProperty("stock", stock);
        return json;
    }

    private static JsonObject detail(BackendServer server, JsonObject area, Map<String, String> p)
            throws BackendServer.ApiError {
        JsonObject gift = gift(area, BackendServer.required(p, "id"));
        if (!gift.has("detailUrl")) {
            String html = "<html><body>" + str(gift, "detailHtml") + "</body></html>";
            gift.addProperty("detailUrl", server.storeFile("gift-" + str(gift, "id") + ".html",
                    html.getBytes(StandardCharsets.UTF_8)));
        }
        JsonObject json = summary(gift);
        for (String key : new String[] {"imageUrls", "detailUrl", "remark", "skus"}) {
            json.add(key, gift.get(key));
        }
        JsonObject limit = new JsonObject();
        limit.addProperty("buyLimit", buyLimit(gift));
        json.add("limit", limit);
        String memberId = signedIn(server, p);
        if (memberId != null) {
            for (JsonElement e : BackendServer.array(area, "rewards")) {
                JsonObject reward = e.getAsJsonObject();
                if (memberId.equals(str(reward, "memberId")) && str(gift, "id").equals(str(reward, "giftId"))) {
                    withReward(json, reward);
                }
            }
        }
        return json;
    }

    private static JsonObject withReward(JsonObject gift, JsonObject reward) {
        String deadline = str(reward, "payDeadline");
        boolean received = bool(reward, "received");
        boolean expired = !received && deadline.compareTo(now()) < 0;
        gift.addProperty("payDeadline", deadline);
        gift.addProperty("received", received);
        gift.addProperty("expired", expired);
        gift.addProperty("payable", !received && !expired);
        return gift;
    }

    private static JsonObject gift(JsonObject area, String id) throws BackendServer.ApiError {
        return find(area, "gifts", id, "礼品不存在");
    }

    private static JsonObject sku(JsonObject gift, String skuId) throws BackendServer.ApiError {
        JsonObject sku = BackendServer.find(gift.getAsJsonArray("skus"), "id", skuId);
        if (sku == null) {
            throw new BackendServer.ApiError(404, "规格不存在");
        }
        return sku;
    }

    private static int buyLimit(JsonObject gift) {
        return gift.has("buyLimit") ? gift.get("buyLimit").getAsInt() : 0;
    }

    private static JsonObject cart(JsonObject area, String memberId) throws BackendServer.ApiError {
        JsonArray items = new JsonArray();
        for (JsonElement e : BackendServer.array(area, "carts")) {
            JsonObject line = e.getAsJsonObject();
            if (memberId.equals(str(line, "memberId"))) {
                JsonObject item = new JsonObject();
                JsonObject gift = gift(area, str(line, "giftId"));
                item.add("id", line.get("id"));
                item.add("gift", summary(gift));
                item.add("sku", sku(gift, str(line, "skuId")));
                item.add("quantity", line.get("quantity"));
                items.add(item);
            }
        }
        JsonObject cart = new JsonObject();
        cart.add("items", items);
        return cart;
    }

    private static JsonObject addToCart(JsonObject area, String memberId, Map<String, String> p)
            throws BackendServer.ApiError {
        JsonObject gift = gift(area, BackendServer.required(p, "giftId"));
        JsonObject sku = sku(gift, BackendServer.required(p, "skuId"));
        int quantity = quantity(BackendServer.required(p, "quantity"));
        JsonArray carts = BackendServer.array(area, "carts");
        JsonObject line = null;
        int giftInCart = 0;
        for (JsonElement e : carts) {
            JsonObject each = e.getAsJsonObject();
            if (memberId.equals(str(each, "memberId")) && str(gift, "id").equals(str(each, "giftId"))) {
                giftInCart += each.get("quantity").getAsInt();
                if (str(sku, "id").equals(str(each, "skuId"))) {
                    line = each;
                }
            }
        }
        int total = quantity + (line == null ? 0 : line.get("quantity").getAsInt());
        if (total > sku.get("stock").getAsInt()) {
            throw new BackendServer.ApiError(400, "库存不足");
        }
        if (buyLimit(gift) > 0 && giftInCart + quantity + taken(area, memberId, str(gift, "id")) > buyLimit(gift)) {
            throw new BackendServer.ApiError(400, "超出每人限兑数量");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", BackendServer.nextId(carts));
            line.addProperty("memberId", memberId);
            line.add("giftId", gift.get("id"));
            line.add("skuId", sku.get("id"));
            carts.add(line);
        }
        line.addProperty("quantity", total);
        return cart(area, memberId);
    }

    private static JsonArray lines(JsonObject area, String spec) throws BackendServer.ApiError {
        JsonArray lines = new JsonArray();
        for (String part : spec.split(",")) {
            String[] fields = part.trim().split(":");
            if (fields.length != 3) {
                throw new BackendServer.ApiError(400, "订单商品格式错误");
            }
            sku(gift(area, fields[0]), fields[1]);
            JsonObject line = new JsonObject();
            line.addProperty("giftId", fields[0]);
            line.addProperty("skuId", fields[1]);
            line.addProperty("quantity", quantity(fields[2]));
            lines.add(line);
        }
        return lines;
    }

    private static int quantity(String value) throws BackendServer.ApiError {
        try {
            int quantity = Integer.parseInt(value);
            if (quantity > 0) {
                return quantity;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new BackendServer.ApiError(400, "数量不正确");
    }

    private static JsonObject draft(JsonObject area, JsonArray lines, JsonObject consignee, Integer postage)
            throws BackendServer.ApiError {
        JsonArray items = new JsonArray();
        int quantity = 0;
        int money = 0;
        int points = 0;
        boolean free = true;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject gift = gift(area, str(line, "giftId"));
            JsonObject sku = sku(gift, str(line, "skuId"));
            int count = line.get("quantity").getAsInt();
            JsonObject item = new JsonObject();
            item.add("gift", summary(gift));
            item.add("sku", sku);
            item.addProperty("quantity", count);
            items.add(item);
            quantity += count;
            money += sku.get("price").getAsInt() * count;
            points += sku.get("points").getAsInt() * count;
            free &= bool(gift, "freePostage");
        }
        int fee = postage != null ? postage : free ? 0 : provincePostage(area, consignee);
        JsonObject order = new JsonObject();
        order.add("items", items);
        order.addProperty("totalQuantity", quantity);
        order.addProperty("totalMoney", money);
        order.addProperty("totalScore", points);
        order.addProperty("postage", fee);
        order.addProperty("payPrice", money + fee);
        if (consignee != null) {
            order.add("consignee", consignee);
        }
        return order;
    }

    private static int provincePostage(JsonObject area, JsonObject consignee) {
        if (consignee == null || !consignee.has("province")) {
            return DEFAULT_POSTAGE;
        }
        String provinceId = str(consignee.getAsJsonObject("province"), "id");
        JsonObject province = BackendServer.find(BackendServer.array(area, "regions"), "id", provinceId);
        return province != null && province.has("postage") ? province.get("postage").getAsInt() : DEFAULT_POSTAGE;
    }

    private static JsonObject submit(JsonObject area, String memberId, Map<String, String> p)
            throws BackendServer.ApiError {
        JsonArray carts = BackendServer.array(area, "carts");
        List<JsonObject> usedCartLines = new ArrayList<>();
        String spec = p.get("typeZero");
        if (spec == null || spec.isEmpty()) {
            StringBuilder fromCart = new StringBuilder();
            for (String cartId : BackendServer.required(p, "typeOne").split(",")) {
                JsonObject line = BackendServer.find(carts, "id", cartId.trim());
                if (line == null || !memberId.equals(str(line, "memberId"))) {
                    throw new BackendServer.ApiError(404, "购物车商品不存在");
                }
                usedCartLines.add(line);
                fromCart.append(fromCart.length() > 0 ? "," : "").append(str(line, "giftId")).append(':')
                        .append(str(line, "skuId")).append(':').append(line.get("quantity").getAsInt());
            }
            spec = fromCart.toString();
        }
        JsonArray lines = lines(area, spec);
        String addressId = p.get("addressId");
        if (addressId == null || addressId.isEmpty()) {
            throw new BackendServer.ApiError(400, "请先添加收货地址");
        }
        JsonObject consignee = address(area, memberId, addressId);
        JsonObject priced = draft(area, lines, consignee, null);
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject gift = gift(area, str(line, "giftId"));
            int count = line.get("quantity").getAsInt();
            if (count > sku(gift, str(line, "skuId")).get("stock").getAsInt()) {
                throw new BackendServer.ApiError(400, "库存不足：" + str(gift, "name"));
            }
            if (buyLimit(gift) > 0 && count + taken(area, memberId, str(gift, "id")) > buyLimit(gift)) {
                throw new BackendServer.ApiError(400, "超出每人限兑数量：" + str(gift, "name"));
            }
        }
        int cost = priced.get("totalScore").getAsInt();
        if (cost > points(area, memberId)) {
            throw new BackendServer.ApiError(400, "积分不足");
        }
        addPoints(area, memberId, -cost);
        changeStock(area, lines, -1);
        for (JsonObject used : usedCartLines) {
            carts.remove(used);
        }
        JsonArray orders = BackendServer.array(area, "orders");
        JsonObject order = new JsonObject();
        String id = BackendServer.nextId(orders);
        order.addProperty("id", id);
        order.addProperty("memberId", memberId);
        order.addProperty("orderNo", "G" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        order.addProperty("createTime", now());
        order.addProperty("message", p.containsKey("remark") ? p.get("remark") : "");
        order.add("lines", lines);
        order.add("postage", priced.get("postage"));
        order.add("consignee", consignee);
        order.addProperty("status", priced.get("payPrice").getAsInt() > 0 ? PENDING_PAYMENT : AWAITING_SHIPMENT);
        JsonArray rewards = new JsonArray();
        for (JsonElement e : BackendServer.array(area, "rewards")) {
            JsonObject reward = e.getAsJsonObject();
            if (memberId.equals(str(reward, "memberId")) && hasGift(lines, str(reward, "giftId"))
                    && withReward(new JsonObject(), reward).get("payable").getAsBoolean()) {
                reward.addProperty("received", true);
                rewards.add(reward.get("id"));
            }
        }
        order.add("rewards", rewards);
        orders.add(order);
        return orderJson(area, order);
    }

    private static boolean hasGift(JsonArray lines, String giftId) {
        for (JsonElement line : lines) {
            if (giftId.equals(str(line.getAsJsonObject(), "giftId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject cancel(JsonObject area, String memberId, Map<String, String> p)
            throws BackendServer.ApiError {
        JsonObject order = order(area, memberId, p);
        requireStatus(order, PENDING_PAYMENT, "该订单不能取消");
        JsonObject reason = find(area, "reasons", BackendServer.required(p, "reasonId"), "取消原因不存在").deepCopy();
        if (p.get("reasonContent") != null && !p.get("reasonContent").isEmpty()) {
            reason.addProperty("content", p.get("reasonContent"));
        }
        order.add("cancelReason", reason);
        order.addProperty("status", CANCELLED);
        addPoints(area, memberId, orderJson(area, order).get("totalScore").getAsInt());
        changeStock(area, order.getAsJsonArray("lines"), 1);
        for (JsonElement rewardId : order.getAsJsonArray("rewards")) {
            find(area, "rewards", rewardId.getAsString(), "奖品不存在").addProperty("received", false);
        }
        return orderJson(area, order);
    }

    private static void changeStock(JsonObject area, JsonArray lines, int sign) throws BackendServer.ApiError {
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject sku = sku(gift(area, str(line, "giftId")), str(line, "skuId"));
            sku.addProperty("stock", sku.get("stock").getAsInt() + sign * line.get("quantity").getAsInt());
        }
    }

    private static int taken(JsonObject area, String memberId, String giftId) {
        int taken = 0;
        for (JsonElement e : BackendServer.array(area, "orders")) {
            JsonObject order = e.getAsJsonObject();
            if (memberId.equals(str(order, "memberId")) && status(order) != CANCELLED) {
                for (JsonElement line : order.getAsJsonArray("lines")) {
                    if (giftId.equals(str(line.getAsJsonObject(), "giftId"))) {
                        taken += line.getAsJsonObject().get("quantity").getAsInt();
                    }
                }
            }
        }
        return taken;
    }

    private static JsonObject orderJson(JsonObject area, JsonObject order) throws BackendServer.ApiError {
        JsonObject json = draft(area, order.getAsJsonArray("lines"), order.getAsJsonObject("consignee"),
                order.get("postage").getAsInt());
        for (String key : new String[] {"id", "orderNo", "createTime", "message", "expressCompany", "expressNo",
                "receiveRemark", "cancelReason"}) {
            if (order.has(key)) {
                json.add(key, order.get(key));
            }
        }
        int status = status(order);
        json.addProperty("status", status);
        json.addProperty("statusText", STATUS_TEXT[status]);
        json.addProperty("cancelable", status == PENDING_PAYMENT);
        json.addProperty("payable", status == PENDING_PAYMENT);
        json.addProperty("confirmable", status == SHIPPED);
        json.addProperty("deletable", status == COMPLETED || status == CANCELLED);
        return json;
    }

    private static JsonObject order(JsonObject area, String memberId, Map<String, String> p)
            throws BackendServer.ApiError {
        JsonObject order = BackendServer.find(BackendServer.array(area, "orders"), "id", BackendServer.required(p, "id"));
        if (order == null || !memberId.equals(str(order, "memberId")) || bool(order, "deleted")) {
            throw new BackendServer.ApiError(404, "订单不存在");
        }
        return order;
    }

    private static void requireStatus(JsonObject order, int status, String message) throws BackendServer.ApiError {
        if (status(order) != status) {
            throw new BackendServer.ApiError(400, message);
        }
    }

    private static int status(JsonObject order) {
        return order.get("status").getAsInt();
    }

    /**
     * WeChat Pay hands out the prepay id from its own order API and expects the app payment fields
     * to carry a signature computed over them. Here the prepay id is built locally from the order
     * number and the sign is left empty, so the WeChat payment service would not accept these
     * parameters.
     */
    private static JsonObject payInfo(JsonObject area, JsonObject order) throws BackendServer.ApiError {
        requireStatus(order, PENDING_PAYMENT, "该订单无需支付");
        JsonObject wechat = area.has("wechat") ? area.getAsJsonObject("wechat") : new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("appId", str(wechat, "appId"));
        info.addProperty("partnerId", str(wechat, "partnerId"));
        info.addProperty("prepayId", "wx" + str(order, "orderNo"));
        info.addProperty("nonceStr", Integer.toHexString((str(order, "orderNo") + str(order, "createTime")).hashCode()));
        info.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.addProperty("packageValue", "Sign=WXPay");
        info.addProperty("sign", "");
        return info;
    }

    private static List<JsonObject> newestFirst(JsonArray orders, String memberId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : orders) {
            if (memberId.equals(str(e.getAsJsonObject(), "memberId"))) {
                mine.add(e.getAsJsonObject());
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        return mine;
    }

    private static JsonObject saveAddress(JsonObject area, String memberId, Map<String, String> p, JsonObject stored)
            throws BackendServer.ApiError {
        String name = p.get("name");
        String phone = p.get("phone");
        String street = p.get("address");
        if (name == null || name.trim().isEmpty()) {
            throw new BackendServer.ApiError(400, "请填写收货人姓名");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(400, "手机号码格式不正确");
        }
        if (street == null || street.trim().isEmpty()) {
            throw new BackendServer.ApiError(400, "请填写详细地址");
        }
        JsonObject areaRegion = regionById(area, p.get("areaId"));
        JsonObject city = areaRegion == null ? null : regionById(area, str(areaRegion, "parentId"));
        JsonObject province = city == null ? null : regionById(area, str(city, "parentId"));
        if (province == null || !str(province, "parentId").equals("0")) {
            throw new BackendServer.ApiError(400, "请选择所在地区");
        }
        JsonArray addresses = BackendServer.array(area, "addresses");
        boolean first = true;
        for (JsonElement e : addresses) {
            first &= !memberId.equals(str(e.getAsJsonObject(), "memberId"));
        }
        JsonObject address = stored != null ? stored : new JsonObject();
        if (stored == null) {
            address.addProperty("id", BackendServer.nextId(addresses));
            address.addProperty("memberId", memberId);
            addresses.add(address);
        }
        boolean isDefault = first || "true".equals(p.get("isDefault"));
        if (isDefault) {
            for (JsonElement e : addresses) {
                if (memberId.equals(str(e.getAsJsonObject(), "memberId"))) {
                    e.getAsJsonObject().addProperty("isDefault", false);
                }
            }
        }
        address.addProperty("name", name.trim());
        address.addProperty("phone", phone);
        address.addProperty("address", street.trim());
        address.add("provinceId", province.get("id"));
        address.add("cityId", city.get("id"));
        address.add("areaId", areaRegion.get("id"));
        address.addProperty("isDefault", isDefault);
        return addressJson(area, address);
    }

    private static JsonObject ownAddress(JsonObject area, String memberId, String id) throws BackendServer.ApiError {
        JsonObject address = BackendServer.find(BackendServer.array(area, "addresses"), "id", id);
        if (address == null || !memberId.equals(str(address, "memberId"))) {
            throw new BackendServer.ApiError(404, "收货地址不存在");
        }
        return address;
    }

    private static JsonObject address(JsonObject area, String memberId, String id) throws BackendServer.ApiError {
        return addressJson(area, ownAddress(area, memberId, id));
    }

    private static JsonObject defaultAddress(JsonObject area, String memberId) {
        for (JsonElement e : BackendServer.array(area, "addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (memberId.equals(str(address, "memberId")) && bool(address, "isDefault")) {
                return addressJson(area, address);
            }
        }
        return null;
    }

    private static JsonObject addressJson(JsonObject area, JsonObject address) {
        JsonObject json = new JsonObject();
        for (String key : new String[] {"id", "name", "phone", "address", "isDefault"}) {
            json.add(key, address.get(key));
        }
        json.add("province", region(regionById(area, str(address, "provinceId"))));
        json.add("city", region(regionById(area, str(address, "cityId"))));
        json.add("area", region(regionById(area, str(address, "areaId"))));
        return json;
    }

    private static JsonObject regionById(JsonObject area, String id) {
        return id == null ? null : BackendServer.find(BackendServer.array(area, "regions"), "id", id);
    }

    private static JsonObject region(JsonObject region) {
        JsonObject json = new JsonObject();
        json.add("id", region.get("id"));
        json.add("name", region.get("name"));
        return json;
    }

    private static JsonObject find(JsonObject area, String key, String id, String missing) throws BackendServer.ApiError {
        JsonObject found = BackendServer.find(BackendServer.array(area, key), "id", id);
        if (found == null) {
            throw new BackendServer.ApiError(404, missing);
        }
        return found;
    }

    private static String signedIn(BackendServer server, Map<String, String> p) {
        try {
            return id(server.requireMember(p));
        } catch (BackendServer.ApiError e) {
            return null;
        }
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> filter) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : items) {
            if (filter.test(e.getAsJsonObject())) {
                kept.add(e);
            }
        }
        return kept;
    }

    private static String id(JsonObject member) {
        return member.get("id").getAsString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
