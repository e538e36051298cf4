/*
 * Connects the two views that SelectAdressFragment declares with @Bind: bind looks up each
 * required view by id in the source, casts it, and stores it on the target fragment; unbind sets
 * both fields back to null.
 */
package cn.welronia.glass.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectAdressFragment$$ViewBinder<T extends SelectAdressFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the id is absent from the layout,
        // so the cast only ever runs on a found view.
        view = finder.findRequiredView(source, R.id.selectaddress_lv, "field 'selectaddressLv'");
        target.selectaddressLv = finder.castView(view, R.id.selectaddress_lv, "field 'selectaddressLv'");
        view = finder.findRequiredView(source, R.id.address_fragment_rl, "field 'addressFragmentRl'");
        target.addressFragmentRl = finder.castView(view, R.id.address_fragment_rl, "field 'addressFragmentRl'");
    }

    @Override
    public void unbind(T target) {
        target.selectaddressLv = null;
        target.addressFragmentRl = null;
    }
}
