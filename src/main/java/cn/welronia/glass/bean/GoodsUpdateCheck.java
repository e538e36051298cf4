/*
 * Serializable response carrying Status, Info and Data. Data lists leg and rim entries, each with
 * an update time, a package path, parameter names, an id and a type.
 */
package cn.welronia.glass.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsUpdateCheck  implements Serializable{

    private static final long serialVersionUID = -4933282107217997651L;

    public DataBean Data;
    public Object Info;
    public int Status;



    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -2457654373966780252L;

        public List<Bean> Legs;
        public List<Bean> Rims;

        /**
         * One leg or rim entry; Legs and Rims share this type.
         */
        public static class Bean implements Serializable {
            private static final long serialVersionUID = 7911111727507097241L;
            public String update_time ;
            public String package_path;
            public List<String> parameter_names;
            public int id;
            public String type;
        }



    }
}
