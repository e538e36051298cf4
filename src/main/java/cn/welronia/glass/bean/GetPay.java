/*
 * Same envelope as GetWeChatPrepayId, but Data is a String, so the payment fields are not split
 * into a record here.
 */
package cn.welronia.glass.bean;

public class GetPay {

    /**
     * Status : 200
     * Data : {"appid":"WX_APP_ID_PLACEHOLDER","mch_id":"MCH_ID_PLACEHOLDER","nonce_str":"539auhfr5j12687wokbpbbhm03embmdo","prepay_id":"wx201607261917425a767e53ef0068504868","sign":"1C244042A4A0377AD5DE1E2F0A1EF6BF","trade_type":"APP"}
     * Info : null
     */

    public int Status;
    public String Data;
    public Object Info;
}
