/*
 * Binds SplashActivity's four view fields to the views found by id in the given source, and clears
 * them again on unbind.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.ui.view.CustomVideoView;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing; castView
    // then converts the view to the field's type, except for the background, which is kept as a
    // plain View.
    view = finder.findRequiredView(source, R.id.splash_bt_start, "field 'splashBtStart'");
    target.splashBtStart = finder.castView(view, R.id.splash_bt_start, "field 'splashBtStart'");
    view = finder.findRequiredView(source, R.id.splash_iv_arrow, "field 'splashIvArrow'");
    target.splashIvArrow = finder.castView(view, R.id.splash_iv_arrow, "field 'splashIvArrow'");
    view = finder.findRequiredView(source, R.id.videoview, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoview, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.splash_background, "field 'splashBackground'");
    target.splashBackground = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once they are unbound.
    target.splashBtStart = null;
    target.splashIvArrow = null;
    target.videoView = null;
    target.splashBackground = null;
  }
}
