/* Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview): a small working
   replacement written for this project, with only the members the app and the image selector
   stand-in call. It crops the centre of the shown bitmap, with no crop frame to drag. */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** RATIO_FREE keeps the whole image, RATIO_CUSTOM (custom ratio 1:1) a centred square,
     *  CIRCLE a centred square with everything outside its inscribed circle cleared. */
    public enum CropMode {
        RATIO_FREE, RATIO_CUSTOM, CIRCLE
    }

    private CropMode mCropMode = CropMode.RATIO_FREE;
    private Bitmap mBitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getCroppedBitmap() {
        if (mBitmap == null) {
            return null;
        }
        if (mCropMode == CropMode.RATIO_FREE) {
            return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int side = Math.min(w, h);
        Rect src = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (mCropMode == CropMode.CIRCLE) {
            canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.drawBitmap(mBitmap, src, new Rect(0, 0, side, side), paint);
        return out;
    }
}
