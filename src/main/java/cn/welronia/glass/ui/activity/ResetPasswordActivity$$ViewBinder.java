/*
 * Connects the four views of the reset-password screen to the activity's fields. bind finds each
 * view by its resource id inside the source, casts it to the field's widget type and stores it on
 * the target. unbind clears the same four fields to null, so the activity holds no view references
 * after it runs.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and the quoted field name passed with each
    // id labels that field in any lookup or cast error.
    View view;
    view = (View) finder.findRequiredView(source, R.id.resetpass_back_rl, "field 'resetpassBackRl'");
    target.resetpassBackRl = (RelativeLayout) finder.castView(view, R.id.resetpass_back_rl, "field 'resetpassBackRl'");
    view = (View) finder.findRequiredView(source, R.id.resetpass_input_et, "field 'resetpassInputEt'");
    target.resetpassInputEt = (EditText) finder.castView(view, R.id.resetpass_input_et, "field 'resetpassInputEt'");
    view = (View) finder.findRequiredView(source, R.id.resetpass_re_input_et, "field 'resetpassReInputEt'");
    target.resetpassReInputEt = (EditText) finder.castView(view, R.id.resetpass_re_input_et, "field 'resetpassReInputEt'");
    view = (View) finder.findRequiredView(source, R.id.resetpass_submit_tv, "field 'resetpassSubmitTv'");
    target.resetpassSubmitTv = (TextView) finder.castView(view, R.id.resetpass_submit_tv, "field 'resetpassSubmitTv'");
  }

  @Override
  public void unbind(T target) {
    target.resetpassBackRl = null;
    target.resetpassInputEt = null;
    target.resetpassReInputEt = null;
    target.resetpassSubmitTv = null;
  }
}
