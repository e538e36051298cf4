/*
 * Maps the address-list response: Status, Info, and Data as a list of address records.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class AddressList {

    /**
     * Status : 200
     * Data : [{"id":2,"user_id":47,"accept_name":"李四","area":"北京市北京市市辖区","address":"asdfasd","mobile":"13800000000","is_default":1}]
     * Info : null
     */

    public int Status;
    public Object Info;
    public List<DataBean> Data;

    public static class DataBean {
        /**
         * id : 2
         * user_id : 47
         * accept_name : 李四
         * area : 北京市北京市市辖区
         * address : asdfasd
         * mobile : 13800000000
         * is_default : 1
         */

        public int id;
        public int user_id;
        public String accept_name;
        public String area;
        public String address;
        public String mobile;
        public int is_default;
        /**
         * Returns false if any of the four strings is null. Otherwise it multiplies their lengths,
         * so a single empty value, such as a mobile of length 0, gives 0 and the result is false.
         */
        public boolean isValid() {
            if (area != null && address != null && mobile != null && accept_name != null ) {
                if (area.length() *
                        address.length() *
                        mobile.length() *
                        accept_name.length() != 0) {
                    return true;
                }
            }
            return false;
        }
    }
}
