/*
 * Looks up seven views in the given source by resource id, casts each to its field's type and
 * stores it in the matching field of a WearFragment; unbind sets the same seven fields back to
 * null. Every lookup uses findRequiredView, so each view must exist in the source, and the quoted
 * string names the field in any error raised. WearFragment reaches these methods through
 * ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package cn.welronia.glass.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.welronia.glass.R;

public class WearFragment$$ViewBinder<T extends cn.welronia.glass.ui.fragment.WearFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each view is found, then cast and stored, before the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.wear_camera_iv, "field 'wearCamera'");
    target.wearCamera = finder.castView(view, R.id.wear_camera_iv, "field 'wearCamera'");
    view = finder.findRequiredView(source, R.id.wear_design_pic, "field 'wearDesignPic'");
    target.wearDesignPic = finder.castView(view, R.id.wear_design_pic, "field 'wearDesignPic'");
    view = finder.findRequiredView(source, R.id.wear_3d_fl, "field 'wear3dFl'");
    target.wear3dFl = finder.castView(view, R.id.wear_3d_fl, "field 'wear3dFl'");
    view = finder.findRequiredView(source, R.id.wear_add_cart_iv, "field 'wearAddCartIv'");
    target.wearAddCartIv = finder.castView(view, R.id.wear_add_cart_iv, "field 'wearAddCartIv'");
    view = finder.findRequiredView(source, R.id.wear_share_iv, "field 'wearShare'");
    target.wearShare = finder.castView(view, R.id.wear_share_iv, "field 'wearShare'");
    view = finder.findRequiredView(source, R.id.wear_guide, "field 'wearGuide'");
    target.wearGuide = finder.castView(view, R.id.wear_guide, "field 'wearGuide'");
    view = finder.findRequiredView(source, R.id.wear_guide_button, "field 'wearGuideButton'");
    target.wearGuideButton = finder.castView(view, R.id.wear_guide_button, "field 'wearGuideButton'");
  }

  /**
   * Nulling the fields after the view is destroyed stops the fragment from holding the old views.
   */
  @Override public void unbind(T target) {
    target.wearCamera = null;
    target.wearDesignPic = null;
    target.wear3dFl = null;
    target.wearAddCartIv = null;
    target.wearShare = null;
    target.wearGuide = null;
    target.wearGuideButton = null;
  }
}
