/*
 * Supplies a cover flow with rim or leg pictures decoded from PNG files in the unpacked zip
 * directory. A flag of "Rims" selects the rims list, and any other value selects the legs. The
 * constructor starts a thread that decodes one bitmap per entry, in list order, into bitmapList,
 * and getImage reads from that growing list. Before any decoded bitmap has been read, the add
 * drawable is returned instead.
 */
package cn.welronia.glass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GoodsUpdateCheck;
import cn.welronia.glass.util.Utils;

import com.zenrelor.imagecoverflow.CoverFlowAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 展示镜框或镜腿图片的 adapter
 */
public class MyCoverFlowAdapter2 extends CoverFlowAdapter {

    private int mLength = 0;
    private Context mContext = null;
    private Bitmap bitmap;
    private final String baseStr;
    private List<GoodsUpdateCheck.DataBean.Bean> mList;// 配置列表

    // Appended by the decoding thread while the cover flow reads it.
    private List<Bitmap> bitmapList = Collections.synchronizedList(new ArrayList<Bitmap>());

    public MyCoverFlowAdapter2(Context context, GoodsUpdateCheck configMap, String flag) {
        mContext = context;
        if ("Rims".equals(flag)) {
            mList = configMap.Data.Rims;
        } else {
            mList = configMap.Data.Legs;
        }

        mLength = mList.size();
        baseStr = Utils.getZipDiskDir(context) + "/images/";

        // First value getImage returns, until a decoded bitmap has been fetched from bitmapList.
        bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.add)).getBitmap();
        final BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
        // ARGB_4444 stores two bytes per pixel instead of the four used by the default ARGB_8888,
        // which halves each bitmap's memory.
        bitmapOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // 后台线程解码图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mList.size(); i++) {
                    // Bitmaps arrive in list order, so once element i exists it belongs to entry
                    // i. Each file is named after the entry's type plus ".png".
                    bitmapList.add(BitmapFactory.decodeFile(baseStr + mList.get(i).type + ".png", bitmapOpts));
                }
            }
        }).start();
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
        // Same wraparound as the count: with 3 entries, position 4 reads index 1.
        if (index >= mLength) {
            index = index % mLength;
        }
        // 图片尚未解码完成时返回上一张
        try {
            bitmap = bitmapList.get(index);
        } catch (Exception ignored) {
        }
        return bitmap;
    }
}
