/*
 * Wraps one address record; Data reuses AddressList.DataBean, so that class's isValid check works
 * here too.
 */
package cn.welronia.glass.bean;

public class GetAddressDetail {

    /**
     * Status : 200
     * Data : {"id":2,"user_id":47,"accept_name":"李四","area":"北京市北京市市辖区","address":"asdfasd","mobile":"13800000000","is_default":1}
     * Info : null
     */

    public int Status;
    public AddressList.DataBean Data;
    public Object Info;
}
