/*
 * Displays a single bitmap full screen with pinch zoom, and closes the screen when the image is
 * tapped. initParms decodes the bitmap from the string passed under "bitmap" in the launch Bundle,
 * and init puts it into the bound image view and attaches the zoom handler.
 */
package cn.welronia.glass.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.util.ImgHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewReportActivity extends BaseActivity {
    /**
     * Kept so the anonymous tap listener can call finish on the activity.
     */
    private ViewReportActivity activity = this;

    @Bind(R.id.viewreport_iv)
    ImageView viewreportIv;

    private Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_report);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // init needs bitmap, which initParms sets from the launch Bundle.
        init();
    }

    private void init() {
        viewreportIv.setImageBitmap(bitmap);
        viewreportIv.setVisibility(View.VISIBLE);
        // PhotoViewAttacher adds zoom and pan handling to the ImageView, and its view-tap callback
        // fires for taps on the image.
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(viewreportIv);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                activity.finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        bitmap = ImgHelper.decodeBitmap(parms.getString("bitmap"));
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {

    }
}
