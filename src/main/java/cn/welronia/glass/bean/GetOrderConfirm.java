/*
 * Maps the order-confirmation response, whose Data combines the goods selected for an order with a
 * default delivery address. Each Goods entry has the same cart-item fields as CartGoodsDetail's
 * record, including lens, sun color, degree and the four parameter groups, plus goods_property_id
 * as in CartGoodsList. Every nested class is a separate type from its same-named twins in those
 * files, so values cannot be passed between them without copying them field by field.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class GetOrderConfirm {

    /**
     * Status : 200
     * Data : {"Goods":[{"id":110,"goods_id":29,"quantity":1,"add_time":"2016-07-21 15:39:59","goods_price":142,"rim_name":"黑色玻璃眼镜框","rim_color":"copper","lens":1,"lens_myopic_material":0,"lens_sun_color":"","degree":0,"degree_eyes_report":null,"leg_name":"黑色玻璃眼镜框","LegsDistancePara":{"GoodsId":29,"Type":null,"Category":10,"CharacterName":"145","CharacterValue":""},"PeiShiParas":[{"GoodsId":29,"Type":null,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":29,"Type":null,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":5,"CharacterName":"0-50度","CharacterValue":""}],"RimParas":[{"GoodsId":29,"Type":null,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegParas":[{"GoodsId":29,"Type":null,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]},{"id":111,"goods_id":52,"quantity":1,"add_time":"2016-07-21 15:40:56","goods_price":222,"rim_name":"光学镜框","rim_color":"copper","lens":1,"lens_myopic_material":0,"lens_sun_color":"","degree":0,"degree_eyes_report":null,"leg_name":"红色幻彩反光镜片","LegsDistancePara":{"GoodsId":52,"Type":1,"Category":10,"CharacterName":"145","CharacterValue":""},"PeiShiParas":[{"GoodsId":52,"Type":2,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":52,"Type":3,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":52,"Type":4,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":52,"Type":5,"Category":5,"CharacterName":"0-50度","CharacterValue":""}],"RimParas":[{"GoodsId":52,"Type":6,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":52,"Type":7,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegParas":[{"GoodsId":52,"Type":10,"Category":8,"CharacterName":"材料","CharacterValue":"玻璃"},{"GoodsId":52,"Type":11,"Category":13,"CharacterName":"颜色","CharacterValue":"red"}]}],"DefaultAddress":{"area":"北京市北京市市辖区","address":"asdfasd","accept_name":"李四","mobile":"13800000000"}}
     * Info : null
     */

    public int Status;
    /**
     * Object, because the sample value is null.
     */
    public Object Info;
    /**
     * A single record holding both the goods list and the address, not a list of orders.
     */
    public DataBean Data;

    public static class DataBean {
        /**
         * Goods : [{"id":110,"goods_id":29,"quantity":1,"add_time":"2016-07-21 15:39:59","goods_price":142,"rim_name":"黑色玻璃眼镜框","rim_color":"copper","lens":1,"lens_myopic_material":0,"lens_sun_color":"","degree":0,"degree_eyes_report":null,"leg_name":"黑色玻璃眼镜框","LegsDistancePara":{"GoodsId":29,"Type":null,"Category":10,"CharacterName":"145","CharacterValue":""},"PeiShiParas":[{"GoodsId":29,"Type":null,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":29,"Type":null,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":5,"CharacterName":"0-50度","CharacterValue":""}],"RimParas":[{"GoodsId":29,"Type":null,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegParas":[{"GoodsId":29,"Type":null,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]},{"id":111,"goods_id":52,"quantity":1,"add_time":"2016-07-21 15:40:56","goods_price":222,"rim_name":"光学镜框","rim_color":"copper","lens":1,"lens_myopic_material":0,"lens_sun_color":"","degree":0,"degree_eyes_report":null,"leg_name":"红色幻彩反光镜片","LegsDistancePara":{"GoodsId":52,"Type":1,"Category":10,"CharacterName":"145","CharacterValue":""},"PeiShiParas":[{"GoodsId":52,"Type":2,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":52,"Type":3,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":52,"Type":4,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":52,"Type":5,"Category":5,"CharacterName":"0-50度","CharacterValue":""}],"RimParas":[{"GoodsId":52,"Type":6,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":52,"Type":7,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}],"LegParas":[{"GoodsId":52,"Type":10,"Category":8,"CharacterName":"材料","CharacterValue":"玻璃"},{"GoodsId":52,"Type":11,"Category":13,"CharacterName":"颜色","CharacterValue":"red"}]}]
         * DefaultAddress : {"area":"北京市北京市市辖区","address":"asdfasd","accept_name":"李四","mobile":"13800000000"}
         */

        public Object DefaultAddress;
        /**
         * One entry per selected item; the sample has two, each with quantity 1.
         */
        public List<GoodsBean> Goods;

        /**
         * Unlike CartGoodsList.DataBean, this record has no checked flag; it carries only response
         * keys.
         */
        public static class GoodsBean {
            /**
             * id : 110
             * goods_id : 29
             * quantity : 1
             * add_time : 2016-07-21 15:39:59
             * goods_price : 142
             * rim_name : 黑色玻璃眼镜框
             * rim_color : copper
             * lens : 1
             * lens_myopic_material : 0
             * lens_sun_color :
             * degree : 0
             * degree_eyes_report : null
             * leg_name : 黑色玻璃眼镜框
             * LegsDistancePara : {"GoodsId":29,"Type":null,"Category":10,"CharacterName":"145","CharacterValue":""}
             * PeiShiParas : [{"GoodsId":29,"Type":null,"Category":2,"CharacterName":"铜镜框","CharacterValue":"10"},{"GoodsId":29,"Type":null,"Category":3,"CharacterName":"球面镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":4,"CharacterName":"1.56防雾镜片","CharacterValue":""},{"GoodsId":29,"Type":null,"Category":5,"CharacterName":"0-50度","CharacterValue":""}]
             * RimParas : [{"GoodsId":29,"Type":null,"Category":7,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]
             * LegParas : [{"GoodsId":29,"Type":null,"Category":8,"CharacterName":"材料","CharacterValue":"铜"},{"GoodsId":29,"Type":null,"Category":13,"CharacterName":"颜色","CharacterValue":"铜"}]
             */

            public int id;
            /**
             * In the sample this matches the GoodsId inside each nested parameter record, 29 and
             * 52.
             */
            public int goods_id;
            /**
             * Neither sample entry carries this key.
             */
            public int goods_property_id;
            public int quantity;
            public String add_time;
            /**
             * A double, though the sample values 142 and 222 are whole numbers.
             */
            public double goods_price;
            public String rim_name;
            /**
             * Present here, unlike CartGoodsList.DataBean, and it matches the sample's rim_color
             * key.
             */
            public String rim_color;
            public int lens;
            public int lens_myopic_material;
            /**
             * The sample gives an empty string here, not null.
             */
            public String lens_sun_color;
            public int degree;
            /**
             * Object here, while CartGoodsDetail types the same key as String; the sample value is
             * null.
             */
            public Object degree_eyes_report;
            public String leg_name;
            /**
             * A single record; its CharacterName holds "145" in both sample entries, and
             * CharacterValue is empty.
             */
            public LegsDistanceParaBean LegsDistancePara;
            public List<PeiShiParasBean> PeiShiParas;
            public List<RimParasBean> RimParas;
            public List<LegParasBean> LegParas;

            /**
             * In the first sample entry every Type is null; in the second the four groups carry
             * numbers from 1 to 11, which is why Type is Object throughout.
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
                 * Holds null or a number depending on the response, as the two sample entries
                 * show.
                 */
                public Object Type;
                /**
                 * Sample values are 10 for this record, 2 to 5 for PeiShiParas, 7 and 13 for
                 * RimParas, and 8 and 13 for LegParas.
                 */
                public int Category;
                /**
                 * For this record the sample puts the value itself in the name slot and leaves
                 * CharacterValue empty.
                 */
                public String CharacterName;
                public String CharacterValue;
            }

            /**
             * There are four entries per sample good, and only the first has a non-empty
             * CharacterValue ("10").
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
             * In both sample goods this list has one label/value pair for each of the two Category
             * values, 7 and 13.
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
                /**
                 * Holds the label half of the pair in the sample, such as 材料 or 颜色.
                 */
                public String CharacterName;
                public String CharacterValue;
            }

            /**
             * Shares Category 13 with RimParas, so the list an entry came from, not its Category,
             * tells rim entries from leg entries.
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
                /**
                 * The second sample good uses this slot for 玻璃 and red, so values are free text
                 * rather than codes.
                 */
                public String CharacterValue;
            }
        }
    }
}
