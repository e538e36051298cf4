/*
 * Holds state per line for a loaded model: each of the given number of lines gets a float set, a
 * string list, saved progress, a saved parameter and preview text. getPicName joins the saved
 * parameters into a file name.
 */
package cn.welronia.glass.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 加载模型相关
 */
public class GlassZipBean implements Serializable{
    public List<TreeSet<Float>> paramSets =new ArrayList<>();
    public List<ArrayList<String>> paramLists=new ArrayList<>();
    public List<Integer> lengthList = new ArrayList<>();
    //调节到的百分比
     public List<Integer> savedProgress = new ArrayList<>();
    public List<String> savedParams = new ArrayList<>();//参数
    public List<String> savedWords =new ArrayList<>();//预览

    private static final long serialVersionUID = 7253074520039979884L;


    /**
     * Every per-line list except lengthList gets one entry per line, starting at progress 0 and
     * null parameter and preview text.
     */
    public GlassZipBean(int lines){
        for (int i=0;i<lines;i++){
            paramSets.add(new TreeSet<Float>());
            paramLists.add(new ArrayList<String>());
            savedProgress.add(0);
            savedParams.add(null);
            savedWords.add(null);

        }
    }

    private String picName;

    /**
     * Joins savedParams with underscores and appends .png, so [a, b] gives a_b.png. A null entry
     * appears as the text null, and zero lines makes get(-1) throw.
     */
    public String getPicName() {
        picName="";
        for (int i=0;i<savedParams.size()-1;i++){
            picName+=savedParams.get(i)+"_";
        }
        picName+=savedParams.get(savedParams.size()-1)+".png";
        return picName;
    }
}
