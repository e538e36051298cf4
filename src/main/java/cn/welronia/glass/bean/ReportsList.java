/*
 * Response listing reports as id and title pairs under Data, with Status and Info; ReportDetail
 * carries the base_64 and title for a single id.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class ReportsList {


    /**
     * Status : 200
     * Info : null
     * Data : [{"id":16,"title":"HELLO"},{"id":15,"title":"视力保护儿童近视"},{"id":13,"title":"Test"},{"id":11,"title":"Test"},{"id":10,"title":"Test"},{"id":9,"title":"Test"},{"id":8,"title":"Test"},{"id":7,"title":"Test"},{"id":6,"title":"Test"},{"id":5,"title":"test "}]
     */

    public int Status;
    public Object Info;
    public List<DataBean> Data;

    public static class DataBean {
        /**
         * id : 16
         * title : HELLO
         */

        public int id;
        public String title;
    }
}
