/*
 * Fills BindActivity's back row, phone and password inputs and next button from a view hierarchy,
 * and nulls the same four fields again on unbind.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required. A missing id fails binding with the quoted field description
        // rather than leaving the field null.
        View view;
        view = finder.findRequiredView(source, R.id.bind_back_rl, "field 'bindBackRl'");
        target.bindBackRl = finder.castView(view, R.id.bind_back_rl, "field 'bindBackRl'");

        view = finder.findRequiredView(source, R.id.bind_phone_input_et, "field 'bindPhoneInputEt'");
        target.bindPhoneInputEt = finder.castView(view, R.id.bind_phone_input_et, "field 'bindPhoneInputEt'");

        view = finder.findRequiredView(source, R.id.bind_password_input_et, "field 'bindPasswordInputEt'");
        target.bindPasswordInputEt = finder.castView(view, R.id.bind_password_input_et, "field 'bindPasswordInputEt'");

        view = finder.findRequiredView(source, R.id.bind_next_tv, "field 'bindNextTv'");
        target.bindNextTv = finder.castView(view, R.id.bind_next_tv, "field 'bindNextTv'");
    }

    @Override
    public void unbind(T target) {
        // Releases the view references held by the activity.
        target.bindBackRl = null;
        target.bindPhoneInputEt = null;
        target.bindPasswordInputEt = null;
        target.bindNextTv = null;
    }
}
