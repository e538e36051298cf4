/*
 * Maps a page of the order list. Each Data entry is an order with its number, amount, status code,
 * item count, fee, and a short goods list with name, price and cover image path.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class GetOrderList {

    /**
     * Status : 200
     * Data : [{"id":69,"order_no":"201607230001","amount":276,"status":1,"goods_number":5,"express_fee":0,"goods":[{"order_id":69,"goods_id":29,"goods_property_id":117,"name":"黑色玻璃眼镜框","quantity":5,"price":138,"file_path":"uploadfiles/000/000/029_add_cover.jpg","lens":1,"eyes_reportId":0}]}]
     * Info : null
     */

    public int Status;
    public Object Info;
    public List<DataBean> Data;

    public static class DataBean {
        /**
         * id : 69
         * order_no : 201607230001
         * amount : 276
         * status : 1
         * goods_number : 5
         * express_fee : 0
         * goods : [{"order_id":69,"goods_id":29,"goods_property_id":117,"name":"黑色玻璃眼镜框","quantity":5,"price":138,"file_path":"uploadfiles/000/000/029_add_cover.jpg","lens":1,"eyes_reportId":0}]
         */

        public int id;
        public String order_no;
        public double amount;
        public int status;
        /**
         * In the sample this equals the single good's quantity, 5.
         */
        public int goods_number;
        public int express_fee;
        public List<GoodsBean> goods;

        public static class GoodsBean {
            /**
             * order_id : 69
             * goods_id : 29
             * goods_property_id : 117
             * name : 黑色玻璃眼镜框
             * quantity : 5
             * price : 138
             * file_path : uploadfiles/000/000/029_add_cover.jpg
             * lens : 1
             * eyes_reportId : 0
             */

            public int order_id;
            public int goods_id;
            /**
             * 117 in the sample, the same number as the goods entry id in GetOrderDetail's sample.
             */
            public int goods_property_id;
            public String name;
            public int quantity;
            public double price;
            /**
             * A relative path with no host, as in the sample.
             */
            public String file_path;
            public int lens;
            public int eyes_reportId;
        }
    }
}
