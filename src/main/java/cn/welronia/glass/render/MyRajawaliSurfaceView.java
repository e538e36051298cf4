package cn.welronia.glass.render;

import android.content.Context;
import android.util.AttributeSet;

import org.rajawali3d.surface.RajawaliSurfaceView;

/**
 * The main 3D view (MainActivity). Its on-top flag is static and belongs to this class only.
 * Several transparent GL views are stacked in one window; the flag marks the one in use. The
 * callers clear the scene of a view they set off top and fill it again when they set it on top.
 */
public class MyRajawaliSurfaceView extends RajawaliSurfaceView {

    private static boolean myIsOnTop;

    public MyRajawaliSurfaceView(Context context) {
        super(context);
    }

    public MyRajawaliSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyIsOnTop(boolean isOnTop) {
        myIsOnTop = isOnTop;
    }

    /**
     * Whether the main 3D view is the active one. MainActivity routes an uploaded report with it:
     * to the person centre when true, to the produce screen otherwise.
     */
    public static boolean getMyIsOnTop() {
        return myIsOnTop;
    }
}
