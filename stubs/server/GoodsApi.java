/*
 * Goods (user-designed glasses) of the Glass stub server (part of the stand-in backend written
 * for this project): GoodsMake, the user's models, save paths, goods properties, and the
 * model-file host serving GET /models/<goodsid>/export/obj.zip.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer.Request;

final class GoodsApi implements StubServer.Area {

    static final int PAGE_SIZE = 10;
    private static final Pattern MODEL_ZIP = Pattern.compile("^/+models/(\\d+)/+export/obj\\.zip$");

    private final Store store;

    GoodsApi(Store store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Request req) {
        Matcher zip = MODEL_ZIP.matcher(req.path);
        if (req.method.equals("GET") && zip.matches()) {
            return modelZip(Request.toInt(zip.group(1)));
        }
        switch (route) {
            case "POST /Api/Goods/GoodsMake":
                return make(req);
            case "GET /Api/Goods/GetGoodsListInStore":
                return list(req);
            case "GET /Api/Goods/GetGoodsSavePath":
                return savePath(req);
            case "GET /Api/Goods/GetGoodsPropertyById":
                return property(req);
            default:
                return null;
        }
    }

    /** Where a goods' files live: "models/<goodsid>", no leading or trailing '/'. */
    static String savePath(int goodsId) {
        return "models/" + goodsId;
    }

    /** The value of entry index of a parameter list, or "" if there is none. */
    static String value(List<Store.Para> paras, int index) {
        if (paras == null || index >= paras.size() || paras.get(index) == null
                || paras.get(index).CharacterValue == null) {
            return "";
        }
        return paras.get(index).CharacterValue;
    }

    /** The frame width in mm: the value of RimParas[4] (P_E). */
    static String width(Store.Design d) {
        return value(d.RimParas, 4);
    }

    /** The engraved word of one leg: PeiShiParas from index from, without the placeholders. */
    static String words(Store.Design d, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; d.PeiShiParas != null && i < from + 10 && i < d.PeiShiParas.size(); i++) {
            Store.Para p = d.PeiShiParas.get(i);
            if (p != null && p.CharacterName != null && !p.CharacterName.endsWith("error")) {
                sb.append(p.CharacterValue);
            }
        }
        return sb.toString();
    }

    /** The price the server sets for a goods with a property: frame plus lens. */
    static double price(Store.Property p) {
        if (p.lens == 1) {
            return 228.0;
        }
        return p.lens == 0 ? 128.0 : 178.0;
    }

    private Object make(Request req) {
        Store.Design d = req.json(Store.Design.class);
        if (d == null || !store.users.containsKey(d.UserId)) {
            return StubServer.fail("用户不存在");
        }
        if (d.RimName == null || d.LegName == null || d.RimParas == null || d.RimParas.size() < 5
                || d.LegParas == null) {
            return StubServer.fail("设计参数不完整");
        }
        try {
            Double.parseDouble(width(d));
        } catch (NumberFormatException e) {
            return StubServer.fail("镜框宽度无效");
        }
        Store.Goods g = new Store.Goods();
        g.id = store.nextId("goods");
        g.userId = d.UserId;
        g.design = d;
        g.addTime = StubServer.now();
        store.goods.put(g.id, g);
        return StubServer.ok(g.id);
    }

    /** A user's models, newest first, PAGE_SIZE a page. */
    private Object list(Request req) {
        int userId = req.intParam("userid");
        List<Store.Goods> mine = new ArrayList<>();
        for (Store.Goods g : Store.newestFirst(store.goods)) {
            if (g.userId == userId) {
                mine.add(g);
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Goods g : StubServer.page(mine, req.intParam("pageIndex"), PAGE_SIZE)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id);
            m.put("Model_Name", g.design.RimName + ".png");
            m.put("StatusId", 1);
            m.put("JingTui_Name", words(g.design, 0) + words(g.design, 10));
            data.add(m);
        }
        return StubServer.ok(data);
    }

    private Object savePath(Request req) {
        int id = req.intParam("goodsid");
        if (!store.goods.containsKey(id)) {
            return StubServer.fail("商品不存在");
        }
        return StubServer.ok(savePath(id));
    }

    private Object property(Request req) {
        Store.Property p = store.properties.get(req.intParam("propertyid"));
        if (p == null) {
            return StubServer.fail("商品属性不存在");
        }
        return StubServer.ok(p);
    }

    /** The model-file host: a plain file server, so an unknown goods is a 404. */
    private Object modelZip(int goodsId) {
        Store.Goods g = store.goods.get(goodsId);
        if (g == null) {
            return new StubServer.Reply(404, "text/plain; charset=utf-8", new byte[0]);
        }
        return new StubServer.Reply(200, "application/zip", ModelFiles.zip(g.design));
    }
}
