package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hy.check.http.model.GlobalMethod;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Main.fail;
import static server.Main.ok;
import static server.Main.okList;
import static server.Main.route;
import static server.Store.num;
import static server.Store.str;

/** Backend stand-in, public catalogue: pictures, cities, places, dictionaries, coupon goods, brands, deals, stores, oil stations. */
final class CatalogRoutes {

    static void register(Store st) {
        // the paths of GlobalMethod.USER_AGREEMENT / PRIVACY_POLICY, copied: reading those constants would load
        // GlobalMethod, fixing their base URL before a test has set app.api.base
        route("h5/agreement/user", r -> page(st, "user"));
        route("h5/agreement/privacy", r -> page(st, "privacy"));

        route(GlobalMethod.GET_PICTURES, r -> okList(new Main.Page(pictures(st, r.str("id")), r)));

        route(GlobalMethod.GET_CITY_LIST, r -> {
            Map<String, List<JsonObject>> byLetter = new TreeMap<>();
            for (JsonObject c : st.list("cities")) {
                if (!str(c, "name").contains(r.str("name"))) continue;
                byLetter.computeIfAbsent(str(c, "letter"), k -> new ArrayList<>()).add(c);
            }
            return ok(byLetter);
        });
        route(GlobalMethod.GET_LOCATE_BY_PLACE, r -> {
            String address = r.str("address");
            for (JsonObject c : st.list("cities")) {
                String name = str(c, "name");
                if (!address.isEmpty() && (address.contains(name) || address.contains(name.replace("市", "")))) {
                    JsonObject o = new JsonObject();
                    o.add("longitude", c.get("longitude"));
                    o.add("latitude", c.get("latitude"));
                    return ok(o);
                }
            }
            throw fail("未找到该地址: " + address);
        });
        route(GlobalMethod.GET_PLACE_BY_LOCATE, r -> {
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject c : st.list("cities")) {
                double m = Store.distance(r.num("lat"), r.num("lng"), num(c, "latitude"), num(c, "longitude"));
                if (m < best) {
                    best = m;
                    nearest = c;
                }
            }
            return ok(nearest);
        });

