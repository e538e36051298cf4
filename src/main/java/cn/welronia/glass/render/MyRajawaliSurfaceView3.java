package cn.welronia.glass.render;

import android.content.Context;
import android.util.AttributeSet;

import org.rajawali3d.surface.RajawaliSurfaceView;

/**
 * The 3D view of the try-on screen (WearFragment), with its own on-top flag.
 * Several transparent GL views are stacked in one window; the flag marks the one in use. The
 * callers clear the scene of a view they set off top and fill it again when they set it on top.
 */
public class MyRajawaliSurfaceView3 extends RajawaliSurfaceView {

    private boolean myIsOnTop;

    public MyRajawaliSurfaceView3(Context context) {
        super(context);
    }

    public MyRajawaliSurfaceView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyIsOnTop(boolean isOnTop) {
        myIsOnTop = isOnTop;
    }
}
