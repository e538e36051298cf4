/*
 * Fills AuthedActvity's six view fields from a view hierarchy and clears them again. bind looks up
 * each id through the ButterKnife Finder, casts the view to the field's declared type and stores
 * it on the target. unbind sets the same six fields back to null.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class AuthedActvity$$ViewBinder<T extends AuthedActvity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required. The Finder reports a missing id using the quoted field
        // description, so a layout without one of these ids fails binding instead of leaving a
        // null field.
        View view;
        view = finder.findRequiredView(source, R.id.authed_back_rl, "field 'authedBackRl'");
        target.authedBackRl = finder.castView(view, R.id.authed_back_rl, "field 'authedBackRl'");

        view = finder.findRequiredView(source, R.id.authed_head_iv, "field 'authedHeadIv'");
        target.authedHeadIv = finder.castView(view, R.id.authed_head_iv, "field 'authedHeadIv'");

        view = finder.findRequiredView(source, R.id.authed_from, "field 'authedFrom'");
        target.authedFrom = finder.castView(view, R.id.authed_from, "field 'authedFrom'");

        view = finder.findRequiredView(source, R.id.authed_username_tv, "field 'authedUsernameTv'");
        target.authedUsernameTv = finder.castView(view, R.id.authed_username_tv, "field 'authedUsernameTv'");

        view = finder.findRequiredView(source, R.id.authed_regist_by_auth_tv, "field 'authedRegistByAuthTv'");
        target.authedRegistByAuthTv = finder.castView(view, R.id.authed_regist_by_auth_tv, "field 'authedRegistByAuthTv'");

        view = finder.findRequiredView(source, R.id.authed_bind_auth_tv, "field 'authedBindAuthTv'");
        target.authedBindAuthTv = finder.castView(view, R.id.authed_bind_auth_tv, "field 'authedBindAuthTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields in unbind drops the target's references to the views.
        target.authedBackRl = null;
        target.authedHeadIv = null;
        target.authedFrom = null;
        target.authedUsernameTv = null;
        target.authedRegistByAuthTv = null;
        target.authedBindAuthTv = null;
    }
}
