/*
 * Looks up each view of the order detail screen in the given source by its resource id, casts it
 * to the type of the matching field, and stores it on the target activity. unbind clears every one
 * of those references again. The text passed with each lookup names the field, so a missing or
 * mistyped view fails with a message that points at it. bind must run before the activity reads
 * any of these fields, and after unbind they are all null.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

/**
 * T is bounded by OrderDetailActivity so the binder can write that activity's package-private view
 * fields directly.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so the layout set
    // before binding must contain all eleven ids.
    view = finder.findRequiredView(source, R.id.orderdetail_back_rl, "field 'orderdetailBackRl'");
    // castView converts the found View to the field's declared type, here a RelativeLayout, and
    // reports the field name if the view has another type.
    target.orderdetailBackRl = finder.castView(view, R.id.orderdetail_back_rl, "field 'orderdetailBackRl'");
    view = finder.findRequiredView(source, R.id.orderdetail_topay, "field 'orderdetailTopay'");
    target.orderdetailTopay = finder.castView(view, R.id.orderdetail_topay, "field 'orderdetailTopay'");
    view = finder.findRequiredView(source, R.id.orderdetail_listview, "field 'orderdetailListview'");
    target.orderdetailListview = finder.castView(view, R.id.orderdetail_listview, "field 'orderdetailListview'");
    view = finder.findRequiredView(source, R.id.orderdetail_contact_rl, "field 'orderdetailContactRl'");
    target.orderdetailContactRl = finder.castView(view, R.id.orderdetail_contact_rl, "field 'orderdetailContactRl'");
    view = finder.findRequiredView(source, R.id.orderdetail_number_tv, "field 'orderdetailNumberTv'");
    target.orderdetailNumberTv = finder.castView(view, R.id.orderdetail_number_tv, "field 'orderdetailNumberTv'");
    view = finder.findRequiredView(source, R.id.orderdetail_time_tv, "field 'orderdetailTimeTv'");
    target.orderdetailTimeTv = finder.castView(view, R.id.orderdetail_time_tv, "field 'orderdetailTimeTv'");
    view = finder.findRequiredView(source, R.id.orderdetail_address_tv, "field 'orderdetailAddressTv'");
    target.orderdetailAddressTv = finder.castView(view, R.id.orderdetail_address_tv, "field 'orderdetailAddressTv'");
    view = finder.findRequiredView(source, R.id.orderdetail_address_name_tv, "field 'orderdetailAddressNameTv'");
    target.orderdetailAddressNameTv = finder.castView(view, R.id.orderdetail_address_name_tv, "field 'orderdetailAddressNameTv'");
    view = finder.findRequiredView(source, R.id.orderdetail_address_phone_tv, "field 'orderdetailAddressPhoneTv'");
    target.orderdetailAddressPhoneTv = finder.castView(view, R.id.orderdetail_address_phone_tv, "field 'orderdetailAddressPhoneTv'");
    view = finder.findRequiredView(source, R.id.orderdetail_progress_rl, "field 'orderdetailProgressRl'");
    target.orderdetailProgressRl = finder.castView(view, R.id.orderdetail_progress_rl, "field 'orderdetailProgressRl'");
    view = finder.findRequiredView(source, R.id.orderdetail_error_rl, "field 'orderdetailErrorRl'");
    target.orderdetailErrorRl = finder.castView(view, R.id.orderdetail_error_rl, "field 'orderdetailErrorRl'");
  }

  /**
   * Nulls exactly the fields set in bind, so the activity no longer holds its views and any later
   * dereference of them throws.
   */
  @Override public void unbind(T target) {
    target.orderdetailBackRl = null;
    target.orderdetailTopay = null;
    target.orderdetailListview = null;
    target.orderdetailContactRl = null;
    target.orderdetailNumberTv = null;
    target.orderdetailTimeTv = null;
    target.orderdetailAddressTv = null;
    target.orderdetailAddressNameTv = null;
    target.orderdetailAddressPhoneTv = null;
    target.orderdetailProgressRl = null;
    target.orderdetailErrorRl = null;
  }
}
