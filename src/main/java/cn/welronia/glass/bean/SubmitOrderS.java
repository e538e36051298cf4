/*
 * Response to an order submission: Status, Info and Data carrying the payable amount as a double
 * and the order id.
 */
package cn.welronia.glass.bean;

public class SubmitOrderS {

    /**
     * Status : 200
     * Info : null
     * Data : {"payamount":1337,"id":1}
     */

    public int Status;
    public Object Info;
    public DataBean Data;

    public static class DataBean {
        /**
         * payamount : 1337.0000
         * id : 1
         */

        public double payamount;
        public int id;
    }
}
