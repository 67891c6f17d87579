package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hy.check.http.model.GlobalMethod;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static server.AccountRoutes.PHONE;
import static server.Main.fail;
import static server.Main.ok;
import static server.Main.okList;
import static server.Main.route;
import static server.Store.num;
import static server.Store.str;

/**
 * Backend stand-in, orders: price preview, recharge orders, gift orders, store orders, WeChat pre-pay, the order list and detail, cancelling. An order
 * stays unpaid (state 100) until the pay-result path TEST_PAY_NOTIFY, which only tests call; one
 * with nothing left to pay (a card or coupon covers it) is paid at pre-pay, without WeChat.
 */
final class OrderRoutes {

    /** Not a GlobalMethod path: the app never calls it. POST {orderId, prepayId?} marks a pre-paid order paid. */
    static final String TEST_PAY_NOTIFY = "test/pay/notify";

    static final int UNPAID = 100, PAID = 300, CANCELLED = 400;

    static void register(Store st) {
        route(GlobalMethod.RECHARGE_PRE_ORDER, r -> {
            JsonObject price = price(st, r, goods(st, r.str("merchandiseId", "goodsId")));
            price.remove("ticket");
            price.remove("card");
            return ok(price);
        });
        route(GlobalMethod.RECHARGE_SUBMIT_ORDER, r -> {
            JsonObject goods = goods(st, r.str("merchandiseId", "goodsId"));
            if (num(goods, "stock") <= 0) throw fail("商品暂不可用");
            JsonObject price = price(st, r, goods);
            JsonArray accounts = AccountRoutes.accounts(r.params.has("parameters") ? r.params.get("parameters") : r.params.get("params"));
            checkAccounts(goods, accounts);
            JsonObject order = order(st, r, "10", goods, price);
            order.add("rechargeParams", accounts);
            return ok(info(order));
        });
        route(GlobalMethod.GIVE_GIFT_PRE_ORDER, r -> {
            JsonObject gift = CatalogRoutes.one(st, "giveGifts", "id", r.str("giftId"), "礼物不存在");
            if (!r.str("phone").matches(PHONE)) throw fail("请输入正确的手机号码");
            if (num(gift, "price") != r.num("amount")) throw fail("金额有误");
            JsonObject goods = new JsonObject();
            goods.add("id", gift.get("id"));
            goods.add("name", gift.get("giftName"));
            goods.add("brandName", gift.get("giftName"));
            goods.add("imgs", gift.get("merchImages"));
            JsonObject price = new JsonObject();
            price.addProperty("orderAmount", (long) num(gift, "price"));
            price.addProperty("couponAmount", 0);
            price.addProperty("payAmount", (long) num(gift, "price"));
            JsonObject order = order(st, r, r.str("orderType").isEmpty() ? "20" : r.str("orderType"), goods, price);
            order.addProperty("giftPhone", r.str("phone"));
            return ok(info(order));
        });

        route(GlobalMethod.OIL_PRE_ORDER, r -> refuelOrder(st, r));

        route(GlobalMethod.PRE_PAY_ORDER, r -> {
            JsonObject order = mine(st, r, r.str("orderId"));
            if (num(order, "orderState") != UNPAID) throw fail("订单当前状态不可支付");
            JsonObject pay = new JsonObject();
            pay.addProperty("mchId", str(st.seed.getAsJsonObject("payment"), "mchId"));
            if (num(order, "payAmount") == 0) {
                // the card or the coupon covers it all: nothing goes to WeChat (empty prepayId and sign)
                paid(st, order);
                return ok(pay);
            }
            pay.addProperty("prepayId", "wx" + Store.hex(14));
            pay.addProperty("nonce", Store.hex(16));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("sign", sha256("mchId=" + str(pay, "mchId") + "&nonce=" + str(pay, "nonce") + "&prepayId="
                    + str(pay, "prepayId") + "&timestamp=" + str(pay, "timestamp")));
            order.addProperty("prepayId", str(pay, "prepayId"));
            Main.LOG.info("order " + str(order, "id") + " pre-paid, prepayId " + str(pay, "prepayId"));
            return ok(pay);
        });
        route("POST", TEST_PAY_NOTIFY, r -> {
            JsonObject order = null;
            for (JsonElement o : st.orders) if (str(o.getAsJsonObject(), "id").equals(r.str("orderId"))) order = o.getAsJsonObject();
            if (order == null) throw fail("订单不存在");
            if (num(order, "orderState") != UNPAID) throw fail("订单当前状态不可支付");
            if (str(order, "prepayId").isEmpty()) throw fail("订单未发起支付");
            if (!r.str("prepayId").isEmpty() && !r.str("prepayId").equals(str(order, "prepayId"))) throw fail("prepayId 不符");
            paid(st, order);
            return ok(order);
        });

        route(GlobalMethod.ORDER_LIST, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                JsonObject o = st.orders.get(i).getAsJsonObject();
                if (!str(o, "phone").equals(str(st.user(r), "phone"))) continue;
                if (!r.str("state").isEmpty() && !r.str("state").equals(str(o, "orderState"))) continue;
                if (!r.str("type").isEmpty() && !r.str("type").equals(str(o, "type"))) continue;
                if (!r.str("startTime").isEmpty() && str(o, "createdTime").compareTo(r.str("startTime")) < 0) continue;
                if (!r.str("endTime").isEmpty() && str(o, "createdTime").compareTo(r.str("endTime")) > 0) continue;
                out.add(o);
            }
            return okList(new Main.Page(out, r));
        });
        route(GlobalMethod.CANCEL_ORDER, r -> {
            JsonObject order = mine(st, r, r.str("orderId"));
            if (num(order, "orderState") != UNPAID) throw fail("订单当前状态不可取消");
            state(order, CANCELLED);
            Main.LOG.info("order " + str(order, "id") + " cancelled (" + r.str("type") + ")");
            return ok("取消成功");
        });
        route(GlobalMethod.ORDER_INFO + "{}", r -> ok(mine(st, r, r.id(0))));
        route(GlobalMethod.STORE_SUBMIT_ORDER, r -> storeOrder(st, r));
    }

    /**
     * A store order (type 33) from the cart: each goods' price at the store plus its checked options (price, else
     * diffPrice; times the option's count outside single-choice groups) and their checked sub-options, times its count.
     */
    private static JsonObject storeOrder(Store st, Main.Req r) {
        JsonObject store = CatalogRoutes.one(st, "stores", "storeId", r.str("storeId"), "门店不存在");
        JsonArray goodsList = r.params.has("goodsList") ? r.params.getAsJsonArray("goodsList") : new JsonArray();
        if (goodsList.size() == 0) throw fail("请选择商品");
        long amount = 0;
        JsonArray items = new JsonArray();
        for (JsonElement e : goodsList) {
            JsonObject want = e.getAsJsonObject();
            JsonObject product = null;
            for (JsonElement p : store.getAsJsonArray("products")) {
                if (str(p.getAsJsonObject(), "productId").equals(str(want, "productId"))) product = p.getAsJsonObject();
            }
            if (product == null) throw fail("商品不存在");
            long count = (long) num(want, "selectCount");
            if (count < 1 || count > num(product, "maxPurchaseQuantity")) throw fail("购买数量有误");
            long unit = (long) num(product, "price");
            JsonArray groups = product.getAsJsonArray("items");
            for (int g = 0; groups != null && g < groups.size(); g++) {
                JsonObject group = groups.get(g).getAsJsonObject();
                JsonObject chosen = null;
                JsonArray wanted = want.has("items") ? want.getAsJsonArray("items") : new JsonArray();
                for (JsonElement w : wanted) if (str(w.getAsJsonObject(), "itemId").equals(str(group, "itemId"))) chosen = w.getAsJsonObject();
                int checked = 0;
                for (JsonElement o : group.getAsJsonArray("options")) {
                    JsonObject option = o.getAsJsonObject(), mine = null;
                    for (JsonElement w : chosen == null ? new JsonArray() : chosen.getAsJsonArray("options")) {
                        if (str(w.getAsJsonObject(), "productId").equals(str(option, "productId"))) mine = w.getAsJsonObject();
                    }
                    if (mine == null || !str(mine, "checked").equals("true")) continue;
                    checked++;
                    long price = num(option, "price") > 0 ? (long) num(option, "price") : (long) num(option, "diffPrice");
                    unit += str(group, "choiceType").equals("1") ? price : price * (long) num(mine, "selectCount");
                    unit += subOptions(option, mine);
                }
                if (str(group, "choiceType").equals("1") && checked == 0) throw fail("请选择" + str(group, "itemName"));
            }
            amount += unit * count;
            JsonObject item = new JsonObject();
            item.addProperty("foodName", str(product, "productName"));
            item.addProperty("quantity", count);
            items.add(item);
        }
        JsonObject goods = new JsonObject();
        goods.add("id", store.get("storeId"));
        goods.add("name", store.get("storeName"));
        goods.add("brandName", store.get("storeName"));
        JsonArray imgs = new JsonArray();
        imgs.add(str(store, "brandLogoUrl"));
        goods.add("imgs", imgs);
        JsonObject price = new JsonObject();
        price.addProperty("orderAmount", amount);
        price.addProperty("couponAmount", 0);
        price.addProperty("payAmount", amount);
        JsonObject order = order(st, r, "33", goods, price);
        order.getAsJsonObject("detail").add("itemList", items);
        return ok(info(order));
    }

    /** The checked sub-options of a chosen option, once per unit: price, else diffPrice. */
    private static long subOptions(JsonObject option, JsonObject mine) {
        long sum = 0;
        if (!option.has("items") || !mine.has("items") || !mine.get("items").isJsonArray()) return 0;
        for (JsonElement g : mine.getAsJsonArray("items")) {
            for (JsonElement w : g.getAsJsonObject().getAsJsonArray("options")) {
                if (!str(w.getAsJsonObject(), "checked").equals("true")) continue;
                for (JsonElement sg : option.getAsJsonArray("items")) {
                    for (JsonElement so : sg.getAsJsonObject().getAsJsonArray("options")) {
                        JsonObject sub = so.getAsJsonObject();
                        if (!str(sub, "productId").equals(str(w.getAsJsonObject(), "productId"))) continue;
                        sum += num(sub, "price") > 0 ? (long) num(sub, "price") : (long) num(sub, "diffPrice");
                    }
                }
            }
        }
        return sum;
    }

    /** Coupon goods or equity goods by id. */
    static JsonObject goods(Store st, String id) {
        JsonObject g = st.find("couponGoods", "id", id);
        if (g == null) g = st.find("equityGoods", "id", id);
        if (g == null) throw fail("商品不存在");
        return g;
    }

    /** orderAmount, couponAmount, payAmount (cents) for the goods, quantity, coupon and card of the request. */
    private static JsonObject price(Store st, Main.Req r, JsonObject goods) {
        long quantity = r.str("quantity").isEmpty() ? 1 : (long) r.num("quantity");
        if (quantity < 1) throw fail("购买数量有误");
        long amount = (long) num(goods, "price") * quantity, coupon = 0, pay;
        JsonObject o = new JsonObject();
        String couponId = r.str("couponId");
        if (!couponId.isEmpty()) {
            JsonObject t = AccountRoutes.own(st, CatalogRoutes.one(st, "tickets", "id", couponId, "优惠券不可用"), r);
            if (!AccountRoutes.active(t) || !Store.has(goods, "ticketTemplates", str(t, "templateId")) || amount < num(t, "amountLimit")) {
                throw fail("优惠券不可用");
            }
            coupon = str(t, "ruleType").equals("2") ? Math.round(amount * num(t, "discountRatio")) : Math.min(amount, (long) num(t, "discountAmount"));
            o.addProperty("ticket", couponId);
        }
        pay = amount - coupon;
        if (r.str("payType").equals("0")) {
            JsonObject card = AccountRoutes.own(st, CatalogRoutes.one(st, "cards", "cardNo", r.str("cardNo"), "请选择卡券"), r);
            if (!AccountRoutes.usable(card) || !Store.has(goods, "sellCardIds", str(card, "sellCardId"))
                    || num(card, "availableBalance") < num(goods, "cardFaceValue")) {
                throw fail("该卡券不可兑换此商品");
            }
            pay = 0;
            o.addProperty("card", str(card, "cardNo"));
        }
        o.addProperty("orderAmount", amount);
        o.addProperty("couponAmount", coupon);
        o.addProperty("payAmount", pay);
        return o;
    }

    /**
     * A refuel order (type 30) at a station: amount (yuan) is the pump amount for the fuel's gun price; the pay
     * amount is it at the fuel's own price.
     */
    private static JsonObject refuelOrder(Store st, Main.Req r) {
        JsonObject refuel = r.params.has("refuelParam") && r.params.get("refuelParam").isJsonObject() ? r.params.getAsJsonObject("refuelParam") : new JsonObject();
        JsonObject station = CatalogRoutes.one(st, "oilStations", "gasStationId", str(refuel, "gasStationId"), "加油站不存在");
        JsonObject oil = null;
        for (JsonElement e : station.getAsJsonArray("oilList")) if (str(e.getAsJsonObject(), "oilId").equals(str(refuel, "oilId"))) oil = e.getAsJsonObject();
        if (oil == null) throw fail("该油站没有此油品");
        if (!Store.has(oil, "gun", str(refuel, "gunNo"))) throw fail("油枪号有误");
        long amount = Math.round(num(refuel, "amount") * 100);
        if (amount <= 0) throw fail("请输入加油金额");
        JsonObject goods = new JsonObject();
        goods.add("id", station.get("gasStationId"));
        goods.addProperty("name", str(station, "gasStationName") + " " + str(oil, "oilName"));
        goods.add("brandName", station.get("gasStationName"));
        JsonArray imgs = new JsonArray();
        imgs.add(str(station, "pic"));
        goods.add("imgs", imgs);
        JsonObject price = new JsonObject();
        price.addProperty("orderAmount", amount);
        price.addProperty("couponAmount", 0);
        price.addProperty("payAmount", Math.round(amount * num(oil, "price") / num(oil, "gunPrice")));
        JsonObject order = order(st, r, r.str("orderType").isEmpty() ? "30" : r.str("orderType"), goods, price);
        order.add("refuelParam", refuel);
        return ok(info(order));
    }

    /** The recharge account fields the goods asks for (param), each with a value; phones checked. */
    private static void checkAccounts(JsonObject goods, JsonArray accounts) {
        JsonArray wanted = goods.getAsJsonArray("param");
        if (wanted == null || wanted.size() == 0) return;
        if (accounts.size() == 0) throw fail("请输入充值账号");
        boolean all = Store.has(goods, "param", "ticket_all");
        for (JsonElement a : accounts) {
            String type = str(a.getAsJsonObject(), "type"), value = str(a.getAsJsonObject(), "value");
            if (all ? !type.matches("name|id_card|phone") : !Store.has(goods, "param", type)) throw fail("不支持的充值账号类型: " + type);
            if (type.equals("phone") && !value.matches(PHONE)) throw fail("请输入正确的手机号码");
        }
        if (all && accounts.size() < 3) throw fail("请填写姓名、身份证号和手机号");
    }

    private static JsonObject order(Store st, Main.Req r, String type, JsonObject goods, JsonObject price) {
        JsonObject user = st.user(r);
        JsonObject o = new JsonObject();
        String id = st.newId();
        o.addProperty("id", id);
        o.addProperty("orderId", id);
        o.addProperty("phone", str(user, "phone"));
        o.addProperty("type", type);
        o.addProperty("goodsId", str(goods, "id"));
        o.addProperty("productName", str(goods, "name"));
        long quantity = r.str("quantity").isEmpty() ? 1 : (long) r.num("quantity");
        o.addProperty("quantity", quantity);
        for (String k : new String[]{"orderAmount", "couponAmount", "payAmount"}) o.add(k, price.get(k));
        o.addProperty("couponId", str(price, "ticket"));
        o.addProperty("cardNo", str(price, "card"));
        o.addProperty("payType", r.str("payType").isEmpty() ? "1" : r.str("payType"));
        o.addProperty("createdTime", Store.now());
        JsonObject detail = new JsonObject();
        detail.addProperty("storeName", str(goods, "brandName"));
        JsonArray imgs = goods.has("imgs") ? goods.getAsJsonArray("imgs") : goods.getAsJsonArray("brandImages");
        detail.addProperty("upstreamBrandImg", imgs == null || imgs.size() == 0 ? "" : imgs.get(0).getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("foodName", str(goods, "name"));
        item.addProperty("quantity", quantity);
        JsonArray items = new JsonArray();
        items.add(item);
        detail.add("itemList", items);
        o.add("detail", detail);
        state(o, UNPAID);
        st.orders.add(o);
        Main.LOG.info("order " + id + " created: type " + type + ", " + str(goods, "name") + ", payAmount " + str(o, "payAmount"));
        return o;
    }

    private static JsonObject info(JsonObject order) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"orderId", "productName", "orderAmount", "couponAmount", "payAmount"}) o.add(k, order.get(k));
        return o;
    }

    private static JsonObject mine(Store st, Main.Req r, String id) {
        for (JsonElement o : st.orders) {
            if (str(o.getAsJsonObject(), "id").equals(id)) return AccountRoutes.own(st, o.getAsJsonObject(), r);
        }
        throw fail("订单不存在");
    }

    private static void state(JsonObject order, int state) {
        order.addProperty("orderState", state);
        order.addProperty("orderStateDesc", state == UNPAID ? "待付款" : state == PAID ? "交易成功" : "已取消");
    }

    /** The pay result: the order is paid; its coupon and card are used up, stock goes down, a gift reaches its phone. */
    private static void paid(Store st, JsonObject order) {
        state(order, PAID);
        order.addProperty("payTime", Store.now());
        JsonObject t = st.find("tickets", "id", str(order, "couponId"));
        if (t != null) t.addProperty("state", 1);
        JsonObject card = st.find("cards", "cardNo", str(order, "cardNo"));
        if (card != null) {
            JsonObject record = new JsonObject();
            record.addProperty("id", st.newId());
            record.addProperty("cardNo", str(card, "cardNo"));
            record.addProperty("productName", str(order, "productName"));
            record.addProperty("operateTime", Store.now());
            record.add("amount", card.get("availableBalance"));
            record.addProperty("stateDesc", "已核销");
            record.addProperty("operatorName", str(order.getAsJsonObject("detail"), "storeName"));
            st.add("cardRecords", record);
            card.addProperty("state", "4");
            card.addProperty("availableBalance", 0);
            card.addProperty("balance", "0");
            card.addProperty("updatedAt", Store.now());
        }
        JsonObject goods = st.find("couponGoods", "id", str(order, "goodsId"));
        if (goods == null) goods = st.find("equityGoods", "id", str(order, "goodsId"));
        if (goods != null && goods.has("stock")) goods.addProperty("stock", (long) (num(goods, "stock") - num(order, "quantity")));
        if (order.has("giftPhone")) {
            JsonObject from = st.find("giveGifts", "id", str(order, "goodsId"));
            JsonObject gift = from.deepCopy();
            gift.addProperty("giftId", str(from, "id"));
            gift.addProperty("id", st.newId());
            gift.addProperty("phone", str(order, "giftPhone"));
            gift.addProperty("fromPhone", str(order, "phone"));
            gift.addProperty("state", 0);
            gift.addProperty("receiveState", false);
            gift.addProperty("expireTime", Store.time(System.currentTimeMillis() + 7 * 86400000L));
            st.add("myGifts", gift);
        }
        Main.LOG.info("order " + str(order, "id") + " paid (test pay result)");
    }

    private static String sha256(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) s.append(String.format("%02X", b));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
