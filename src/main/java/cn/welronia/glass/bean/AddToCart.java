package cn.welronia.glass.bean;

public class AddToCart {

    /**
     * user_id : 0
     * goods_id : 0
     * quantity : 0
     * degree_eyes_reportId : 0
     * degree : 0
     * lens : 0
     * lens_myopic_material : 0
     * rim_color : string
     * lens_sun_color : string
     */
    public int user_id;
    public int goods_id;
    /**
     * Defaults to 1, so a request that never sets quantity asks for one item.
     */
    public int quantity = 1;
    public int degree_eyes_reportId;
    public int degree;
    public int lens;
    public int lens_myopic_material;
    public String rim_color;
    public String lens_sun_color;
}
