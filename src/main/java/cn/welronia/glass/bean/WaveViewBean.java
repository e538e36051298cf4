/*
 * Three parallel lists that pair each MyWaveView with an id and a name at the same index.
 */
package cn.welronia.glass.bean;

import cn.welronia.glass.ui.view.MyWaveView;

import java.util.ArrayList;

/**
 * 同时显示多个波段
 */

public class WaveViewBean {
    public ArrayList<MyWaveView> waveViewList =new ArrayList<>();
    public ArrayList<Integer> idList = new ArrayList<>();
    public ArrayList<String> nameList=new ArrayList<>();

}
