/*
 * Binds CartFragment's eight view fields to the views with matching ids in an inflated layout, and
 * clears them again. CartFragment calls ButterKnife.bind(this, view) right after inflating its
 * layout, which runs bind. It calls ButterKnife.unbind(this) in onDestroyView, which runs unbind,
 * so the fields hold live views only between those two calls.
 */
package cn.welronia.glass.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class CartFragment$$ViewBinder<T extends cn.welronia.glass.ui.fragment.CartFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view here is required: if an id is missing from source, findRequiredView fails with
    // the quoted field name in its message, so the layout must contain all eight ids.
    view = finder.findRequiredView(source, R.id.cart_2firmorder, "field 'cart2firmorder'");
    // castView casts the found view to the field's declared type, so cartListview, for example,
    // receives the view with id cart_refreshlistview as a PullToRefreshListView.
    target.cart2firmorder = finder.castView(view, R.id.cart_2firmorder, "field 'cart2firmorder'");
    view = finder.findRequiredView(source, R.id.cart_selectall_layout, "field 'cartSelectallLayout'");
    target.cartSelectallLayout = finder.castView(view, R.id.cart_selectall_layout, "field 'cartSelectallLayout'");
    view = finder.findRequiredView(source, R.id.cart_refreshlistview, "field 'cartListview'");
    target.cartListview = finder.castView(view, R.id.cart_refreshlistview, "field 'cartListview'");
    view = finder.findRequiredView(source, R.id.cart_select_all_cb, "field 'cartSelectAllCb'");
    target.cartSelectAllCb = finder.castView(view, R.id.cart_select_all_cb, "field 'cartSelectAllCb'");
    view = finder.findRequiredView(source, R.id.cart_notempty_rl, "field 'cartNotemptyRl'");
    target.cartNotemptyRl = finder.castView(view, R.id.cart_notempty_rl, "field 'cartNotemptyRl'");
    view = finder.findRequiredView(source, R.id.cart_empty_2diy, "field 'cartEmpty2diy'");
    target.cartEmpty2diy = finder.castView(view, R.id.cart_empty_2diy, "field 'cartEmpty2diy'");
    view = finder.findRequiredView(source, R.id.cart_empty_rl, "field 'cartEmptyRl'");
    target.cartEmptyRl = finder.castView(view, R.id.cart_empty_rl, "field 'cartEmptyRl'");
    view = finder.findRequiredView(source, R.id.cart_progress_rl, "field 'loadProgress'");
    target.loadProgress = finder.castView(view, R.id.cart_progress_rl, "field 'loadProgress'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no references to views once its view
   * is gone.
   */
  @Override public void unbind(T target) {
    target.cart2firmorder = null;
    target.cartSelectallLayout = null;
    target.cartListview = null;
    target.cartSelectAllCb = null;
    target.cartNotemptyRl = null;
    target.cartEmpty2diy = null;
    target.cartEmptyRl = null;
    target.loadProgress = null;
  }
}
