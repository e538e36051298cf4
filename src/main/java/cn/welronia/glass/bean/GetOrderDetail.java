/*
 * Maps one order's detail: Data holds the order number, recipient fields and a goods list. Each
 * good's four parameter groups arrive already flattened into strings, instead of the records used
 * by the cart beans.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class GetOrderDetail {

    /**
     * Status : 200
     * Data : {"id":69,"order_no":"201607230001","amount":276,"add_time":"2016-07-23 14:53:23","accept_name":"李四","address":"北京市北京市市辖区","location":"123","mobile":"13800000000","goods":[{"id":117,"order_id":69,"goods_id":29,"quantity":5,"price":138,"lens":1,"report_id":0,"LegsDistancePara":["145","145"],"PeiShiParas":["铜镜框","球面镜片","1.56防雾镜片","2.00-2.75度"],"RimParas":["材料：铜","颜色：铜"],"LegParas":["材料：铜","颜色：铜"],"report_name":null}]}
     * Info : null
     */

    public int Status;
    public DataBean Data;
    public Object Info;

    public static class DataBean {
        /**
         * id : 69
         * order_no : 201607230001
         * amount : 276
         * add_time : 2016-07-23 14:53:23
         * accept_name : 李四
         * address : 北京市北京市市辖区
         * location : 123
         * mobile : 13800000000
         * goods : [{"id":117,"order_id":69,"goods_id":29,"quantity":5,"price":138,"lens":1,"report_id":0,"LegsDistancePara":["145","145"],"PeiShiParas":["铜镜框","球面镜片","1.56防雾镜片","2.00-2.75度"],"RimParas":["材料：铜","颜色：铜"],"LegParas":["材料：铜","颜色：铜"],"report_name":null}]
         */

        public int id;
        public String order_no;
        public double real_amount;
        public String add_time;
        public String accept_name;
        public String address;
        public String location;
        public String mobile;
        /**
         * One entry per ordered item; the sample has one, with quantity 5 and price 138.
         */
        public List<GoodsBean> goods;

        /**
         * Keeps no goods_id field, though the sample entry includes one.
         */
        public static class GoodsBean {
            /**
             * id : 117
             * order_id : 69
             * goods_id : 29
             * quantity : 5
             * price : 138
             * lens : 1
             * report_id : 0
             * LegsDistancePara : ["145","145"]
             * PeiShiParas : ["铜镜框","球面镜片","1.56防雾镜片","2.00-2.75度"]
             * RimParas : ["材料：铜","颜色：铜"]
             * LegParas : ["材料：铜","颜色：铜"]
             * report_name : null
             */

            public int id;
            public int order_id;
            public int quantity;
            public double price;
            public int lens;
            public int report_id;
            /**
             * Object, because the sample value is null.
             */
            public Object report_name;
            /**
             * Two copies of the same "145" string in the sample.
             */
            public List<String> LegsDistancePara;
            public List<String> PeiShiParas;
            /**
             * Each string joins a label and a value with a full-width colon, as in "材料：铜", so
             * splitting it back needs that exact character.
             */
            public List<String> RimParas;
            public List<String> LegParas;
        }
    }
}
