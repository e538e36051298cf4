package cn.welronia.glass.bean;

public class ReportDetail {

    /**
     * Status : 200
     * Info : null
     * Data : {"base_64":"...","id":4,"title":"视力保护儿童近视"}
     */

    public int Status;
    public Object Info;
    public DataBean Data;

    public static class DataBean {
        /**
         * base_64 : 图片地址
         * id : 4
         * title : 视力保护儿童近视
         */

        public String base_64;
        public int id;
        public String title;
    }
}
