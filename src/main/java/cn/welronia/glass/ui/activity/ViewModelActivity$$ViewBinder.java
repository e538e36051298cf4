/*
 * Binds ViewModelActivity's back-button and 3D-container fields to the views with matching ids in
 * the inflated layout. It sets both fields to null again on unbind.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class ViewModelActivity$$ViewBinder<T extends ViewModelActivity> implements ButterKnife.ViewBinder<T> {

    public ViewModelActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the field when the id is missing, and
        // castView checks the found view's type, so a layout without these views cannot bind
        // silently.
        View view = (View)finder.findRequiredView(source, R.id.viewmodel_back_rl, "field \'viewmodelBackRl\'");
        target.viewmodelBackRl = (RelativeLayout)finder.castView(view, R.id.viewmodel_back_rl, "field \'viewmodelBackRl\'");
        view = (View)finder.findRequiredView(source, R.id.viewmodel_3d_layout, "field \'viewmodel3dLayout\'");
        target.viewmodel3dLayout = (FrameLayout)finder.castView(view, R.id.viewmodel_3d_layout, "field \'viewmodel3dLayout\'");
    }

    @Override
    public void unbind(T target) {
        target.viewmodelBackRl = null;
        target.viewmodel3dLayout = null;
    }
}
