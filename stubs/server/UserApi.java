/*
 * Accounts of the Glass stub server (part of the stand-in backend written for this project):
 * SMS codes, registration, login, profile changes, password reset, OAuth login, binding and
 * registration; also the share-code host and the stand-ins of WeChat's OAuth calls and Weibo's
 * users/show.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Request;

final class UserApi implements StubServer.Area {

    /** The one WeChat identity the stand-in signs in. */
    static final String WX_OPENID = "oStubWeChatUser0001";
    static final String WX_UNIONID = "uStubWeChatUnion0001";
    static final String WX_NICKNAME = "WeChat Tester";
    /** The screen name of the Weibo stand-in's identity. */
    static final String WEIBO_SCREEN_NAME = "Weibo Tester";

    private final Store store;

    UserApi(Store store) {
        this.store = store;
    }

    @Override
    public Object handle(String route, Request req) {
        switch (route) {
            case "POST /Api/User/GetSMSValidateCode":
                return sendSmsCode(req);
            case "POST /Api/User/RegisterLoginInfo":
                return register(req);
            case "POST /Api/User/GetLoginInfo":
                return login(req);
            case "POST /Api/User/GetUserInfo":
                return userInfo(req);
            case "POST /Api/User/ChangeLoginInfo":
                return changeInfo(req);
            case "GET /Api/User/ResetPwd_CheckUserExists":
                return checkUserExists(req);
            case "POST /Api/User/ResetPwd_UpdatePwd":
                return resetPassword(req);
            case "GET /Api/User/GetOAuthRegisterValidateCode":
                return sendOAuthCode(req);
            case "GET /Api/User/LoginByOAuth":
                return loginByOAuth(req);
            case "POST /Api/User/BindOAuth":
                return bindOAuth(req);
            case "POST /Api/User/RegisterByOAuth":
                return registerByOAuth(req);
            case "GET /System/SendCode":
                return shareCode(req);
            case "GET /sns/oauth2/access_token":
                return wxAccessToken(req);
            case "GET /sns/userinfo":
                return wxUserInfo(req);
            case "GET /2/users/show.json":
                return weiboUser(req);
            default:
                return null;
        }
    }

    /** The user as GetLoginInfo.jdata and LoginByOAuth.Data carry it. */
    static Map<String, Object> userJson(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("user_name", u.userName);
        m.put("email", "");
        m.put("password", "");
        m.put("avatar", u.avatar);
        m.put("avatar_base64", null);
        m.put("nick_name", u.nickName);
        m.put("reg_time", u.regTime);
        m.put("reg_ip", "");
        m.put("status", 1);
        m.put("group_id", 1);
        m.put("program_status", 1);
        m.put("sex", u.sex);
        m.put("birthday", null);
        m.put("amount", 0);
        m.put("exp", 0);
        m.put("point", 0);
        m.put("telphone", "");
        m.put("mobile", u.mobile);
        m.put("msn", "");
        m.put("qq", "");
        m.put("address", "");
        m.put("area", "");
        m.put("salt", "");
        return m;
    }

    private static boolean isMobile(String s) {
        return s != null && s.matches("\\d{11}");
    }

    private Store.User createUser(String mobile, String password, String nickName) {
        Store.User u = new Store.User();
        u.id = store.nextId("user");
        u.userName = mobile;
        u.mobile = mobile;
        u.password = password;
        u.nickName = StubServer.isEmpty(nickName) ? mobile : nickName;
        u.regTime = StubServer.now();
        store.users.put(u.id, u);
        return u;
    }

    /** The answer to a code request: the code goes to the phone by SMS only, never in the answer. */
    private static Map<String, Object> codeJson(String mobile) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mobile", mobile);
        return m;
    }

    // ---- SMS codes, registration, login ------------------------------------------------------

    private Object sendSmsCode(Request req) {
        String mobile = req.param("mobile");
        if (!isMobile(mobile)) {
            return StubServer.my(false, "手机号格式不正确", null);
        }
        String code = store.newCode();
        store.smsCodes.put(mobile, code);
        return StubServer.my(true, "success", codeJson(mobile));
    }

    private Object register(Request req) {
        String mobile = req.param("mobile");
        String userName = StubServer.isEmpty(req.param("user_name")) ? mobile : req.param("user_name");
        String password = req.param("password");
        if (!isMobile(mobile) || StubServer.isEmpty(password)) {
            return StubServer.my(false, "手机号或密码不正确", null);
        }
        String code = store.smsCodes.get(mobile);
        if (code == null || !code.equals(req.param("validate_code"))) {
            return StubServer.my(false, "验证码错误", null);
        }
        if (store.userByName(userName) != null) {
            return StubServer.my(false, "该手机号已注册", null);
        }
        store.smsCodes.remove(mobile);
        Store.User u = createUser(mobile, password, null);
        u.userName = userName;
        return StubServer.my(true, "success", u.id);
    }

    private Object login(Request req) {
        Store.User u = store.userByName(String.valueOf(req.param("user_name")));
        if (u == null || !u.password.equals(req.param("password"))) {
            return StubServer.my(false, "用户名或密码错误", null);
        }
        return StubServer.my(true, "success", userJson(u));
    }

    private Object userInfo(Request req) {
        Store.User u = store.users.get(req.intParam("id"));
        if (u == null) {
            return StubServer.my(false, "fail", null);
        }
        return StubServer.my(true, "success", userJson(u));
    }

    private Object changeInfo(Request req) {
        Store.User u = store.users.get(req.intParam("id"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        String newPassword = req.param("password_new");
        if (!StubServer.isEmpty(newPassword) && !u.password.equals(req.param("password_old"))) {
            return StubServer.fail("原密码错误");
        }
        if (!StubServer.isEmpty(newPassword)) {
            u.password = newPassword;
        }
        if (req.param("nick_name") != null) {
            u.nickName = req.param("nick_name");
        }
        if (req.param("sex") != null) {
            u.sex = req.param("sex");
        }
        if (req.param("avatar") != null) {
            u.avatar = req.param("avatar");
        }
        return StubServer.ok(null);
    }

    // ---- password reset ----------------------------------------------------------------------

    private Object checkUserExists(Request req) {
        Store.User u = store.userByName(String.valueOf(req.param("user_name")));
        if (u == null) {
            return StubServer.my(false, "用户不存在", null);
        }
        return StubServer.my(true, "success", u.id);
    }

    private Object resetPassword(Request req) {
        Store.User u = store.users.get(req.intParam("user_id"));
        String mobile = req.param("mobile");
        if (u == null || !u.mobile.equals(mobile)) {
            return StubServer.my(false, "用户不存在", null);
        }
        String code = store.smsCodes.get(mobile);
        if (code == null || !code.equals(req.param("validate_code"))) {
            return StubServer.my(false, "验证码错误", null);
        }
        if (StubServer.isEmpty(req.param("new_password"))) {
            return StubServer.my(false, "密码不能为空", null);
        }
        store.smsCodes.remove(mobile);
        u.password = req.param("new_password");
        return StubServer.my(true, "success", null);
    }

    // ---- OAuth -------------------------------------------------------------------------------

    private Object sendOAuthCode(Request req) {
        String mobile = req.param("mobile");
        if (!isMobile(mobile)) {
            return StubServer.my(false, "手机号格式不正确", null);
        }
        if (store.userByName(mobile) != null) {
            return StubServer.my(false, "该手机号已注册", null);
        }
        String code = store.newCode();
        store.oauthCodes.put(mobile, code);
        return StubServer.my(true, "success", codeJson(mobile));
    }

    private Object loginByOAuth(Request req) {
        Integer userId = store.bindings.get(req.param("type") + ":" + req.param("keyid"));
        if (userId == null || !store.users.containsKey(userId)) {
            return StubServer.status(1, null, null);
        }
        return StubServer.ok(userJson(store.users.get(userId)));
    }

    /** The identity "type:key" of a Bind/Register request: openid for QQ and WeChat, else appKey. */
    private static String identity(Request req) {
        int type = req.intParam("type");
        String key = StubServer.isEmpty(req.param("openid")) ? req.param("appKey") : req.param("openid");
        if (type < 1 || type > 3 || StubServer.isEmpty(key)) {
            return null;
        }
        return type + ":" + key;
    }

    private Object bind(String identity, Store.User u) {
        Integer bound = store.bindings.get(identity);
        if (bound != null && bound != u.id) {
            return StubServer.fail("该账号已绑定其他用户");
        }
        store.bindings.put(identity, u.id);
        return StubServer.ok(null);
    }

    private Object bindOAuth(Request req) {
        String identity = identity(req);
        if (identity == null) {
            return StubServer.fail("授权信息不完整");
        }
        Store.User u = store.userByName(String.valueOf(req.param("userName")));
        if (u == null || !u.password.equals(req.param("password"))) {
            return StubServer.fail("用户名或密码错误");
        }
        return bind(identity, u);
    }

    private Object registerByOAuth(Request req) {
        String identity = identity(req);
        String mobile = req.param("userName");
        if (identity == null) {
            return StubServer.fail("授权信息不完整");
        }
        if (!isMobile(mobile) || StubServer.isEmpty(req.param("password"))) {
            return StubServer.fail("手机号或密码不正确");
        }
        String code = store.oauthCodes.get(mobile);
        if (code == null || !code.equals(req.param("validate_code"))) {
            return StubServer.fail("验证码错误");
        }
        if (store.userByName(mobile) != null) {
            return StubServer.fail("该手机号已注册");
        }
        if (store.bindings.containsKey(identity)) {
            return StubServer.fail("该账号已绑定其他用户");
        }
        store.oauthCodes.remove(mobile);
        return bind(identity, createUser(mobile, req.param("password"), req.param("nickname")));
    }

    // ---- stand-ins: share code host, WeChat OAuth ---------------------------------------------

    private Object shareCode(Request req) {
        String mobile = req.param("mobile");
        if (StubServer.isEmpty(mobile)) {
            return StubServer.fail("mobile missing");
        }
        if (!store.shareCodes.containsKey(mobile)) {
            store.shareCodes.put(mobile, new ArrayList<String>());
        }
        String code = store.newCode();
        store.shareCodes.get(mobile).add(code);
        return StubServer.ok(code);
    }

    private static Map<String, Object> wxError(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", message);
        return m;
    }

    private Object wxAccessToken(Request req) {
        if (StubServer.isEmpty(req.param("code")) || !"authorization_code".equals(req.param("grant_type"))) {
            return wxError(40029, "invalid code");
        }
        String token = "stub-wx-token-" + store.nextId("wxToken");
        store.wxTokens.put(token, WX_OPENID);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        m.put("expires_in", 7200);
        m.put("refresh_token", token + "-refresh");
        m.put("openid", WX_OPENID);
        m.put("scope", "snsapi_userinfo");
        m.put("unionid", WX_UNIONID);
        return m;
    }

    /**
     * WeChat's real userinfo returns the profile of whichever user granted the token. Here every
     * valid token and openid pair yields the same fixed profile, and the lang parameter is
     * ignored.
     */
    private Object wxUserInfo(Request req) {
        String openid = store.wxTokens.get(String.valueOf(req.param("access_token")));
        if (openid == null || !openid.equals(req.param("openid"))) {
            return wxError(40001, "invalid credential, access_token is invalid");
        }
        List<String> privilege = new ArrayList<>();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("openid", openid);
        m.put("nickname", WX_NICKNAME);
        m.put("sex", 1);
        m.put("language", "zh_CN");
        m.put("city", "Shenzhen");
        m.put("province", "Guangdong");
        m.put("country", "CN");
        m.put("headimgurl", "");
        m.put("privilege", privilege);
        m.put("unionid", WX_UNIONID);
        return m;
    }

    private Object weiboUser(Request req) {
        String uid = store.weiboTokens.get(String.valueOf(req.param("access_token")));
        Map<String, Object> m = new LinkedHashMap<>();
        if (uid == null || !uid.equals(req.param("uid"))) {
            m.put("error", "invalid_access_token");
            m.put("error_code", 21332);
            m.put("request", req.path);
            return m;
        }
        m.put("id", Long.parseLong(uid));
        m.put("idstr", uid);
        m.put("screen_name", WEIBO_SCREEN_NAME);
        m.put("profile_image_url", "");
        return m;
    }
}
