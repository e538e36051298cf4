/*
 * Maps the cart-list response: Data holds one record per cart item, with price, rim, lens and
 * parameter-group fields shaped like CartGoodsDetail's but declared as its own nested types. Each
 * record also carries a private checked flag that is not among the sample's keys and is read and
 * written only through isChecked and setChecked.
 */
package cn.welronia.glass.bean;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsList {

    /**
     * Status : 200
     * Data : [{"id":12,"goods_id":29,"quantity":1,"add_time":"2016-07-18 15:02:49","goods_price":142,"rim_name":"黑色玻璃眼镜框","rim_color":"copper","lens":1,"leg_name":"黑色玻璃眼镜框","LegsDistancePara":{"GoodsId":29,"Type":null,"Category":10,"CharacterName":"145","CharacterValue":""},"PeiShiParas":[{"GoodsId":29,"Type":null,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":29,"Type":null,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":5,"CharacterName":"0-50度","CharacterValue":""}],"RimParas":[{"GoodsId":29,"Type":null,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegParas":[{"GoodsId":29,"Type":null,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]},{"id":17,"goods_id":46,"quantity":1,"add_time":"2016-07-19 12:11:33","goods_price":154,"rim_name":"古铜光学镜框","rim_color":"copper","lens":1,"leg_name":"黑色玻璃眼镜框","LegsDistancePara":{"GoodsId":46,"Type":1,"Category":10,"CharacterName":"145","CharacterValue":""},"PeiShiParas":[{"GoodsId":46,"Type":2,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":46,"Type":3,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":46,"Type":4,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":46,"Type":5,"Category":5,"CharacterName":"0-50度","CharacterValue":""}],"RimParas":[{"GoodsId":46,"Type":6,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":46,"Type":7,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegParas":[{"GoodsId":46,"Type":8,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":46,"Type":9,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]}]
     * Info : null
     */

    public int Status;
    public Object Info;
    /**
     * Starts as an empty ArrayList, so a freshly constructed instance can be iterated before any
     * data is assigned.
     */
    public List<DataBean> Data = new ArrayList<>();

    public static class DataBean {
        /**
         * id : 12
         * goods_id : 29
         * quantity : 1
         * add_time : 2016-07-18 15:02:49
         * goods_price : 142
         * rim_name : 黑色玻璃眼镜框
         * rim_color : copper
         * lens : 1
         * leg_name : 黑色玻璃眼镜框
         * LegsDistancePara : {"GoodsId":29,"Type":null,"Category":10,"CharacterName":"145","CharacterValue":""}
         * PeiShiParas : [{"GoodsId":29,"Type":null,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":29,"Type":null,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":5,"CharacterName":"0-50度","CharacterValue":""}]
         * RimParas : [{"GoodsId":29,"Type":null,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]
         * LegParas : [{"GoodsId":29,"Type":null,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]
         */

        public int id;
        public int goods_id;
        /**
         * Neither sample record carries a goods_property_id key.
         */
        public int goods_property_id;
        public int quantity;
        public String add_time;
        /**
         * A double, though the sample prices are whole numbers such as 142 and 154.
         */
        public double goods_price;
        /**
         * This class keeps no rim_color field, although the sample records include that key.
         */
        public String rim_name;
        public int lens;
        public String leg_name;
        public LegsDistanceParaBean LegsDistancePara;
        public List<PeiShiParasBean> PeiShiParas;
        public List<RimParasBean> RimParas;
        public List<LegParasBean> LegParas;
        /**
         * Not part of the response sample; it starts false and setChecked is its only setter.
         */
        private boolean isChecked;

        /**
         * A plain accessor; no other field in the record depends on this flag.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Like the other three nested classes, this has its own type, separate from the same-named
         * classes in CartGoodsDetail and GetOrderConfirm.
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
             * Object, because the first sample record has Type null throughout while the second
             * has whole numbers from 1 to 9.
             */
            public Object Type;
            public int Category;
            public String CharacterName;
            public String CharacterValue;
        }

        /**
         * Each sample record has four entries here, with Category values 2 through 5.
         */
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
            public String CharacterValue;
        }

        /**
         * RimParas and LegParas both contain a Category 13 entry, so only the list an entry sits
         * in tells rim entries from leg entries.
         */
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
            public String CharacterValue;
        }

        /**
         * In the sample, this group's Category values are 8 and 13.
         */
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
