/*
 * Collects the base addresses and request paths the app builds its HTTP calls from, plus two data
 * file names. Most hosts go through host(), which reads the glass.host system property once, when
 * the interface is initialized; changing the property later does not affect constants already set.
 * Relative paths start with a slash, and those ending in "=" expect the caller to append a query
 * value.
 */
package cn.welronia.glass.api;

public interface Urls {
    /**
     * The setting "glass.host" (a Java system property such as http://127.0.0.1:9001) points every
     * host below at one server; without it each keeps its own.
     */
    static String host(String own) {
        // Returns own unchanged when glass.host is unset; when it is set, every caller gets the
        // same override whatever own is, so hosts on different ports collapse onto one base.
        return System.getProperty("glass.host", own);
    }

    /**
     * Bare file names with no directory part.
     */
    String BEANMAP_NAME = "beanMap161201.dat";
    String CONFIG_NAME = "config161201.dat";

    /**
     * Has no trailing slash, while each relative path below starts with one.
     */
    String SERVER_HOST = host("https://www.api-host.example:9001");

    /**
     * A plain literal, not passed through host(), so glass.host leaves this base unchanged.
     */
    String GOODS_UPDATE_BASE = "http://www.update-host.example:9003";
    String GOODS_UPDATE_CHECK = "/Api/System/GoodsUpdateCheck";

    /**
     * Ends with a slash, while each GOODS_POST path below also starts with one.
     */
    String GOODS_PRE = host("http://goods-host.example:9001") + "/";
    String GOODS_POST = "/export/obj.zip";
    String GOODS_POST_LEG = "/export/glass_leg.obj";
    String GOODS_POST_FRAME = "/export/glass_frame.obj";
    String GOODS_POST_LENS = "/export/glass_lens.obj";


    //    服务器接口
    String GET_SMS_VALIDATECODE = "/Api/User/GetSMSValidateCode";
    String CHANGE_LOGIN_INFO = "/Api/User/ChangeLoginInfo";
    String GET_LOGIN_INFO = "/Api/User/GetLoginInfo";
    /**
     * Like the other entries ending in "=", this string is incomplete until a value such as the
     * user name is appended.
     */
    String CHECK_USER_EXISTS = "/Api/User/ResetPwd_CheckUserExists?user_name=";
    String RESETPWD_UPDATEPWD = "/Api/User/ResetPwd_UpdatePwd";
    String REGISTER_LOGIN_INFO = "/Api/User/RegisterLoginInfo";
    String UPLOAD_REPORT = "/Api/Report/UploadEyesReport";
    String Get_CartGoods_List = "/Api/ShoppingCart/GetCartGoodsList";
    String DELETE_CARTGOODS = "/Api/ShoppingCart/DeleteCartGoods?cartGoodsIds=";
    String GOODS_DETAIL = "/Api/ShoppingCart/GetCartGoodsDetail?cartGoodsId=";
    String CHANGE_QUANTITY = "/Api/ShoppingCart/ChangeCartGoodsQuantity?cartGoodsid=";
    String ADD_NEW_ADDRESS = "/Api/AddressBook/AddNewAddress";
    String UPDATE_ADDRESS = "/Api/AddressBook/UpdateAddress?id=";
    String DELETE_ADDRESS = "/Api/AddressBook/DeleteAddress?id=";
    String GET_ADDRESS_LIST = "/Api/AddressBook/GetAddressList?userid=";
    String GET_DEFAULT_ADDRESS = "/Api/AddressBook/GetDefaultAddress?userid=";
    String GET_ADDRESS_DETAIL = "/Api/AddressBook/GetAddressDetail?id=";
    String SET_DEFAULT_ADDRESS = "/Api/AddressBook/SetDefaultAddress?id=";
    String SUBMIT_ORDER = "/Api/Order/SubmitOrder";
    String GET_ORDER_CONFIRM = "/Api/Order/GetOrderConfirm";
    String GET_ORDER_LISTPAGING = "/Api/Order/GetOrderListPaging";
    String GET_ORDER_DETAIL = "/Api/Order/GetOrderDetail?orderid=";
    String CHECK_ORDER = "/Api/Order/CheckOrder?orderid=";
    String DELETE_ORDER = "/Api/Order/DeleteOrder?orderids=";
    String PAY_ORDER = "/Api/Order/PayOrder?orderid=";
    String GET_PAYKEY = "/Api/System/GetPayKey";
    String GET_OAUTH_REGISTER_VALIDATECODE = "/Api/User/GetOAuthRegisterValidateCode?mobile=";
    String BIND_OAUTH = "/Api/User/BindOAuth";
    String GET_REPORTS_LIST = "/Api/Report/GetReportsList?userid=";
    String GET_REPORT_DETAIL = "/Api/Report/GetReportDetail?reportid=";
    String GET_REPORTS_COUNT = "/Api/Report/GetReportsCount?userid=";
    String DELETE_REPORT = "/Api/Report/DeleteReport?reportid=";
    String LOGIN_BY_OAUTH = "/Api/User/LoginByOAuth";
    String REGISTER_BY_OAUTH = "/Api/User/RegisterByOAuth";
    String GOODS_MAKE = "/Api/Goods/GoodsMake";
    String GET_WECHAT_PREPAYID = "/Api/System/GetWeChatPrepayId";
    String GET_GOODS_SAVEPATH = "/Api/Goods/GetGoodsSavePath?goodsid=";
    String DELETE_GOODS_INSTORE = "/Api/Goods/DeleteGoodsInStore?goods_ids=";
    String GET_GOODS_PROPERTY_BY_ID = "/Api/Goods/GetGoodsPropertyById?propertyid=";
    String GET_GOODS_LIST = "/Api/Goods/GetGoodsListInStore";
    String GET_USER_INFO = "/Api/User/GetUserInfo";

    /**
     * These are complete URLs, not paths, and are used without SERVER_HOST.
     */
    String GET_WX_ACCESS_TOKEN = host("https://api.weixin.qq.com") + "/sns/oauth2/access_token";
    /**
     * With glass.host set to a base B, this becomes B followed by /sns/userinfo; the token and
     * weibo URLs move to B in the same way.
     */
    String GET_WX_USERINFO = host("https://api.weixin.qq.com") + "/sns/userinfo";
    String GET_WEIBO_USERINFO = host("https://api.weibo.com") + "/2/users/show.json";

    /**
     * A relative path like those above, unlike the full URLs just before it.
     */
    String ADD_TO_CART = "/Api/ShoppingCart/AddToCart";

    /** The share reward code: a complete URL, used without SERVER_HOST. */
    String SEND_SHARE_CODE = host("http://203.0.113.10:9007") + "/System/SendCode";
}
