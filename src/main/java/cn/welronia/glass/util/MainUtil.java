package cn.welronia.glass.util;

import cn.welronia.glass.R;

import java.util.ArrayList;

public class MainUtil {
    private static ArrayList<Integer> list;
    static {
        list = new ArrayList<>();
        list.add(R.raw.m0_stl);
        list.add(R.raw.m1_stl);
        list.add(R.raw.m2_stl);
        list.add(R.raw.m3_stl);
        list.add(R.raw.m4_stl);
        list.add(R.raw.m5_stl);
        list.add(R.raw.m6_stl);
        list.add(R.raw.m7_stl);
        list.add(R.raw.m8_stl);
        list.add(R.raw.m9_stl);
    }

    private static ArrayList<Integer> list2;
    static {
        list2=new ArrayList<>();
        list2.add(R.raw.lens1);
        list2.add(R.raw.lens2);
        list2.add(R.raw.lens3);
        list2.add(0);
        list2.add(0);
        list2.add(R.raw.lens6);
        list2.add(R.raw.lens7);
        list2.add(0);
        list2.add(0);
        list2.add(R.raw.lens10);
    }

    private static ArrayList<Integer> list3;
    static {
        list3=new ArrayList<>();
        list3.add(2);
        list3.add(2);
        list3.add(2);
        list3.add(1);
        list3.add(1);
        list3.add(2);
        list3.add(2);
        list3.add(1);
        list3.add(1);
        list3.add(2);
    }

    private static ArrayList<Integer> list4;
    static {
        list4=new ArrayList<>();
        int shortColor=1680155938;
        int darkbluelen=-1442766779;
        list4.add(shortColor);
        list4.add(shortColor);
        list4.add(darkbluelen);
        list4.add(0);
        list4.add(0);
        list4.add(darkbluelen);
        list4.add(darkbluelen);
        list4.add(0);
        list4.add(0);
        list4.add(shortColor);
    }

    public static ArrayList<Integer>  getStlList() {
        return list;
    }

    public static ArrayList<Integer> getLensList() {
        return list2;
    }

    public static  ArrayList<Integer> getNumsList() { return list3; }

    public static ArrayList<Integer> getColors() { return list4; }
}
