/*
 * Builds a goods-making request holding user, leg and rim ids and names, a
 * JingkuangQumianParaBean, rim and leg parameter lists, and PeiShiParas. The constructor seeds the
 * JingkuangQumianParaBean and five blank rim entries and leaves LegParas empty. setPeiShiParas
 * turns a left and a right string into one entry per character and pads each side with its own
 * placeholder type.
 */
package cn.welronia.glass.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsMake {
    public int UserId;
    public String UserName;
    public int LegId;
    public String LegName;
    public int RimId;
    public String RimName;
    public JingkuangQumianParaBean JingkuangQumianPara;
    public List<RimParasBean> RimParas;
    public List<LegParasBean> LegParas;
    /**
     * Typed List<Object> because it mixes PeiShiParasBean with the two placeholder types.
     */
    public List<Object> PeiShiParas;

    // 左右各10位，不足的位置用占位项补齐
    public void setPeiShiParas(String left,String right){
        PeiShiParas=new ArrayList<>();
        for (int i=0;i<left.length();i++){
            PeiShiParas.add(new PeiShiParasBean(left.charAt(i)));
        }

        // Example: left "AB" fills 0–1 and pads 2–9 with left placeholders.
        for (int i=left.length();i<10;i++){
            PeiShiParas.add(new PeiShiNoParasBeanL());
        }

        // Right-side characters start at index 10 whatever left's length was.
        for (int i=10;i<right.length()+10;i++){
            PeiShiParas.add(new PeiShiParasBean(right.charAt(i-10)));
        }

        for (int i=right.length()+10;i<20;i++){
            PeiShiParas.add(new PeiShiNoParasBeanR());
        }

    }

    public static class RimParasBean {
        public String Type="";
        public String CharacterName;
        public String CharacterValue;
        public int GoodsId;
        public int Category;
        public RimParasBean(){

        }

        public RimParasBean(String CharacterName,String CharacterValue){
            this.CharacterName=CharacterName;
            this.CharacterValue=CharacterValue;
        }
    }

    public static class LegParasBean {
        public String Type="";
        public String CharacterName;
        public String CharacterValue;
        public int GoodsId;
        public int Category;

        public LegParasBean(String CharacterName,String CharacterValue){
            this.CharacterName=CharacterName;
            this.CharacterValue=CharacterValue;
        }
    }

    /**
     * Seeds five default RimParasBean entries, each with an empty Type and a null name and value.
     */
    public GoodsMake() {
        JingkuangQumianPara=new JingkuangQumianParaBean();
        RimParas = new ArrayList<>();
        RimParas.add(new RimParasBean());
        RimParas.add(new RimParasBean());
        RimParas.add(new RimParasBean());
        RimParas.add(new RimParasBean());
        RimParas.add(new RimParasBean());
        LegParas = new ArrayList<>();
    }

    public static class JingkuangQumianParaBean {
        public String Type="";
        /**
         * Default name and value, kept until a caller replaces them.
         */
        public String CharacterName="qumian_1";
        public String CharacterValue="style01";
        public int GoodsId;
        public int Category;
    }

    /**
     * Placeholder for an unused left-side slot, with the fixed name Lerror and the value error.
     */
    public static class PeiShiNoParasBeanL {
        public String CharacterName="Lerror";
        public String CharacterValue="error";
        public String Type="";
        public int GoodsId;
        public int Category;
    }

    /**
     * Placeholder for an unused right-side slot, with the fixed name Rerror and the value error.
     */
    public static class PeiShiNoParasBeanR {
        public String CharacterName="Rerror";
        public String CharacterValue="error";
        public String Type="";
        public int GoodsId;
        public int Category;
    }

    public static class PeiShiParasBean {
        public String Type="";
        public String CharacterName;
        public String CharacterValue;
        public int GoodsId;
        public int Category;


        /**
         * Digits 0–9 get the prefix Number_ and any other character gets Word_, and the value is
         * upper-cased. So 'a' gives Word_A with value A, and '7' gives Number_7 with value 7.
         */
        public PeiShiParasBean(char c){

                    String prestr = '0' <= c && c <= '9' ? "Number_" : "Word_";
                    CharacterValue = String.valueOf(c).toUpperCase();
                    CharacterName = prestr + CharacterValue;

        }

    }
}
