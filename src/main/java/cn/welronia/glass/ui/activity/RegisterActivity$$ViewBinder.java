/*
 * Binds the six views of the registration screen to the matching fields of a RegisterActivity by
 * resource id and clears them again on unbind. It fails with the field's name if a required view
 * is missing or has the wrong type.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed at once by its cast, so the shared local view only ever holds the
    // view for the next assignment.
    view = finder.findRequiredView(source, R.id.register_back_rl, "field 'registerBackRl'");
    target.registerBackRl = finder.castView(view, R.id.register_back_rl, "field 'registerBackRl'");
    view = finder.findRequiredView(source, R.id.register_phone_input_et, "field 'registerPhoneInputEt'");
    target.registerPhoneInputEt = finder.castView(view, R.id.register_phone_input_et, "field 'registerPhoneInputEt'");
    view = finder.findRequiredView(source, R.id.register_vericode_input_et, "field 'registerVericodeInputEt'");
    target.registerVericodeInputEt = finder.castView(view, R.id.register_vericode_input_et, "field 'registerVericodeInputEt'");
    view = finder.findRequiredView(source, R.id.register_sendcode_tv, "field 'registerSendcodeTv'");
    target.registerSendcodeTv = finder.castView(view, R.id.register_sendcode_tv, "field 'registerSendcodeTv'");
    view = finder.findRequiredView(source, R.id.register_password_input_et, "field 'registerPasswordInputEt'");
    target.registerPasswordInputEt = finder.castView(view, R.id.register_password_input_et, "field 'registerPasswordInputEt'");
    view = finder.findRequiredView(source, R.id.register_register_tv, "field 'registerRegisterTv'");
    target.registerRegisterTv = finder.castView(view, R.id.register_register_tv, "field 'registerRegisterTv'");
  }

  /**
   * Resets the same six fields that bind filled, releasing the activity's hold on its views.
   */
  @Override public void unbind(T target) {
    target.registerBackRl = null;
    target.registerPhoneInputEt = null;
    target.registerVericodeInputEt = null;
    target.registerSendcodeTv = null;
    target.registerPasswordInputEt = null;
    target.registerRegisterTv = null;
  }
}
