/*
 * Cart, orders and payment of the Glass stub server (part of the stand-in backend written for
 * this project); also the stand-in of the client-IP look-up (/cityjson). Paying an order marks
 * it paid and shipped at once, so CheckOrder has a shipment to show for every paid order.
 */
package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.StubServer.Request;

final class OrderApi implements StubServer.Area {

    /** The AddToCart body. */
    static final class AddToCartBody {
        int user_id;
        int goods_id;
        int quantity;
        int degree_eyes_reportId;
        int degree;
        int lens;
        int lens_myopic_material;
        String rim_color;
        String lens_sun_color;
    }

    /** The SubmitOrder body; user_id is a string there. */
    static final class SubmitBody {
        String user_id;
        int address_book_id;
        List<SubmitLine> OrderGoods;
    }

    static final class SubmitLine {
        int goods_id;
        int goods_property_id;
        double goods_price;
        int quantity;
    }

    private final Store store;

    OrderApi(Store store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Request req) {
        switch (route) {
            case "POST /Api/ShoppingCart/AddToCart":
                return addToCart(req);
            case "GET /Api/ShoppingCart/GetCartGoodsList":
                return cartList(req);
            case "PUT /Api/ShoppingCart/ChangeCartGoodsQuantity":
                return changeQuantity(req);
            case "DELETE /Api/ShoppingCart/DeleteCartGoods":
                return deleteCartRows(req);
            case "GET /Api/Order/GetOrderConfirm":
                return confirm(req);
            case "POST /Api/Order/SubmitOrder":
                return submit(req);
            case "GET /Api/Order/GetOrderListPaging":
                return orderList(req);
            case "GET /Api/Order/GetOrderDetail":
                return orderDetail(req);
            case "GET /Api/Order/CheckOrder":
                return checkOrder(req);
            case "DELETE /Api/Order/DeleteOrder":
                return cancelOrders(req);
            case "PUT /Api/Order/PayOrder":
                return pay(req);
            case "GET /Api/System/GetPayKey":
                // The pay key is a fixed string here, the same for every request and user, so
                // nothing the client signs or encrypts with it can be checked by a real payment
                // provider.
                return StubServer.ok("stub-alipay-key");
            case "POST /Api/System/GetWeChatPrepayId":
                return prepayId(req);
            case "GET /cityjson":
                // Only cip reflects the caller; cid and cname are fixed values here, whereas the
                // look-up this imitates gives the region of the caller's address.
                return StubServer.Reply.text("var returnCitySN = {\"cip\": \"" + req.remoteIp
                        + "\", \"cid\": \"00\", \"cname\": \"LOCAL\"};", "application/javascript; charset=utf-8");
            default:
                return null;
        }
    }

