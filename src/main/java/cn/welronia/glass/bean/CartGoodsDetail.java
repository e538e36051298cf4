/*
 * Describes the JSON for one cart item's details, inside the same Status, Data and Info envelope
 * as the other beans. Data carries price, quantity, and the lens and rim choices, plus four groups
 * of parameter records that share one shape: goods id, Type, Category, and a name/value pair.
 * Field names repeat the sample's JSON keys, case included.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class CartGoodsDetail {

    /**
     * Status : 200
     * Data : {"id":112,"goods_id":29,"quantity":1,"add_time":"2016-07-22 14:10:04","goods_price":142.00,"rim_name":"黑色玻璃眼镜框","rim_color":"copper","lens":1,"lens_myopic_material":0,"lens_sun_color":"","degree":0,"degree_eyes_report":null,"leg_name":"黑色玻璃眼镜框","PeiShiParas":[{"GoodsId":29,"Type":null,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":29,"Type":null,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":5,"CharacterName":"0-50度","CharacterValue":""}],"RimParas":[{"GoodsId":29,"Type":null,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegParas":[{"GoodsId":29,"Type":null,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegsDistancePara":{"GoodsId":29,"Type":null,"Category":10,"CharacterName":"145","CharacterValue":""}}
     * Info : null
     */

    public int Status;
    /**
     * A single record, not a list, unlike CartGoodsList.Data.
     */
    public DataBean Data;
    public Object Info;


    public static class DataBean {
        /**
         * id : 112
         * goods_id : 29
         * quantity : 1
         * add_time : 2016-07-22 14:10:04
         * goods_price : 142.00
         * rim_name : 黑色玻璃眼镜框
         * rim_color : copper
         * lens : 1
         * lens_myopic_material : 0
         * lens_sun_color :
         * degree : 0
         * degree_eyes_report : null
         * leg_name : 黑色玻璃眼镜框
         * PeiShiParas : [{"GoodsId":29,"Type":null,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":29,"Type":null,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":5,"CharacterName":"0-50度","CharacterValue":""}]
         * RimParas : [{"GoodsId":29,"Type":null,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]
         * LegParas : [{"GoodsId":29,"Type":null,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]
         * LegsDistancePara : {"GoodsId":29,"Type":null,"Category":10,"CharacterName":"145","CharacterValue":""}
         */

        public int id;
        public int goods_id;
        public int quantity;
        public String add_time;
        /**
         * A double, so a price like the sample's 142.00 keeps its fraction.
         */
        public double goods_price;
        public String rim_name;
        public String rim_color;
        public int lens;
        public int lens_myopic_material;
        public String lens_sun_color;
        public int degree;
        /**
         * Declared as String here, though the sample value is null; GetOrderConfirm types the same
         * key as Object.
         */
        public String degree_eyes_report;
        public String leg_name;
        /**
         * One record rather than a list; in the sample its value sits in CharacterName ("145") and
         * CharacterValue is empty.
         */
        public LegsDistanceParaBean LegsDistancePara;
        public List<PeiShiParasBean> PeiShiParas;
        public List<RimParasBean> RimParas;
        public List<LegParasBean> LegParas;

        /**
         * These four nested classes have the same fields but are separate types. They cannot be
         * used in place of the same-named classes in CartGoodsList or GetOrderConfirm.
         */
        public static class LegsDistanceParaBean {
            /**
             * GoodsId : 29
             * Type : null
             * Category : 10
             * CharacterName : 145
             * CharacterValue :
             */

            public int GoodsId;
            /**
             * Object, because the key can be null, as it is throughout the sample.
             */
            public Object Type;
            /**
             * Sample values differ by group: 2 to 5 in PeiShiParas, 7 and 13 in RimParas, 8 and 13
             * in LegParas, and 10 in LegsDistancePara.
             */
            public int Category;
            public String CharacterName;
            public String CharacterValue;
        }

        public static class PeiShiParasBean {
            /**
             * GoodsId : 29
             * Type : null
             * Category : 2
             * CharacterName : 铜镜框
             * CharacterValue : 10
             */

            public int GoodsId;
            public Object Type;
            public int Category;
            public String CharacterName;
            /**
             * In the sample only the first entry has a value ("10") and the rest are empty
             * strings, so an empty value is normal here.
             */
            public String CharacterValue;
        }

        public static class RimParasBean {
            /**
             * GoodsId : 29
             * Type : null
             * Category : 7
             * CharacterName : 材料
             * CharacterValue : 铜
             */

            public int GoodsId;
            public Object Type;
            public int Category;
            public String CharacterName;
            /**
             * In this group the sample pairs a label in CharacterName with its value here, such as
             * 材料 with 铜.
             */
            public String CharacterValue;
        }

        public static class LegParasBean {
            /**
             * GoodsId : 29
             * Type : null
             * Category : 8
             * CharacterName : 材料
             * CharacterValue : 铜
             */

            public int GoodsId;
            public Object Type;
            public int Category;
            public String CharacterName;
            public String CharacterValue;
        }
    }
}
