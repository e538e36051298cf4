/*
 * Maps the prepay response; Data is a record of six strings named after the sample's keys.
 */
package cn.welronia.glass.bean;

public class GetWeChatPrepayId {

    /**
     * Status : 200
     * Data : {"appid":"WX_APP_ID_PLACEHOLDER","mch_id":"MCH_ID_PLACEHOLDER","nonce_str":"6wibwrtqr02h6hji7nwpk1ldbgzo1e85","prepay_id":"wx20160725160930f744afb56b0040214623","sign":"D17948CCD1ED90F779000CCF5D157099","trade_type":"APP"}
     * Info : null
     */

    public int Status;
    /**
     * Unlike GetPay, where the same sample object is typed as a plain String, these values arrive
     * in separate fields.
     */
    public DataBean Data;
    public Object Info;

    public static class DataBean {
        /**
         * appid : WX_APP_ID_PLACEHOLDER
         * mch_id : MCH_ID_PLACEHOLDER
         * nonce_str : 6wibwrtqr02h6hji7nwpk1ldbgzo1e85
         * prepay_id : wx20160725160930f744afb56b0040214623
         * sign : D17948CCD1ED90F779000CCF5D157099
         * trade_type : APP
         */

        public String appid;
        public String mch_id;
        public String nonce_str;
        public String prepay_id;
        public String sign;
        /**
         * "APP" in the sample.
         */
        public String trade_type;
    }
}
