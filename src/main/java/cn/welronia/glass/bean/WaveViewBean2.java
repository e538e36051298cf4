/*
 * Holds one goodsId, set by the two-argument constructor or left at 0.
 */
package cn.welronia.glass.bean;

/**
 * goodsId切换波段
 */

public class WaveViewBean2 {
    public WaveViewBean2(){}

    public WaveViewBean2(int goodsId,String moduleName){
        this.goodsId=goodsId;
    }
    public int goodsId;
}
