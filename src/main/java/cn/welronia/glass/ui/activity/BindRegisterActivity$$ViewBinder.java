/*
 * Connects each view field of a BindRegisterActivity to the view with the matching id, and clears
 * those fields again. bind asks the finder for every id and casts the view to the field's type.
 * The finder raises an error if a view is missing. unbind sets the same seven fields to null, so
 * it belongs after bind, once the views are no longer needed.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class BindRegisterActivity$$ViewBinder<T extends BindRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id only names the field in the error raised when a lookup or
   * cast fails. source is whatever the finder searches, such as the activity itself or a root
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bindregister_back_rl, "field 'bindregisterBackRl'");
    target.bindregisterBackRl = finder.castView(view, R.id.bindregister_back_rl, "field 'bindregisterBackRl'");
    view = finder.findRequiredView(source, R.id.bindregister_phone_input_et, "field 'bindregisterPhoneInputEt'");
    target.bindregisterPhoneInputEt = finder.castView(view, R.id.bindregister_phone_input_et, "field 'bindregisterPhoneInputEt'");
    view = finder.findRequiredView(source, R.id.bindregister_vericode_input_et, "field 'bindregisterVericodeInputEt'");
    target.bindregisterVericodeInputEt = finder.castView(view, R.id.bindregister_vericode_input_et, "field 'bindregisterVericodeInputEt'");
    view = finder.findRequiredView(source, R.id.bindregister_sendcode_tv, "field 'bindregisterSendcodeTv'");
    target.bindregisterSendcodeTv = finder.castView(view, R.id.bindregister_sendcode_tv, "field 'bindregisterSendcodeTv'");
    view = finder.findRequiredView(source, R.id.bindregister_password_input_et, "field 'bindregisterPasswordInputEt'");
    target.bindregisterPasswordInputEt = finder.castView(view, R.id.bindregister_password_input_et, "field 'bindregisterPasswordInputEt'");
    view = finder.findRequiredView(source, R.id.bindregister_type_tv, "field 'bindregisterTypeTv'");
    target.bindregisterTypeTv = finder.castView(view, R.id.bindregister_type_tv, "field 'bindregisterTypeTv'");
    view = finder.findRequiredView(source, R.id.bindregister_bindregister_tv, "field 'bindregisterTv'");
    target.bindregisterTv = finder.castView(view, R.id.bindregister_bindregister_tv, "field 'bindregisterTv'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order, so the activity stops holding references
   * to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.bindregisterBackRl = null;
    target.bindregisterPhoneInputEt = null;
    target.bindregisterVericodeInputEt = null;
    target.bindregisterSendcodeTv = null;
    target.bindregisterPasswordInputEt = null;
    target.bindregisterTypeTv = null;
    target.bindregisterTv = null;
  }
}