        route(GlobalMethod.GET_DICT, r -> okList(new Main.Page(where(st.list("dicts"), "code", r.str("code")), all(r))));
        route(GlobalMethod.GET_OIL_NUM, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject dict : where(st.list("dicts"), "code", "oil")) {
                JsonObject o = new JsonObject();
                o.add("id", dict.get("id"));
                o.add("name", dict.get("name"));
                out.add(o);
            }
            return okList(new Main.Page(out, all(r)));
        });
        route(GlobalMethod.GET_TEXT_MESSAGE, r -> ok(one(st, "messages", "id", r.str("id"), "消息不存在")));

        route(GlobalMethod.COUPON_GOODS_LIST, r -> {
            String types = r.str("cardKindIds");
            String industry = r.str("industryId");
            String keyword = r.str("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.list("couponGoods")) {
                if (!types.isEmpty() && !("," + types + ",").contains("," + str(g, "bizType") + ",")) continue;
                if (!industry.isEmpty() && !industry.equals(str(g, "industryId")) && !industry.equals(str(g, "brandId"))) continue;
                if (!keyword.isEmpty() && !(str(g, "name") + str(g, "brandName")).contains(keyword)) continue;
                out.add(g);
            }
            String sort = r.str("sortBy");
            String field = sort.equals("price") ? "price" : sort.equals("popularity") ? "sales" : sort.equals("suggest") ? "suggest" : "sort";
            Comparator<JsonObject> by = Comparator.comparingDouble(g -> num(g, field));
            // default order: ascending seed order; price/suggest/popularity follow sortOrder (desc by default)
            boolean desc = field.equals("sort") ? r.str("sortOrder").equals("asc") : !r.str("sortOrder").equals("asc");
            out.sort(desc ? by.reversed() : by);
            return okList(new Main.Page(out, r));
        });
        route(GlobalMethod.GET_COUPON_BRAND_LIST, r -> okList(new Main.Page(st.list("couponBrands"), all(r))));
        route(GlobalMethod.GET_INDUSTRY_LIST, r -> okList(new Main.Page(st.list("industries"), all(r))));
        route(GlobalMethod.GET_BRAND_INFO + "{}", r -> ok(one(st, "brands", "id", r.id(0), "品牌不存在")));
        route(GlobalMethod.GET_BUSINESS_LIST, r -> {
            List<JsonObject> out = where(st.list("businessAreas"), "sellerId", r.str("sellerId"));
            return okList(new Main.Page(where(out, "cityId", r.str("cityId", "areaId")), all(r)));
        });

        route(GlobalMethod.GET_LIVE_EQUITY_LIST, r -> okList(new Main.Page(deals(st, r), r)));
        route(GlobalMethod.GET_LIVE_DIALOG_LIST, r -> {
            double faceValue = r.num("faceValue");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : deals(st, r)) {
                if (num(o, "dataType") == 1 && num(o, "faceValue") <= faceValue) out.add(o);
            }
            return okList(new Main.Page(out, r));
        });
        route(GlobalMethod.GET_LIVE_EQUITY_INFO + "{}", r -> ok(one(st, "liveEquities", "productId", r.id(0), "商品不存在")));

        route(GlobalMethod.GET_STORE_INFO, r -> {
            List<JsonObject> out = where(st.list("stores"), "brandId", r.str("mallBrandId"));
            return okList(new Main.Page(near(where(out, "regionId", r.str("regionId")), r), r));
        });
        // the store (StoreInfo) with its products
        route(GlobalMethod.GET_STORE_INFO + "{}/products", r -> ok(one(st, "stores", "storeId", r.id(0), "门店不存在")));
        route(GlobalMethod.GET_STORE_INFO + "{}/products/{}", r -> {
            JsonObject store = one(st, "stores", "storeId", r.id(0), "门店不存在");
            for (JsonElement e : store.getAsJsonArray("products")) {
                if (str(e.getAsJsonObject(), "productId").equals(r.id(1))) return ok(e);
            }
            throw fail("商品不存在");
        });
        route(GlobalMethod.STORE_LIST, r -> {
            String brand = r.str("brandCode", "keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : st.list("stores")) {
                if (brand.isEmpty() || brand.equals(str(o, "brandCode")) || str(o, "storeName").contains(brand)) out.add(o);
            }
            return okList(new Main.Page(near(out, r), r));
        });

        route(GlobalMethod.GET_OIL_STORE_LIST + "/station", r -> {
            String oilId = r.str("oilId");
            String oilName = r.str("oilName");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : st.list("oilStations")) {
                JsonObject oil = fuel(o, oilId, oilName);
                if (oil == null) continue;
                if (r.str("status").equals("1") && num(o, "businessStatus") != 1) continue;
                if (!str(o, "gasStationName").contains(r.str("stationName"))) continue;
                JsonObject copy = o.deepCopy();
                copy.add("oil", oil);
                out.add(copy);
            }
            return ok(new Main.Page(near(out, r, true), r).asResult("list"));
        });
        route(GlobalMethod.GET_OIL_STORE_LIST + "/{}", r -> {
            JsonObject copy = one(st, "oilStations", "gasStationId", r.id(0), "加油站不存在").deepCopy();
            copy.add("oil", fuel(copy, r.str("oilId"), r.str("oilName")));
            return ok(copy);
        });

        route(GlobalMethod.EQUITY_GOODS_LIST, r -> {
            String card = r.str("sellCardId");
            double cardFace = r.num("cardFaceValue");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : st.list("equityGoods")) {
                if (!card.isEmpty() && !card.equals("0") && !Store.has(g, "sellCardIds", card)) continue;
                if (cardFace > 0 && num(g, "cardFaceValue") > cardFace) continue;
                out.add(g);
            }
            return okList(new Main.Page(out, r));
        });
    }

    private static Object page(Store st, String which) {
        return new Main.Raw("text/html; charset=utf-8", str(st.seed.getAsJsonObject("agreements"), which).getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> pictures(Store st, String id) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : st.list("pictures")) if (str(p, "id").equals(id)) out.add(str(p, "url"));
        return out;
    }

    /** A request that takes the whole list in one page. */
    static Main.Req all(Main.Req r) {
        Main.Req a = new Main.Req();
        a.params.addProperty("pageSize", Integer.MAX_VALUE);
        return a;
    }

    /** The items whose field equals the value; all of them for an empty value. */
    static List<JsonObject> where(List<JsonObject> in, String field, String value) {
        if (value.isEmpty()) return in;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (value.equals(str(o, field))) out.add(o);
        return out;
    }

    static JsonObject one(Store st, String kind, String field, String value, String missing) {
        JsonObject o = st.find(kind, field, value);
        if (o == null) throw fail(missing);
        return o;
    }

    /** The station's fuel matching the id or name (its first fuel when both are empty), or null. */
    private static JsonObject fuel(JsonObject station, String oilId, String oilName) {
        for (JsonElement e : station.getAsJsonArray("oilList")) {
            JsonObject oil = e.getAsJsonObject();
            if (oilId.isEmpty() && oilName.isEmpty() || oilId.equals(str(oil, "oilId")) || !oilName.isEmpty() && oilName.equals(str(oil, "oilName"))) {
                return oil;
            }
        }
        return null;
    }

    static List<JsonObject> near(List<JsonObject> in, Main.Req r) {
        return near(in, r, false);
    }

    /**
     * Copies with the distance in metres from the device (the latitude/longitude headers) and the
     * latitude/longitude parameters (a picked place), the one first that paramsFirst says, nearest first; in
     * seed order when neither is known.
     */
    static List<JsonObject> near(List<JsonObject> in, Main.Req r, boolean paramsFirst) {
        double lat = paramsFirst ? r.num("latitude") : parseNum(r.header("latitude"));
        double lng = paramsFirst ? r.num("longitude") : parseNum(r.header("longitude"));
        if (lat == 0 && lng == 0) {
            lat = paramsFirst ? parseNum(r.header("latitude")) : r.num("latitude");
            lng = paramsFirst ? parseNum(r.header("longitude")) : r.num("longitude");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) {
            JsonObject c = o.deepCopy();
            if (lat != 0 || lng != 0) c.addProperty("distance", Store.distance(lat, lng, num(o, "latitude"), num(o, "longitude")));
            out.add(c);
        }
        if (lat != 0 || lng != 0) out.sort(Comparator.comparingDouble(o -> num(o, "distance")));
        return out;
    }

    private static double parseNum(String s) {
        try {
            return s.isEmpty() || s.equals("null") ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Group-buy deals and stores under the list filters: price, rating, business area, city, keyword, industry, brand, type, face value. */
    private static List<JsonObject> deals(Store st, Main.Req r) {
        double priceMin = r.num("priceMin"), priceMax = r.num("priceMax");
        double starMin = r.num("starMin"), starMax = r.num("starMax");
        double areaLat = r.num("latitude"), areaLng = r.num("longitude");
        String text = r.str("text"), industry = r.str("industry"), brand = r.str("branderId", "mallBrandId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.list("liveEquities")) {
            double price = num(o, "faceValue");
            if (priceMin > 0 && price < priceMin || priceMax > 0 && price > priceMax) continue;
            if (starMin > 0 && num(o, "star") < starMin || starMax > 0 && num(o, "star") > starMax) continue;
            if ((areaLat != 0 || areaLng != 0) && Store.distance(areaLat, areaLng, num(o, "latitude"), num(o, "longitude")) > 2000) continue;
            if (!r.str("areaId").isEmpty() && !r.str("areaId").equals(str(o, "cityId"))) continue;
            if (!text.isEmpty() && !text.equals(str(o, "industryId"))
                    && !(str(o, "productName") + str(o, "storeName") + str(o, "subtitle") + str(o, "industryName")).contains(text)) continue;
            if (!industry.isEmpty() && !industry.equals(str(o, "industryId")) && !str(o, "industryName").contains(industry)) continue;
            if (!brand.isEmpty() && !brand.equals(str(o, "branderId"))) continue;
            if (!r.str("dataType").isEmpty() && !r.str("dataType").equals(str(o, "dataType"))) continue;
            // a card's face value: the deals it can pay for
            if (r.num("faceValue") > 0 && (num(o, "dataType") != 1 || num(o, "faceValue") > r.num("faceValue"))) continue;
            out.add(o);
        }
        return near(out, r);
    }
}
