/*
 * Maps the order-tracking response. Data holds the carrier code, tracking number, a success flag
 * with a reason string, and a list of trace entries, each with a station text, a time and an
 * optional remark.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class CheckOrder {

    /**
     * Status : 200
     * Data : {"order_code":null,"shipper_code":"YD","logistic_code":"3916622020885","success":true,"reason":"","e_business_id":"YOUR_EBUSINESS_ID","traces":[{"accept_station":"东莞市进出口营业部商情系统录入[0769-22289991/13800000001]","accept_time":"2016-07-15 17:34:01","remark":"已揽收"},{"accept_station":"广州转运中心已发出[2016年07月18日07:46,86 03-88616199(9000602)]","accept_time":"2016-07-16 20:26:22","remark":null},{"accept_station":"上海转运中心已收入[2016年07月18日12:25,7 021-59039138(9015036)]","accept_time":"2016-07-18 08:24:08","remark":null},{"accept_station":"上海转运中心已发出[2016年07月18日13:07,7 14-62002909(9015191)]","accept_time":"2016-07-18 13:17:04","remark":null},{"accept_station":"石家庄转运中心已收入[2016年07月20日06:44,7 0311-66876703(2400116)]","accept_time":"2016-07-19 23:43:00","remark":null},{"accept_station":"石家庄转运中心已发出[2016年07月20日06:45,7 14-62002132(2400284)]","accept_time":"2016-07-19 23:44:00","remark":null},{"accept_station":"石家庄转运中心已收入[2016年07月20日08:43,7 0311-66876717(2400118)]","accept_time":"2016-07-20 07:33:00","remark":null},{"accept_station":"石家庄转运中心已发出[2016年07月20日08:54,7 14-62002355(2400096)]","accept_time":"2016-07-20 07:43:00","remark":null},{"accept_station":"张家口转运中心已收入[2016年07月20日13:43,7 0313-6985047(7340161)]","accept_time":"2016-07-20 13:10:00","remark":null},{"accept_station":"张家口市派送员/13800000002派送中已签收[感谢使用韵达快递,期待再次为您服务]","accept_time":"2016-07-20 13:18:00","remark":null}]}
     * Info : null
     */

    public int Status;
    /**
     * Object, because the sample value is null.
     */
    public Object Info;
    public DataBean Data;

    public static class DataBean {
        /**
         * order_code : null
         * shipper_code : YD
         * logistic_code : 3916622020885
         * success : true
         * reason :
         * e_business_id : YOUR_EBUSINESS_ID
         * traces : [{"accept_station":"东莞市进出口营业部商情系统录入[0769-22289991/13800000001]","accept_time":"2016-07-15 17:34:01","remark":"已揽收"},{"accept_station":"广州转运中心已发出[2016年07月18日07:46,86 03-88616199(9000602)]","accept_time":"2016-07-16 20:26:22","remark":null},{"accept_station":"上海转运中心已收入[2016年07月18日12:25,7 021-59039138(9015036)]","accept_time":"2016-07-18 08:24:08","remark":null},{"accept_station":"上海转运中心已发出[2016年07月18日13:07,7 14-62002909(9015191)]","accept_time":"2016-07-18 13:17:04","remark":null},{"accept_station":"石家庄转运中心已收入[2016年07月20日06:44,7 0311-66876703(2400116)]","accept_time":"2016-07-19 23:43:00","remark":null},{"accept_station":"石家庄转运中心已发出[2016年07月20日06:45,7 14-62002132(2400284)]","accept_time":"2016-07-19 23:44:00","remark":null},{"accept_station":"石家庄转运中心已收入[2016年07月20日08:43,7 0311-66876717(2400118)]","accept_time":"2016-07-20 07:33:00","remark":null},{"accept_station":"石家庄转运中心已发出[2016年07月20日08:54,7 14-62002355(2400096)]","accept_time":"2016-07-20 07:43:00","remark":null},{"accept_station":"张家口转运中心已收入[2016年07月20日13:43,7 0313-6985047(7340161)]","accept_time":"2016-07-20 13:10:00","remark":null},{"accept_station":"张家口市派送员/13800000002派送中已签收[感谢使用韵达快递,期待再次为您服务]","accept_time":"2016-07-20 13:18:00","remark":null}]
         */

        public Object order_code;
        /**
         * A short code string in the sample, next to the longer tracking number in logistic_code.
         */
        public String shipper_code;
        public String logistic_code;
        /**
         * True in the sample, where reason is then an empty string.
         */
        public boolean success;
        public String reason;
        public String e_business_id;
        /**
         * The sample has no state key; as an Object it can hold whatever value type a response
         * puts there.
         */
        public Object state;
        /**
         * In the sample the entries run from earliest to latest accept_time.
         */
        public List<TracesBean> traces;

        public static class TracesBean {
            /**
             * accept_station : 东莞市进出口营业部商情系统录入[0769-22289991/13800000001]
             * accept_time : 2016-07-15 17:34:01
             * remark : 已揽收
             */

            public String accept_station;
            /**
             * In the sample this is a fixed-width yyyy-MM-dd HH:mm:ss string, so comparing two
             * such strings as text orders them in time.
             */
            public String accept_time;
            /**
             * Only the first sample entry has a remark and the rest are null, so readers must
             * allow for null.
             */
            public String remark;
        }
    }
}
