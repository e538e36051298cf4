/*
 * Each setter only stores its value and calls invalidate, and onDraw rebuilds both paths from the
 * current size and ratios on every frame, so nothing is cached between draws. The outline is inset
 * by half the border width. It is used first as a clip for the two waves and then stroked on top,
 * so the waves never spill past it. The two Path objects and three Paints are reused by every
 * draw.
 */
package cn.welronia.glass.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle (or square) filled with two sine waves up to a level: the progress bubble MyWaveView
 * wraps. Level, amplitude and cycles are fractions of the view's size; translate (0..1) moves the
 * waves by a whole wave length, so animating it 0→1 in a loop makes them flow. Every setter
 * redraws.
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private ShapeType shapeType = ShapeType.CIRCLE;
    /**
     * Wave centre line as a fraction of the height from the bottom: 0 is the bottom edge, 1 the
     * top.
     */
    private float waveLevelRatio = 0.5f;
    /**
     * Peak deviation as a fraction of the height: 0.05 with h = 200 swings the crest 10 px above
     * and below the centre line.
     */
    private float waveAmplitudeRatio = 0.05f;
    /**
     * The shift is 2π times this, so 0 and 1 draw the same picture and a looping 0→1 animation has
     * no jump.
     */
    private float waveTranslateRatio = 0f;
    /**
     * Full sine periods across the width: 1 gives one crest and one trough between x = 0 and x =
     * w.
     */
    private float waveCycleRatio = 1f;

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shapePath = new Path();
    /**
     * Rebuilt inside each drawWave call, so the two waves must be drawn one after the other.
     */
    private final Path wavePath = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindPaint.setColor(Color.parseColor("#66FF80AB"));
        frontPaint.setColor(Color.parseColor("#B3FF4081"));
        borderPaint.setStyle(Paint.Style.STROKE);
        // Width 0 means no border: onDraw insets nothing and skips the stroke until setBorder
        // gives a width.
        borderPaint.setStrokeWidth(0);
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public float getWaveLevelRatio() {
        return waveLevelRatio;
    }

    public void setWaveLevelRatio(float waveLevelRatio) {
        this.waveLevelRatio = waveLevelRatio;
        invalidate();
    }

    public float getWaveAmplitudeRatio() {
        return waveAmplitudeRatio;
    }

    public void setWaveAmplitudeRatio(float waveAmplitudeRatio) {
        this.waveAmplitudeRatio = waveAmplitudeRatio;
        invalidate();
    }

    public float getWaveTranslateRatio() {
        return waveTranslateRatio;
    }

    public void setWaveTranslateRatio(float waveTranslateRatio) {
        this.waveTranslateRatio = waveTranslateRatio;
        invalidate();
    }

    public float getWaveCycleRatio() {
        return waveCycleRatio;
    }

    public void setWaveCycleRatio(float waveCycleRatio) {
        this.waveCycleRatio = waveCycleRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, so there is nothing to clip or draw.
        if (w == 0 || h == 0)
            return;
        float border = borderPaint.getStrokeWidth();
        shapePath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // A 200×100 view with border 4 gets a circle centred at (100, 50) with radius 50 - 2 =
            // 48.
            shapePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - border / 2f, Path.Direction.CW);
        } else {
            shapePath.addRect(border / 2f, border / 2f, w - border / 2f, h - border / 2f, Path.Direction.CW);
        }

        canvas.save();
        canvas.clipPath(shapePath);
        // The behind wave runs a quarter wave length ahead and is drawn first, so the front wave
        // covers it where they overlap.
        drawWave(canvas, w, h, 0.25f, behindPaint);
        drawWave(canvas, w, h, 0f, frontPaint);
        canvas.restore();

        // Stroked after restore, so the clip does not cut off the outer half of the stroke.
        if (border > 0)
            canvas.drawPath(shapePath, borderPaint);
    }

    /** One wave, shifted by phase (a fraction of a wave length), filled down to the bottom. */
    private void drawWave(Canvas canvas, int w, int h, float phase, Paint paint) {
        // Screen y grows downward: h = 200 and level 0.3 put the centre line at y = 140.
        float baseY = h * (1f - waveLevelRatio);
        float amplitude = h * waveAmplitudeRatio;
        // With cycle ratio 1 and w = 200, omega * 200 is 2π: exactly one period across the view.
        double omega = 2 * Math.PI * waveCycleRatio / w;
        double shift = 2 * Math.PI * (waveTranslateRatio + phase);
        wavePath.reset();
        // Starting at the bottom-left corner and closing after the bottom-right corner fills the
        // region from the curve down to the bottom edge.
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 2) {
            wavePath.lineTo(x, baseY + amplitude * (float) Math.sin(omega * x + shift));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
