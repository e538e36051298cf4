/*
 * Supplies a cover flow with bitmaps from drawable resources whose names are a prefix followed by
 * an index. The count is fixed by the length passed to the constructor.
 */
package cn.welronia.glass.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenrelor.imagecoverflow.CoverFlowAdapter;

/**
 * 架子样式的 adapter
 */
public class MyCoverFlowAdapter extends CoverFlowAdapter {

    private int mLength = 0;
    private Context mContext = null;
    private String head = "";
    private BitmapDrawable bd;
    private final Resources r;

    public MyCoverFlowAdapter(Context context, int length, String headStr) {
        mLength = length;
        mContext = context;
        head = headStr;
        r = mContext.getResources();
    }

    /**
     * 更新列表数据
     */
    public void changeBitmap() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLength;
    }

    @Override
    public Bitmap getImage(int position) {
        int index = position;
        // Positions past the count wrap around. With a length of 5, position 7 becomes 7 % 5 = 2.
        if (index >= mLength) {
            index = index % mLength;
        }
        // A drawable named head + index must exist in cn.welronia.glass. With head "x" and index 2
        // it looks up "x2".
        bd = (BitmapDrawable) r.getDrawable(r.getIdentifier(head + index, "drawable", "cn.welronia.glass"));
        // The bitmap belongs to the resource drawable, and the bd field is overwritten on each
        // call.
        return bd.getBitmap();
    }
}
