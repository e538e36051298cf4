/*
 * Holds four parallel lists of ten entries each, filled once in static initializers and returned
 * by reference through the getters, so index i in every list describes the same item. The STL list
 * holds a raw resource id per item, the lens list a raw resource id or zero, the nums list a count
 * of 1 or 2, and the colors list one of two shared int constants or zero. Every zero lens entry
 * lines up with a count of 1 and a zero color.
 */
package cn.welronia.glass.util;

import cn.welronia.glass.R;

import java.util.ArrayList;

public class MainUtil {
    private static ArrayList<Integer> stlList;
    static {
        stlList = new ArrayList<>();
        stlList.add(R.raw.m0_stl);
        stlList.add(R.raw.m1_stl);
        stlList.add(R.raw.m2_stl);
        stlList.add(R.raw.m3_stl);
        stlList.add(R.raw.m4_stl);
        stlList.add(R.raw.m5_stl);
        stlList.add(R.raw.m6_stl);
        stlList.add(R.raw.m7_stl);
        stlList.add(R.raw.m8_stl);
        stlList.add(R.raw.m9_stl);
    }

    private static ArrayList<Integer> lensList;
    static {
        lensList=new ArrayList<>();
        lensList.add(R.raw.lens1);
        lensList.add(R.raw.lens2);
        lensList.add(R.raw.lens3);
        // Indexes 3, 4, 7 and 8 hold zero here, the same indexes that hold 1 in numsList and 0 in
        // colors.
        lensList.add(0);
        lensList.add(0);
        lensList.add(R.raw.lens6);
        lensList.add(R.raw.lens7);
        lensList.add(0);
        lensList.add(0);
        lensList.add(R.raw.lens10);
    }

    private static ArrayList<Integer> numsList;
    static {
        numsList=new ArrayList<>();
        numsList.add(2);
        numsList.add(2);
        numsList.add(2);
        numsList.add(1);
        numsList.add(1);
        numsList.add(2);
        numsList.add(2);
        numsList.add(1);
        numsList.add(1);
        numsList.add(2);
    }

    private static ArrayList<Integer> colors;
    static {
        colors=new ArrayList<>();
        // Only these two constants are used for the non-zero entries, e.g. index 2 gets
        // darkbluelen while indexes 0, 1 and 9 get shortColor.
        int shortColor=1680155938;
        int darkbluelen=-1442766779;
        colors.add(shortColor);
        colors.add(shortColor);
        colors.add(darkbluelen);
        colors.add(0);
        colors.add(0);
        colors.add(darkbluelen);
        colors.add(darkbluelen);
        colors.add(0);
        colors.add(0);
        colors.add(shortColor);
    }

    /**
     * Returns the shared list itself, so a caller that modifies it changes what every later caller
     * sees.
     */
    public static ArrayList<Integer>  getStlList() {
        return stlList;
    }

    public static ArrayList<Integer> getLensList() {
        return lensList;
    }

    public static  ArrayList<Integer> getNumsList() { return numsList; }

    public static ArrayList<Integer> getColors() { return colors; }
}
