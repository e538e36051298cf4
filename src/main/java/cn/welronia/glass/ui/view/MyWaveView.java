/*
 * Combines a WaveView and a percentage TextView, inflated from a layout, into one view that shows
 * a level as a wave. Most getters and setters forward to the WaveView; setWaveLevelRatio also
 * writes the label. An endless ObjectAnimator drives the WaveView's translate ratio directly. It
 * starts in initView, is cancelled on detach and restarts on attach.
 */
package cn.welronia.glass.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.util.Utils;

public class MyWaveView extends RelativeLayout {
    //波形图
    private WaveView waveView;

    //文本
    private TextView textView;

    //波浪平移动画
    private ObjectAnimator waveTranslateRatir;


    public MyWaveView(Context context) {
        super(context);
        initView(context);
    }

    public MyWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The behind colour comes first and the front colour second, in the same order WaveView takes
     * them.
     */
    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        waveView.setWaveColor(behindWaveColor, frontWaveColor);
    }

    public void setBorder(int borderWidth, int borderColor) {
        waveView.setBorder(borderWidth, borderColor);
    }

    public void setShapeType(WaveView.ShapeType shapeType) {
        waveView.setShapeType(shapeType);
    }


    /**
     * 初始化视图并启动波浪平移动画
     */
    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's views as children, so findViewById
        // finds them right away; an id missing from my_waveview would leave its field null.
        View.inflate(context, R.layout.my_waveview, this);
        waveView = (WaveView) findViewById(R.id.mywave);
        textView = (TextView) findViewById(R.id.mywave_text);
        // Sets the default border, which a later setBorder call replaces.
        waveView.setBorder(8, Utils.getColor(R.color.borderPink));
        // ObjectAnimator finds the setter from this property name, so renaming
        // setWaveTranslateRatio stops the motion. It runs 0→1 every 1000 ms, and repeat count -1
        // means it loops until the view leaves its window. The linear interpolator keeps the speed
        // constant across the loop seam.
        waveTranslateRatir = ObjectAnimator.ofFloat(waveView, "waveTranslateRatio", 0.0F, 1.0F).setDuration(1000L);
        waveTranslateRatir.setRepeatCount(ValueAnimator.INFINITE);
        waveTranslateRatir.setInterpolator(new LinearInterpolator());
        waveTranslateRatir.start();
    }

    // The endless wave runs only while the view is in a window.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator started in initView is already running at the first attach, so this check
        // avoids restarting it from 0; after a detach has cancelled it, isStarted is false and it
        // starts again.
        if (!waveTranslateRatir.isStarted()) {
            waveTranslateRatir.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the infinite animator from setting values on the WaveView once the view
        // is out of the window.
        waveTranslateRatir.cancel();
        super.onDetachedFromWindow();
    }

    public void setWaveLevelRatio(float waveLevelRatio) {
        waveView.setWaveLevelRatio(waveLevelRatio);
        // The cast truncates: 0.456 becomes 45 and shows "45%", and 0.999 shows "99%". Nothing
        // clamps the value, so a ratio above 1 shows more than 100%.
        int percent = (int) (waveLevelRatio * 100);
        textView.setText(percent + "%");
    }

    public float getWaveLevelRatio() {

        return waveView.getWaveLevelRatio();
    }

    public void setWaveAmplitudeRatio(float waveAmplitudeRatio) {
        waveView.setWaveAmplitudeRatio(waveAmplitudeRatio);
    }

    public float getWaveAmplitudeRatio() {

        return waveView.getWaveAmplitudeRatio();
    }

    /**
     * The animator targets waveView directly, so while it runs a value set here is replaced on the
     * next frame.
     */
    public void setWaveTranslateRatio(float waveTranslateRatio) {
        waveView.setWaveTranslateRatio(waveTranslateRatio);
    }

    public float getWaveTranslateRatio() {
        return waveView.getWaveTranslateRatio();
    }

    public float getWaveCycleRatio() {
        return waveView.getWaveCycleRatio();
    }

    public void setWaveCycleRatio(float waveCycleRatio) {
        waveView.setWaveCycleRatio(waveCycleRatio);
    }
}
