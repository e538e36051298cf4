/*
 * Connects the five view fields of ForgetPasswordActivity to their layout views and later clears
 * them. bind looks up each id in source through the finder, casts the view to the field's declared
 * type and stores it on the target. unbind sets the same five fields back to null, so bind must
 * run before any of them is used.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and the quoted text names the field
    // in that failure. castView fails in the same way when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.forgetpass_back_rl, "field 'BackRl'");
    target.BackRl = finder.castView(view, R.id.forgetpass_back_rl, "field 'BackRl'");
    view = finder.findRequiredView(source, R.id.forgetpass_phone_input_et, "field 'forgetpassPhoneInputEt'");
    target.forgetpassPhoneInputEt = finder.castView(view, R.id.forgetpass_phone_input_et, "field 'forgetpassPhoneInputEt'");
    view = finder.findRequiredView(source, R.id.forgetpass_sendcode_tv, "field 'forgetpassSendcodeTv'");
    target.forgetpassSendcodeTv = finder.castView(view, R.id.forgetpass_sendcode_tv, "field 'forgetpassSendcodeTv'");
    view = finder.findRequiredView(source, R.id.forgetpass_vericode_input_et, "field 'forgetpassVericodeInputEt'");
    target.forgetpassVericodeInputEt = finder.castView(view, R.id.forgetpass_vericode_input_et, "field 'forgetpassVericodeInputEt'");
    view = finder.findRequiredView(source, R.id.forgetpass_next_tv, "field 'forgetpassNextTv'");
    target.forgetpassNextTv = finder.castView(view, R.id.forgetpass_next_tv, "field 'forgetpassNextTv'");
  }

  @Override
  public void unbind(T target) {
    target.BackRl = null;
    target.forgetpassPhoneInputEt = null;
    target.forgetpassSendcodeTv = null;
    target.forgetpassVericodeInputEt = null;
    target.forgetpassNextTv = null;
  }
}
