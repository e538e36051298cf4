package cn.welronia.glass.bean;

/**
 * Data is one stored property set for a product.
 */
public class GetGoodsProperty {

    /**
     * Status : 200
     * Data : {"id":103,"goods_id":29,"lens":1,"lens_myopic_material":0,"lens_sun_color":"smoky gray","rim_color":"copper","degree":0,"degree_eyes_reportId":0}
     * Info : null
     */

    public int Status;
    public DataBean Data;
    public Object Info;

    /**
     * In the sample, id 103 is this property set and goods_id 29 is the product it belongs to.
     */
    public static class DataBean {
        /**
         * id : 103
         * goods_id : 29
         * lens : 1
         * lens_myopic_material : 0
         * lens_sun_color : smoky gray
         * rim_color : copper
         * degree : 0
         * degree_eyes_reportId : 0
         */

        public int id;
        public int goods_id;
        public int lens;
        public int lens_myopic_material;
        /**
         * Text, such as "smoky gray"; rim_color follows the same form.
         */
        public String lens_sun_color;
        public String rim_color;
        public int degree;
        /**
         * 0 in the sample, alongside degree 0.
         */
        public int degree_eyes_reportId;
    }
}
