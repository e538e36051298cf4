/*
 * Connects the six icons of the share screen to the activity's fields. bind looks up each icon by
 * resource id in the source, casts it to ImageView and assigns it to the target, and unbind sets
 * the same six fields back to null.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view variable is overwritten for each lookup, and the field description passed
    // with each id labels that field in any lookup or cast error.
    View view;
    view = (View) finder.findRequiredView(source, R.id.share_back_iv, "field 'shareBackIv'");
    target.shareBackIv = (ImageView) finder.castView(view, R.id.share_back_iv, "field 'shareBackIv'");
    view = (View) finder.findRequiredView(source, R.id.share_sina_iv, "field 'shareSinaIv'");
    target.shareSinaIv = (ImageView) finder.castView(view, R.id.share_sina_iv, "field 'shareSinaIv'");
    view = (View) finder.findRequiredView(source, R.id.share_wechat_iv, "field 'shareWechatIv'");
    target.shareWechatIv = (ImageView) finder.castView(view, R.id.share_wechat_iv, "field 'shareWechatIv'");
    view = (View) finder.findRequiredView(source, R.id.share_qzone_iv, "field 'shareQzoneIv'");
    target.shareQzoneIv = (ImageView) finder.castView(view, R.id.share_qzone_iv, "field 'shareQzoneIv'");
    view = (View) finder.findRequiredView(source, R.id.share_qq_iv, "field 'shareQqIv'");
    target.shareQqIv = (ImageView) finder.castView(view, R.id.share_qq_iv, "field 'shareQqIv'");
    view = (View) finder.findRequiredView(source, R.id.share_moment_iv, "field 'shareMomentIv'");
    target.shareMomentIv = (ImageView) finder.castView(view, R.id.share_moment_iv, "field 'shareMomentIv'");
  }

  @Override
  public void unbind(T target) {
    target.shareBackIv = null;
    target.shareSinaIv = null;
    target.shareWechatIv = null;
    target.shareQzoneIv = null;
    target.shareQqIv = null;
    target.shareMomentIv = null;
  }
}
