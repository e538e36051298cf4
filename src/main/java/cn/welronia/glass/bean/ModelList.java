/*
 * Response listing models: Status and Info plus a list of DataBean entries, each with an id, a
 * Model_Name file name, a StatusId and a JingTui_Name.
 */
package cn.welronia.glass.bean;

import java.util.List;

public class ModelList {

    /**
     * Status : 200
     * Info : null
     * Data : [{"id":3,"Model_Name":"64401.jpg","StatusId":5,"JingTui_Name":"右旋个人左旋个人"},{"id":4,"Model_Name":"65446.jpg","StatusId":6,"JingTui_Name":"右旋雨花左旋雨花"},{"id":6,"Model_Name":"12488_1483174047554.jpg","StatusId":1,"JingTui_Name":"右旋地球左旋地球"},{"id":7,"Model_Name":"22892_1483337638478.jpg","StatusId":9,"JingTui_Name":"右旋个人左旋个人"}]
     */

    public int Status;
    public Object Info;
    public List<DataBean> Data;

    /**
     * One model entry; in the sample above, Model_Name holds a file name such as 64401.jpg.
     */
    public static class DataBean {
        /**
         * id : 3
         * Model_Name : 64401.jpg
         * StatusId : 5
         * JingTui_Name : 右旋个人左旋个人
         */

        public int id;
        public String Model_Name;
        public int StatusId;
        public String JingTui_Name;
    }
}