    /** "r:g:b" with at least three numeric parts, as the app's colour parser needs. */
    private static boolean isColor(String s) {
        if (s == null || s.split(":").length < 3) {
            return false;
        }
        try {
            for (String part : s.split(":")) {
                Double.parseDouble(part);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Ids sent as one value "1,2,3" (a plural parameter name). */
    private static List<Integer> ids(String value) {
        List<Integer> ids = new ArrayList<>();
        for (String s : String.valueOf(value).split(",")) {
            ids.add(Request.toInt(s));
        }
        return ids;
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    // ---- cart --------------------------------------------------------------------------------

    /** A cart row as the cart (and, with more fields, the order confirmation) reads it. */
    private Map<String, Object> cartJson(Store.CartRow row, boolean confirm) {
        Store.Goods g = store.goods.get(row.goodsId);
        Store.Property p = store.properties.get(row.propertyId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", row.id);
        m.put("goods_id", row.goodsId);
        m.put("goods_property_id", row.propertyId);
        m.put("quantity", row.quantity);
        m.put("add_time", row.addTime);
        m.put("goods_price", GoodsApi.price(p));
        m.put("rim_name", g.design.RimName);
        m.put("leg_name", g.design.LegName);
        m.put("lens", p.lens);
        if (confirm) {
            Store.Report report = store.reports.get(p.degree_eyes_reportId);
            m.put("rim_color", p.rim_color);
            m.put("lens_myopic_material", p.lens_myopic_material);
            m.put("lens_sun_color", p.lens_sun_color);
            m.put("degree", p.degree);
            m.put("degree_eyes_report", report == null ? null : report.title);
        }
        return m;
    }

    /** Each add makes a goods property from the JSON, then a cart row for it. */
    private Object addToCart(Request req) {
        AddToCartBody b = req.json(AddToCartBody.class);
        if (b == null || !store.users.containsKey(b.user_id)) {
            return StubServer.fail("用户不存在");
        }
        if (!store.goods.containsKey(b.goods_id)) {
            return StubServer.fail("商品不存在");
        }
        if (b.quantity < 1 || !isColor(b.rim_color) || (b.lens == 2 && !isColor(b.lens_sun_color))) {
            return StubServer.fail("商品参数无效");
        }
        Store.Property p = new Store.Property();
        p.id = store.nextId("property");
        p.goods_id = b.goods_id;
        p.lens = b.lens;
        p.lens_myopic_material = b.lens_myopic_material;
        p.lens_sun_color = b.lens_sun_color;
        p.rim_color = b.rim_color;
        p.degree = b.degree;
        p.degree_eyes_reportId = b.degree_eyes_reportId;
        store.properties.put(p.id, p);
        Store.CartRow row = new Store.CartRow();
        row.id = store.nextId("cart");
        row.userId = b.user_id;
        row.goodsId = b.goods_id;
        row.propertyId = p.id;
        row.quantity = b.quantity;
        row.addTime = StubServer.now();
        store.cart.put(row.id, row);
        return StubServer.ok(row.id);
    }

    /** A user's cart, newest first, GoodsApi.PAGE_SIZE a page. */
    private Object cartList(Request req) {
        int userId = req.intParam("userid");
        List<Store.CartRow> mine = new ArrayList<>();
        for (Store.CartRow row : Store.newestFirst(store.cart)) {
            if (row.userId == userId) {
                mine.add(row);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.CartRow row : StubServer.page(mine, req.intParam("pageIndex"), GoodsApi.PAGE_SIZE)) {
            data.add(cartJson(row, false));
        }
        return StubServer.ok(data);
    }

    /** The body is the new quantity as bare text. */
    private Object changeQuantity(Request req) {
        Store.CartRow row = store.cart.get(req.intParam("cartGoodsid"));
        int quantity = Request.toInt(req.body);
        if (row == null) {
            return StubServer.fail("购物车商品不存在");
        }
        if (quantity < 1) {
            return StubServer.fail("数量无效");
        }
        row.quantity = quantity;
        return StubServer.ok(quantity);
    }

    private Object deleteCartRows(Request req) {
        List<Integer> ids = ids(req.param("cartGoodsIds"));
        for (int id : ids) {
            if (!store.cart.containsKey(id)) {
                return StubServer.fail("购物车商品不存在");
            }
        }
        for (int id : ids) {
            store.cart.remove(id);
        }
        return StubServer.ok(null);
    }

    // ---- orders ------------------------------------------------------------------------------

    private Store.Address defaultAddress(int userId) {
        for (Store.Address a : store.addresses.values()) {
            if (a.user_id == userId && a.is_default == 1) {
                return a;
            }
        }
        return null;
    }

    /** The user's cart rows among cartids, in the order sent; Data always has a Goods list. */
    private Object confirm(Request req) {
        int userId = req.intParam("userid");
        List<Map<String, Object>> goods = new ArrayList<>();
        for (String id : req.params("cartids")) {
            Store.CartRow row = store.cart.get(Request.toInt(id));
            if (row != null && row.userId == userId) {
                goods.add(cartJson(row, true));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Goods", goods);
        data.put("DefaultAddress", defaultAddress(userId));
        if (goods.isEmpty()) {
            return StubServer.status(1, data, "没有可结算的商品");
        }
        return StubServer.ok(data);
    }

    private Object submit(Request req) {
        SubmitBody b = req.json(SubmitBody.class);
        int userId = b == null ? -1 : Request.toInt(b.user_id);
        if (!store.users.containsKey(userId)) {
            return StubServer.fail("用户不存在");
        }
        Store.Address a = store.addresses.get(b.address_book_id);
        if (a == null || a.user_id != userId) {
            return StubServer.fail("请选择收货地址");
        }
        if (b.OrderGoods == null || b.OrderGoods.isEmpty()) {
            return StubServer.fail("订单没有商品");
        }
        Store.Order o = new Store.Order();
        for (SubmitLine l : b.OrderGoods) {
            Store.Property p = store.properties.get(l.goods_property_id);
            if (!store.goods.containsKey(l.goods_id) || p == null || p.goods_id != l.goods_id || l.quantity < 1) {
                return StubServer.fail("商品不存在");
            }
            Store.OrderLine line = new Store.OrderLine();
            line.goodsId = l.goods_id;
            line.propertyId = l.goods_property_id;
            line.quantity = l.quantity;
            line.price = GoodsApi.price(p);
            o.lines.add(line);
            o.amount = round(o.amount + line.price * line.quantity);
        }
        o.id = store.nextId("order");
        o.orderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", o.id);
        o.userId = userId;
        o.addressId = a.id;
        o.acceptName = a.accept_name;
        o.area = a.area;
        o.address = a.address;
        o.mobile = a.mobile;
        o.addTime = StubServer.now();
        store.orders.put(o.id, o);
        removeOrderedRows(o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payamount", o.amount);
        data.put("id", o.id);
        return StubServer.ok(data);
    }

    /** The cart rows of the order's user with the same goods and property as one of its lines. */
    private void removeOrderedRows(Store.Order o) {
        for (Iterator<Store.CartRow> it = store.cart.values().iterator(); it.hasNext(); ) {
            Store.CartRow row = it.next();
            for (Store.OrderLine line : o.lines) {
                if (row.userId == o.userId && row.goodsId == line.goodsId && row.propertyId == line.propertyId) {
                    it.remove();
                    break;
                }
            }
        }
    }

    private Map<String, Object> orderJson(Store.Order o) {
        List<Map<String, Object>> goods = new ArrayList<>();
        int number = 0;
        for (Store.OrderLine line : o.lines) {
            Store.Property p = store.properties.get(line.propertyId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("order_id", o.id);
            m.put("goods_id", line.goodsId);
            m.put("goods_property_id", line.propertyId);
            m.put("name", store.goods.get(line.goodsId).design.RimName);
            m.put("quantity", line.quantity);
            m.put("price", line.price);
            m.put("file_path", GoodsApi.savePath(line.goodsId));
            m.put("lens", p.lens);
            m.put("eyes_reportId", p.degree_eyes_reportId);
            goods.add(m);
            number += line.quantity;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("order_no", o.orderNo);
        m.put("amount", o.amount);
        m.put("status", o.status);
        m.put("goods_number", number);
        m.put("express_fee", 0);
        m.put("add_time", o.addTime);
        m.put("goods", goods);
        return m;
    }

    /** Status 0 lists every order, another value the orders with that status; newest first. */
    private Object orderList(Request req) {
        int userId = req.intParam("userid");
        int status = req.intParam("status");
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : Store.newestFirst(store.orders)) {
            if (o.userId == userId && (status == 0 || o.status == status)) {
                mine.add(o);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Order o : StubServer.page(mine, req.intParam("pageIndex"), GoodsApi.PAGE_SIZE)) {
            data.add(orderJson(o));
        }
        return StubServer.ok(data);
    }

    /** "<name>：<value>" for the first names.length entries of a design list (names fill in unnamed ones). */
    private static List<String> paraTexts(List<Store.Para> paras, String... names) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Store.Para p = paras != null && i < paras.size() ? paras.get(i) : null;
            String name = p != null && p.CharacterName != null ? p.CharacterName : names[i];
            texts.add(name + "：" + GoodsApi.value(paras, i));
        }
        return texts;
    }

    /** goods[] in the order of the list's goods[]; goods[i].id is the goods (model) id. */
    private Object orderDetail(Request req) {
        Store.Order o = store.orders.get(req.intParam("orderid"));
        if (o == null) {
            return StubServer.fail("订单不存在");
        }
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Store.OrderLine line : o.lines) {
            Store.Design d = store.goods.get(line.goodsId).design;
            Store.Property p = store.properties.get(line.propertyId);
            Store.Report report = store.reports.get(p.degree_eyes_reportId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", line.goodsId);
            m.put("order_id", o.id);
            m.put("goods_property_id", line.propertyId);
            m.put("quantity", line.quantity);
            m.put("price", line.price);
            m.put("lens", p.lens);
            m.put("report_id", p.degree_eyes_reportId);
            m.put("report_name", report == null ? null : report.title);
            m.put("LegsDistancePara", Arrays.asList(GoodsApi.width(d)));
            m.put("PeiShiParas", Arrays.asList(GoodsApi.words(d, 0), GoodsApi.words(d, 10)));
            m.put("RimParas", paraTexts(d.RimParas, "P_A", "P_B", "P_C", "P_D"));
            m.put("LegParas", paraTexts(d.LegParas, "P_X", "P_Y"));
            goods.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("order_no", o.orderNo);
        m.put("status", o.status);
        m.put("real_amount", o.amount);
        m.put("add_time", o.addTime);
        m.put("accept_name", o.acceptName);
        m.put("location", o.area);
        m.put("address", o.address);
        m.put("mobile", o.mobile);
        m.put("goods", goods);
        return StubServer.ok(m);
    }

    /** Unpaid (so unshipped) orders answer Status 1; a paid one has its SF shipment. */
    private Object checkOrder(Request req) {
        Store.Order o = store.orders.get(req.intParam("orderid"));
        if (o == null) {
            return StubServer.fail("订单不存在");
        }
        if (o.status == 1) {
            return StubServer.fail("订单未发货");
        }
        Map<String, Object> trace = new LinkedHashMap<>();
        trace.put("accept_station", "顺丰速运 已收取快件");
        trace.put("accept_time", o.payTime.replace('T', ' '));
        trace.put("remark", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_code", o.orderNo);
        m.put("shipper_code", "SF");
        m.put("logistic_code", "SF" + o.orderNo);
        m.put("success", true);
        m.put("reason", null);
        m.put("e_business_id", "stub");
        m.put("state", "2");
        m.put("traces", Arrays.asList(trace));
        return StubServer.ok(m);
    }

    /** Cancelling removes unpaid orders; a paid one cannot be cancelled. */
    private Object cancelOrders(Request req) {
        List<Integer> ids = ids(req.param("orderids"));
        for (int id : ids) {
            Store.Order o = store.orders.get(id);
            if (o == null || o.status != 1) {
                return StubServer.fail("订单不能取消");
            }
        }
        for (int id : ids) {
            store.orders.remove(id);
        }
        return StubServer.ok(null);
    }

    /** paymentid 2 (WeChat) or 3 (Alipay); realamount must be the order's amount. */
    private Object pay(Request req) {
        Store.Order o = store.orders.get(req.intParam("orderid"));
        if (o == null || o.status != 1) {
            return StubServer.fail("订单不存在或已支付");
        }
        int paymentId = req.intParam("paymentid");
        double amount;
        try {
            amount = Double.parseDouble(req.param("realamount"));
        } catch (RuntimeException e) {
            amount = -1;
        }
        if ((paymentId != 2 && paymentId != 3) || Math.abs(amount - o.amount) > 0.005) {
            return StubServer.fail("支付信息不符");
        }
        o.status = 2;
        o.paymentId = paymentId;
        o.paidAmount = amount;
        o.payTime = StubServer.now();
        return StubServer.ok(null);
    }

    /** total_fee must be the order's amount in fen, cut as the app cuts it. */
    private Object prepayId(Request req) {
        Store.Order o = store.orders.get(req.intParam("out_trade_no"));
        if (o == null || o.status != 1) {
            return StubServer.fail("订单不存在或已支付");
        }
        if (req.intParam("total_fee") != new BigDecimal(o.amount).multiply(new BigDecimal(100)).intValue()) {
            return StubServer.fail("金额不符");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appid", "stub-wechat-appid");
        m.put("mch_id", "1900000109");
        // The nonce is random on each call, but appid, mch_id, sign and trade_type are fixed.
        // WeChat Pay returns a sign computed over the response fields with the merchant key; here
        // it is the literal text STUB, so a client that checks the signature will reject it.
        m.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        m.put("prepay_id", "wx-stub-prepay-" + store.nextId("prepay"));
        m.put("sign", "STUB");
        m.put("trade_type", "APP");
        return StubServer.ok(m);
    }
}
