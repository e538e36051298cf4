/*
 * Order submission request: user, remark, invoice, discount, point, express and address fields,
 * plus OrderGoodsBean lines that each hold a goods id, a property id, a price and a quantity.
 */
package cn.welronia.glass.bean;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrder {
    public String user_id;//": "1",
    public String remark="";//订单备注
    public int is_invoice =0;//": "1",
    public String message="";//": "备注！！！！",
    public String discount_pricing_id="";
    public String invoice_taxes="";//发票税费
    /**
     * Defaults to 1, while is_invoice defaults to 0 and the string fields start empty.
     */
    public int express_id=1;//配送方式
    public String invoice_title="";//发票抬头
    public String point="";//积分
    public int address_book_id;//": "地址ID"，
    /**
     * Starts empty and takes one OrderGoodsBean per goods line.
     */
    public List<OrderGoodsBean> OrderGoods=new ArrayList<>();//": [
//    {"goods_id":"1", "goods_property_id":"1","goods_price":"200","quantity":"3"}
//    ]
    public static class OrderGoodsBean {

        /**
         * Sets all four fields; goods_price is a double while the ids and quantity are ints.
         */
        public OrderGoodsBean(int goods_id,int goods_property_id,double goods_price,int quantity) {
            this.goods_id = goods_id;//": "商品ID",
            this.goods_property_id = goods_property_id;//": "属性ID",
            this.goods_price = goods_price;//": "支付价格",
            this.quantity = quantity;//": "数量"
        }

        public int goods_id;//": "1",
        public int goods_property_id;//": "1",
        public double goods_price;//": "200",
        public int quantity;//": "3"
    }
}
