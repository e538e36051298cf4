/*
 * Eye reports and delivery addresses of the Glass stub server (part of the stand-in backend
 * written for this project).
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Request;

final class ProfileApi implements StubServer.Area {

    private final Store store;

    ProfileApi(Store store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Request req) {
        switch (route) {
            case "POST /Api/Report/UploadEyesReport":
                return uploadReport(req);
            case "GET /Api/Report/GetReportsList":
                return reportList(req);
            case "GET /Api/Report/GetReportDetail":
                return reportDetail(req);
            case "DELETE /Api/Report/DeleteReport":
                return deleteReport(req);
            case "GET /Api/Report/GetReportsCount":
                return reportCount(req);
            case "POST /Api/AddressBook/AddNewAddress":
                return addAddress(req);
            case "PUT /Api/AddressBook/UpdateAddress":
                return updateAddress(req);
            case "DELETE /Api/AddressBook/DeleteAddress":
                return deleteAddress(req);
            case "GET /Api/AddressBook/GetAddressList":
                return addressList(req);
            case "GET /Api/AddressBook/GetDefaultAddress":
                return defaultAddress(req);
            case "GET /Api/AddressBook/GetAddressDetail":
                return addressDetail(req);
            case "PUT /Api/AddressBook/SetDefaultAddress":
                return setDefault(req);
            default:
                return null;
        }
    }

    // ---- reports -----------------------------------------------------------------------------

    private List<Store.Report> reportsOf(int userId) {
        List<Store.Report> list = new ArrayList<>();
        for (Store.Report r : store.reports.values()) {
            if (r.userId == userId) {
                list.add(r);
            }
        }
        return list;
    }

    /** The upload's callback class is unknown, so the reply carries both envelopes. */
    private Object uploadReport(Request req) {
        int userId = req.intParam("user_id");
        if (!store.users.containsKey(userId) || StubServer.isEmpty(req.param("title"))
                || StubServer.isEmpty(req.param("base_64"))) {
            Map<String, Object> m = StubServer.my(false, "报告上传失败", null);
            m.putAll(StubServer.fail("报告上传失败"));
            return m;
        }
        Store.Report r = new Store.Report();
        r.id = store.nextId("report");
        r.userId = userId;
        r.title = req.param("title");
        r.content = req.param("content") == null ? "" : req.param("content");
        r.base64 = req.param("base_64");
        store.reports.put(r.id, r);
        Map<String, Object> m = StubServer.my(true, "success", r.id);
        m.putAll(StubServer.ok(r.id));
        return m;
    }

    /** Oldest first: the app selects the last entry as the newest report. */
    private Object reportList(Request req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Store.Report r : reportsOf(req.intParam("userid"))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id);
            m.put("title", r.title);
            data.add(m);
        }
        if (!store.users.containsKey(req.intParam("userid"))) {
            return StubServer.status(1, data, "用户不存在");
        }
        return StubServer.ok(data);
    }

    private Object reportDetail(Request req) {
        Store.Report r = store.reports.get(req.intParam("reportid"));
        if (r == null) {
            return StubServer.fail("报告不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("base_64", r.base64);
        m.put("id", r.id);
        m.put("title", r.title);
        return StubServer.ok(m);
    }

    private Object deleteReport(Request req) {
        if (store.reports.remove(req.intParam("reportid")) == null) {
            return StubServer.fail("报告不存在");
        }
        return StubServer.ok(null);
    }

    /** An unknown user answers Status 1, which makes the app log out. */
    private Object reportCount(Request req) {
        int userId = req.intParam("userid");
        if (!store.users.containsKey(userId)) {
            return StubServer.status(1, 0, "用户不存在");
        }
        return StubServer.ok(reportsOf(userId).size());
    }

    // ---- addresses ---------------------------------------------------------------------------

    private List<Store.Address> addressesOf(int userId) {
        List<Store.Address> list = new ArrayList<>();
        for (Store.Address a : store.addresses.values()) {
            if (a.user_id == userId) {
                list.add(a);
            }
        }
        return list;
    }

    private void makeDefault(Store.Address chosen) {
        for (Store.Address a : addressesOf(chosen.user_id)) {
            a.is_default = a == chosen ? 1 : 0;
        }
    }

    private static boolean complete(Request req) {
        return !StubServer.isEmpty(req.param("accept_name")) && !StubServer.isEmpty(req.param("area"))
                && !StubServer.isEmpty(req.param("address")) && !StubServer.isEmpty(req.param("mobile"));
    }

    private static void fill(Store.Address a, Request req) {
        a.accept_name = req.param("accept_name");
        a.area = req.param("area");
        a.address = req.param("address");
        a.mobile = req.param("mobile");
    }

    /** A user's first address becomes the default one. */
    private Object addAddress(Request req) {
        Store.Address a = new Store.Address();
        a.user_id = req.intParam("user_id");
        if (!store.users.containsKey(a.user_id)) {
            return StubServer.fail("用户不存在");
        }
        if (!complete(req)) {
            return StubServer.fail("地址信息不完整");
        }
        fill(a, req);
        a.id = store.nextId("address");
        store.addresses.put(a.id, a);
        if (addressesOf(a.user_id).size() == 1 || "1".equals(req.param("is_default"))) {
            makeDefault(a);
        }
        return StubServer.ok(a.id);
    }

    private Object updateAddress(Request req) {
        Store.Address a = store.addresses.get(req.intParam("id"));
        if (a == null || a.user_id != req.intParam("user_id")) {
            return StubServer.fail("地址不存在");
        }
        if (!complete(req)) {
            return StubServer.fail("地址信息不完整");
        }
        fill(a, req);
        return StubServer.ok(a.id);
    }

    private Object deleteAddress(Request req) {
        if (store.addresses.remove(req.intParam("id")) == null) {
            return StubServer.fail("地址不存在");
        }
        return StubServer.ok(null);
    }

    /** Ascending id: the app scrolls to the end after adding one. */
    private Object addressList(Request req) {
        return StubServer.ok(addressesOf(req.intParam("userid")));
    }

    /** No default address answers Status 1, so the app asks for one. */
    private Object defaultAddress(Request req) {
        for (Store.Address a : addressesOf(req.intParam("userid"))) {
            if (a.is_default == 1) {
                return StubServer.ok(a);
            }
        }
        return StubServer.fail("没有默认地址");
    }

    private Object addressDetail(Request req) {
        Store.Address a = store.addresses.get(req.intParam("id"));
        if (a == null) {
            return StubServer.fail("地址不存在");
        }
        return StubServer.ok(a);
    }

    /** The body is the user id as bare text; it must own the address. */
    private Object setDefault(Request req) {
        Store.Address a = store.addresses.get(req.intParam("id"));
        if (a == null || a.user_id != Request.toInt(req.body)) {
            return StubServer.fail("地址不存在");
        }
        makeDefault(a);
        return StubServer.ok(null);
    }
}
