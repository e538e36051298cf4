/*
 * Binds ViewReportActivity's image field to the view with id viewreport_iv, failing with an error
 * naming the field if the layout lacks it, and sets the field to null on unbind so the activity
 * stops referencing the view.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class ViewReportActivity$$ViewBinder<T extends ViewReportActivity> implements ButterKnife.ViewBinder<T> {

    public ViewReportActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.viewreport_iv, "field \'viewreportIv\'");
        target.viewreportIv = (ImageView)finder.castView(view, R.id.viewreport_iv, "field \'viewreportIv\'");
    }

    @Override
    public void unbind(T target) {
        target.viewreportIv = null;
    }
}
