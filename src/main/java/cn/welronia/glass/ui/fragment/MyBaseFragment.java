/*
 * Sends view clicks to a subclass's widgetClick, dropping any click that comes within 300 ms of
 * the last accepted one, and logs onStart and onResume.
 */
package cn.welronia.glass.ui.fragment;

import android.app.Fragment;
import android.view.View;

import cn.welronia.glass.util.LogUtil;

public abstract class MyBaseFragment extends Fragment implements View.OnClickListener {
    private long lastClick;

    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        if (notFastClick())
            widgetClick(v);
    }

    private boolean notFastClick() {
        long now = System.currentTimeMillis();
        // lastClick starts at 0, so the first click passes. A rejected click does not reset the
        // window.
        if (now - lastClick <= 300) {
            return false;
        } else {
            lastClick = now;
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(this, "---------onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(this, "---------onStart ");
    }
}
