package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hy.check.http.model.GlobalMethod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.CatalogRoutes.all;
import static server.CatalogRoutes.one;
import static server.Main.fail;
import static server.Main.ok;
import static server.Main.okList;
import static server.Main.route;
import static server.Store.num;
import static server.Store.str;

/** Backend stand-in: login by SMS code, the session token, addresses, the card bag, coupons (tickets), gift packs and gifts. */
final class AccountRoutes {

    static final String PHONE = "1\\d{10}";

    static void register(Store st) {
        route(GlobalMethod.GET_CODE, r -> {
            String phone = r.str("phone");
            if (!phone.matches(PHONE)) throw fail("请输入正确的手机号");
            String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
            st.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60000)});
            // Unlike a real SMS login, no message is sent: the code, kept in smsCodes for five
            // minutes, only reaches the server log.
            Main.LOG.info("SMS code for " + phone + " (" + r.str("type") + "): " + code);
            return ok("验证码已发送");
        });
        route(GlobalMethod.PHONE_LOGIN, r -> {
            String phone = r.str("phone");
            checkCode(st, phone, r.str("verifyCode"));
            JsonObject user = st.users.get(phone);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("phone", phone);
                user.addProperty("userId", st.newId());
                user.addProperty("nickName", "用户" + phone.substring(7));
                user.addProperty("city", "");
                user.addProperty("areaId", "");
                st.users.put(phone, user);
            }
            String token = Store.hex(16);
            st.sessions.put(token, phone);
            Main.LOG.info("login " + phone + ", token " + token);
            return ok(session(user, token));
        });
        route(GlobalMethod.WECHAT_LOGIN, r -> {
            // Every WeChat login is refused, because this server cannot check the authorization
            // code with WeChat.
            throw fail("微信登录不可用：无法向微信核验授权码");
        });
        route(GlobalMethod.BIND_PHONE, r -> {
            JsonObject user = st.user(r);
            String old = str(user, "phone"), phone = r.str("phone");
            checkCode(st, phone, r.str("verifyCode"));
            if (!phone.equals(old)) {
                if (st.users.containsKey(phone)) throw fail("该手机号已绑定其他账号");
                for (String kind : new String[]{"cards", "tickets", "addresses", "myGifts", "giftPacks"}) {
                    for (JsonObject o : st.list(kind)) if (old.equals(str(o, "phone"))) o.addProperty("phone", phone);
                }
                for (JsonElement o : st.orders) if (old.equals(str(o.getAsJsonObject(), "phone"))) o.getAsJsonObject().addProperty("phone", phone);
                st.users.remove(old);
                user.addProperty("phone", phone);
                st.users.put(phone, user);
                st.sessions.replaceAll((token, p) -> p.equals(old) ? phone : p);
            }
            return ok(session(user, r.token));
        });

        route("GET", GlobalMethod.GET_ADDRESS_LIST, r -> {
            List<JsonObject> out = mine(st, "addresses", r);
            out.sort(Comparator.comparing(a -> !str(a, "isDefault").equals("true")));
            return okList(new Main.Page(out, all(r)));
        });
        route(GlobalMethod.GET_ADDRESS_LIST + "/{}", r -> {
            JsonObject address = own(st, one(st, "addresses", "id", r.id(0), "地址不存在"), r);
            if (r.method.equals("GET")) return ok(address);
            if (r.str("isDefault").matches("1|true")) {
                for (JsonObject a : mine(st, "addresses", r)) a.addProperty("isDefault", a == address);
            }
            return ok("修改成功");
        });

        route(GlobalMethod.GET_CARD_BAG, r -> {
            JsonObject goods = r.str("merchId").isEmpty() ? null : st.find("equityGoods", "id", r.str("merchId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : mine(st, "cards", r)) {
                if (r.num("cardKindId") > 0 && num(c, "cardKindId") != r.num("cardKindId")) continue;
                if (r.num("cardState") > 0 && num(c, "state") != r.num("cardState")) continue;
                if (r.str("canUse").equals("true") && !usable(c)) continue;
                if (r.num("faceValue") > 0 && num(c, "faceValue") < r.num("faceValue")) continue;
                if (goods != null && !Store.has(goods, "sellCardIds", str(c, "sellCardId"))) continue;
                out.add(card(c));
            }
            return ok(new Main.Page(out, r).asResult("records"));
        });
        route(GlobalMethod.COUPON_CARD, r -> {
            JsonObject user = st.user(r);
            String password = r.str("password");
            for (JsonObject c : st.list("cards")) {
                if (!password.isEmpty() && (password.equals(str(c, "password")) || password.equals(str(c, "cardKey")))
                        && str(c, "phone").isEmpty() && !str(c, "state").equals("4")) {
                    c.addProperty("phone", str(user, "phone"));
                    c.addProperty("updatedAt", Store.now());
                    Main.LOG.info("card " + str(c, "cardNo") + " bound to " + str(user, "phone"));
                    return ok("绑定成功");
                }
            }
            throw fail("密码不正确或已使用");
        });
        route(GlobalMethod.COUPON_INFO + "{}", r -> ok(card(own(st, one(st, "cards", "cardNo", r.id(0), "卡券不存在"), r))));
        route("mall/{}/branderOrders", r -> {
            own(st, one(st, "cards", "cardNo", r.id(0), "卡券不存在"), r);
            return okList(new Main.Page(CatalogRoutes.where(st.list("cardRecords"), "cardNo", r.id(0)), all(r)));
        });

        route(GlobalMethod.USABLE_COUPON_LIST, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : mine(st, "tickets", r)) {
                if (active(t)) out.add(ticket(st, t));
            }
            return ok(new Main.Page(out, r).asResult("list"));
        });
        route(GlobalMethod.UNUSABLE_COUPON_LIST, r -> ok(new Main.Page(waiting(st, mine(st, "tickets", r), null), r).asResult("list")));
        route(GlobalMethod.USABLE_COUPON, r -> {
            JsonObject goods = OrderRoutes.goods(st, r.str("merchandiseId"));
            List<JsonObject> usable = new ArrayList<>();
            for (JsonObject t : mine(st, "tickets", r)) {
                if (active(t) && Store.has(goods, "ticketTemplates", str(t, "templateId")) && num(goods, "price") >= num(t, "amountLimit")) {
                    usable.add(ticket(st, t));
                }
            }
            JsonObject o = new JsonObject();
            o.add("usableTickets", Main.GSON.toJsonTree(usable));
            o.add("unusableTicketItems", Main.GSON.toJsonTree(waiting(st, mine(st, "tickets", r), goods)));
            return ok(o);
        });
        route(GlobalMethod.EXCHANGEABLE_EQUITY_LIST + "{}/merchandises", r -> {
            JsonObject t = own(st, one(st, "tickets", "id", r.id(0), "优惠券不存在"), r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.list("equityGoods")) if (Store.has(g, "ticketTemplates", str(t, "templateId"))) out.add(g);
            return ok(new Main.Page(out, r).asResult("list"));
        });

        route(GlobalMethod.GIFT_INFO, r -> {
            JsonObject pack = pack(st, r, r.str("cdk")).deepCopy();
            JsonObject gift = pack.getAsJsonObject("giftVo");
            gift.add("mallMerch", st.find("couponGoods", "id", str(gift, "mallMerchId")));
            return ok(pack);
        });
        route(GlobalMethod.BIND_GIFT_INFO, r -> {
            JsonObject pack = pack(st, r, r.str("cdk"));
            pack.addProperty("phone", str(st.user(r), "phone"));
            return ok("绑定成功");
        });
        route(GlobalMethod.EXCHANGE_GIFT_INFO, r -> {
            JsonObject pack = pack(st, r, r.str("code", "cdk"));
            if (str(pack, "phone").isEmpty()) throw fail("请先绑定礼包");
            JsonArray accounts = accounts(r.params.get("rechargeParams"));
            if (accounts.size() == 0) throw fail("请输入充值账号");
            pack.addProperty("exchanged", true);
            pack.add("rechargeParams", accounts);
            pack.addProperty("exchangedTime", Store.now());
            return ok("领取成功");
        });
        route(GlobalMethod.GIVE_GIFT_LIST, r -> {
            List<JsonObject> out = new ArrayList<>(st.list("giveGifts"));
            if (r.str("orderByPrice").equals("true")) out.sort(Comparator.comparingDouble(g -> num(g, "price")));
            return okList(new Main.Page(out, r));
        });
        route(GlobalMethod.MY_GIFT_LIST, r -> okList(new Main.Page(CatalogRoutes.where(mine(st, "myGifts", r), "state", r.str("state")), r)));
        route(GlobalMethod.MY_GIFT_RECEIVE_BIND + "{}", r -> {
            JsonObject gift = own(st, one(st, "myGifts", "id", r.id(0), "礼包不存在"), r);
            if (num(gift, "state") != 0 || Store.millis(str(gift, "expireTime")) < System.currentTimeMillis()) throw fail("礼包已领取或已过期");
            gift.addProperty("receiveState", true);
            return ok("领取成功");
        });
        route(GlobalMethod.MY_GIFT_RECEIVE_RECHARGE, r -> {
            JsonObject gift = own(st, one(st, "myGifts", "id", r.str("recordId"), "礼包不存在"), r);
            if (!str(gift, "receiveState").equals("true") || num(gift, "state") != 0) throw fail("请先领取礼包");
            JsonArray accounts = accounts(r.params.get("parameterMap"));
            if (accounts.size() == 0) throw fail("请输入充值账号");
            for (JsonElement a : accounts) {
                JsonObject acc = a.getAsJsonObject();
                if (str(acc, "type").equals("phone") && !str(acc, "value").matches(PHONE)) throw fail("请输入正确的手机号码");
            }
            gift.addProperty("state", 2);
            gift.add("rechargeParams", accounts);
            gift.addProperty("receivedTime", Store.now());
            return ok("领取成功");
        });
    }

    private static void checkCode(Store st, String phone, String code) {
        String[] sent = st.smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) throw fail("验证码错误");
        st.smsCodes.remove(phone);
    }

    private static JsonObject session(JsonObject user, String token) {
        JsonObject o = user.deepCopy();
        o.addProperty("sessionId", token);
        return o;
    }

    /** The caller's items of a kind. */
    static List<JsonObject> mine(Store st, String kind, Main.Req r) {
        return CatalogRoutes.where(st.list(kind), "phone", str(st.user(r), "phone"));
    }

    /** The item if it is the caller's. */
    static JsonObject own(Store st, JsonObject o, Main.Req r) {
        if (!str(o, "phone").equals(str(st.user(r), "phone"))) throw fail("无权访问");
        return o;
    }

    static boolean usable(JsonObject card) {
        return str(card, "state").equals("1") && num(card, "availableBalance") > 0
                && Store.millis(str(card, "expireTime")) > System.currentTimeMillis();
    }

    /** A card as the app sees it: no password, with its state described. */
    private static JsonObject card(JsonObject c) {
        JsonObject o = c.deepCopy();
        o.remove("password");
        String state = str(c, "state");
        boolean expired = Store.millis(str(c, "expireTime")) < System.currentTimeMillis();
        o.addProperty("stateDesc", expired ? "已过期" : state.equals("1") ? "可使用" : state.equals("2") ? "已锁定" : "已使用");
        return o;
    }

    static boolean active(JsonObject t) {
        long now = System.currentTimeMillis();
        return num(t, "state") == 0 && Store.millis(str(t, "effectiveTime")) <= now && Store.millis(str(t, "expiresTime")) > now;
    }

    private static JsonObject ticket(Store st, JsonObject t) {
        JsonObject o = t.deepCopy();
        boolean goods = false;
        for (JsonObject g : st.list("equityGoods")) goods |= Store.has(g, "ticketTemplates", str(t, "templateId"));
        o.addProperty("hasMerchandise", goods);
        return o;
    }

    /** Unused tickets not yet in effect (for the goods, when given), grouped by the day they take effect. */
    private static List<JsonObject> waiting(Store st, List<JsonObject> tickets, JsonObject goods) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<JsonObject> sorted = new ArrayList<>(tickets);
        sorted.sort(Comparator.comparing(t -> str(t, "effectiveTime")));
        for (JsonObject t : sorted) {
            if (num(t, "state") != 0 || Store.millis(str(t, "effectiveTime")) <= System.currentTimeMillis()) continue;
            if (goods != null && !Store.has(goods, "ticketTemplates", str(t, "templateId"))) continue;
            String day = str(t, "effectiveTime").substring(0, 10);
            JsonObject g = groups.get(day);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("effectiveTime", str(t, "effectiveTime"));
                g.addProperty("expiresTime", str(t, "expiresTime"));
                g.add("tickets", new JsonArray());
                g.add("unusableTickets", new JsonArray());
                groups.put(day, g);
            }
            g.getAsJsonArray(goods == null ? "tickets" : "unusableTickets").add(ticket(st, t));
        }
        for (JsonObject g : groups.values()) g.remove(goods == null ? "unusableTickets" : "tickets");
        return new ArrayList<>(groups.values());
    }

    /** A gift pack by CDK that is free or already the caller's, and not yet exchanged. */
    private static JsonObject pack(Store st, Main.Req r, String cdk) {
        String phone = str(st.user(r), "phone");
        JsonObject pack = one(st, "giftPacks", "cdk", cdk, "请输入正确的CDK");
        if (!str(pack, "phone").isEmpty() && !str(pack, "phone").equals(phone) || str(pack, "exchanged").equals("true")) {
            throw fail("礼包已被领取");
        }
        return pack;
    }

    /**
     * The recharge accounts of a [{type|key, value|account}] list, or of a {key: [...]} map of such lists, as
     * {type, value} pairs with a value.
     */
    static JsonArray accounts(JsonElement params) {
        JsonArray out = new JsonArray();
        List<JsonElement> lists = new ArrayList<>();
        if (params != null && params.isJsonArray()) lists.add(params);
        if (params != null && params.isJsonObject()) lists.addAll(params.getAsJsonObject().asMap().values());
        for (JsonElement list : lists) {
            if (!list.isJsonArray()) continue;
            for (JsonElement p : list.getAsJsonArray()) {
                JsonObject in = p.getAsJsonObject();
                String type = str(in, "type").isEmpty() ? str(in, "key") : str(in, "type");
                String value = str(in, "value").isEmpty() ? str(in, "account") : str(in, "value");
                if (value.isEmpty()) continue;
                JsonObject a = new JsonObject();
                a.addProperty("type", type);
                a.addProperty("value", value);
                out.add(a);
            }
        }
        return out;
    }
}
