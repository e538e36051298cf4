/*
 * In-memory data of the Glass stub server (part of the stand-in backend written for this
 * project). Records whose fields are named as the app reads them are sent to it as they are.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

final class Store {

    static final class User {
        int id;
        String userName;
        String mobile;
        String password;
        String nickName;
        String sex = "保密";
        String avatar = "";
        String regTime;
    }

    /** Sent as AddressList.DataBean. */
    static final class Address {
        int id;
        int user_id;
        String accept_name;
        String area;
        String address;
        String mobile;
        int is_default;
    }

    static final class Report {
        int id;
        int userId;
        String title;
        String content;
        String base64;
    }

    /** One value of the design, as GoodsMake sends it. */
    static final class Para {
        String Type;
        String CharacterName;
        String CharacterValue;
        int GoodsId;
        int Category;
    }

    /** The GoodsMake body. */
    static final class Design {
        int UserId;
        String UserName;
        int LegId;
        String LegName;
        int RimId;
        String RimName;
        Para JingkuangQumianPara;
        List<Para> RimParas;
        List<Para> LegParas;
        List<Para> PeiShiParas;
    }

    static final class Goods {
        int id;
        int userId;
        Design design;
        String addTime;
    }

    /** Sent as GetGoodsProperty.DataBean. */
    static final class Property {
        int id;
        int goods_id;
        int lens;
        int lens_myopic_material;
        String lens_sun_color;
        String rim_color;
        int degree;
        int degree_eyes_reportId;
    }

    static final class CartRow {
        int id;
        int userId;
        int goodsId;
        int propertyId;
        int quantity;
        String addTime;
    }

    static final class OrderLine {
        int goodsId;
        int propertyId;
        int quantity;
        double price;
    }

    static final class Order {
        int id;
        String orderNo;
        int userId;
        int addressId;
        String acceptName;
        String area;
        String address;
        String mobile;
        double amount;
        int status = 1;
        int paymentId;
        double paidAmount;
        String addTime;
        String payTime;
        List<OrderLine> lines = new ArrayList<>();
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Address> addresses = new LinkedHashMap<>();
    final Map<Integer, Report> reports = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, Property> properties = new LinkedHashMap<>();
    final Map<Integer, CartRow> cart = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();

    /** Codes sent by GetSMSValidateCode, by mobile (the latest one counts). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** Codes sent by GetOAuthRegisterValidateCode, by mobile. */
    final Map<String, String> oauthCodes = new HashMap<>();
    /** Share reward codes sent by /System/SendCode, by mobile. */
    final Map<String, List<String>> shareCodes = new HashMap<>();
    /** OAuth identities "type:key" to user id. */
    final Map<String, Integer> bindings = new HashMap<>();
    /** WeChat access tokens handed out by the stand-in, to the openid they belong to. */
    final Map<String, String> wxTokens = new HashMap<>();
    /** Weibo access tokens, the stand-in SDK's one, to the uid they belong to. */
    final Map<String, String> weiboTokens = new HashMap<>();

    Store() {
        weiboTokens.put(SsoHandler.STANDIN_ACCESS_TOKEN, SsoHandler.STANDIN_UID);
    }

    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Random random = new Random();

    /** The next id of a kind of record; ids are never reused within a run. */
    int nextId(String kind) {
        int id = lastIds.containsKey(kind) ? lastIds.get(kind) + 1 : 1;
        lastIds.put(kind, id);
        return id;
    }

    /** Six random digits. */
    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    User userByName(String userName) {
        for (User u : users.values()) {
            if (u.userName.equals(userName)) {
                return u;
            }
        }
        return null;
    }

    /** The values of a map, newest (highest id) first. */
    static <T> List<T> newestFirst(Map<Integer, T> map) {
        List<T> list = new ArrayList<>(map.values());
        java.util.Collections.reverse(list);
        return list;
    }
}
