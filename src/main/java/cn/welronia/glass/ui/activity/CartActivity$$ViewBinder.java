/*
 * Binds CartActivity's back area, title text and share image fields to their ids, casting each
 * view to the field's type. unbind sets all three back to null.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class CartActivity$$ViewBinder<T extends CartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing view raises an error naming the field from the quoted text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cart_back_rl, "field 'cartBackRl'");
    target.cartBackRl = finder.castView(view, R.id.cart_back_rl, "field 'cartBackRl'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.cart_share_iv, "field 'cartShare'");
    target.cartShare = finder.castView(view, R.id.cart_share_iv, "field 'cartShare'");
  }

  @Override public void unbind(T target) {
    target.cartBackRl = null;
    target.titleTv = null;
    target.cartShare = null;
  }
}
