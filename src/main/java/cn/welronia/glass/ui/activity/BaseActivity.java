package cn.welronia.glass.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import cn.welronia.glass.global.GlassApp;

/**
 * Base of the app's screens. A subclass sets its content view and binds its views, then calls
 * super.onCreate, which runs initParms with the intent's extras (an empty Bundle when there are
 * none) and then initWidget. Clicks on views given this activity as listener go to widgetClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    private boolean isPushTask = true;
    private long lastClick;

    public abstract void initParms(Bundle parms);

    public abstract void initWidget();

    public abstract void widgetClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPushTask)
            GlassApp.addActivity(this);
        Bundle extras = getIntent().getExtras();
        initParms(extras == null ? new Bundle() : extras);
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlassApp.removeActivity(this);
    }

    /**
     * A click within 300 ms of the last accepted click is dropped, the same as in MyBaseFragment.
     */
    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick > 300) {
            lastClick = now;
            widgetClick(v);
        }
    }

    /**
     * Draws this screen under a translucent status bar when true.
     */
    public void setStatusBar(boolean isSetStatusBar) {
        if (isSetStatusBar)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Whether this screen joins the list GlassApp.removeAll() finishes (the default); call it
     * before super.onCreate.
     */
    public void setPushTask(boolean isPushTask) {
        this.isPushTask = isPushTask;
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
