/*
 * Fills the ten view fields of a FirmOrderFragment from an inflated layout, and clears them again.
 * bind looks up each view by its resource id in source, casts it to the field's declared type and
 * assigns it straight onto the target, so those fields must be visible from this package. unbind
 * nulls the same ten fields. The lists in both methods have to stay in step with the @Bind
 * annotations on the fragment.
 */
package cn.welronia.glass.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

public class FirmOrderFragment$$ViewBinder<T extends cn.welronia.glass.ui.fragment.FirmOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each result is held here only until castView
        // converts it.
        View view;
        // findRequiredView throws instead of returning null when the id is missing from source.
        // The quoted field description appears in that error, and castView uses the same
        // description when a view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.firmorder_address_layout, "field 'firmorderAddressLayout'");
        target.firmorderAddressLayout = (RelativeLayout) finder.castView(view, R.id.firmorder_address_layout, "field 'firmorderAddressLayout'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_address_name_tv, "field 'firmorderAddressNameTv'");
        target.firmorderAddressNameTv = (TextView) finder.castView(view, R.id.firmorder_address_name_tv, "field 'firmorderAddressNameTv'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_address_phone_tv, "field 'firmorderAddressPhoneTv'");
        target.firmorderAddressPhoneTv = (TextView) finder.castView(view, R.id.firmorder_address_phone_tv, "field 'firmorderAddressPhoneTv'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_address_full_tv, "field 'firmorderAddressFullTv'");
        target.firmorderAddressFullTv = (TextView) finder.castView(view, R.id.firmorder_address_full_tv, "field 'firmorderAddressFullTv'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_listview, "field 'firmorderListview'");
        target.firmorderListview = (ListView) finder.castView(view, R.id.firmorder_listview, "field 'firmorderListview'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_price_tv, "field 'firmorderPriceTv'");
        target.firmorderPriceTv = (TextView) finder.castView(view, R.id.firmorder_price_tv, "field 'firmorderPriceTv'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_scrollview, "field 'firmorderScrollview'");
        target.firmorderScrollview = (ScrollView) finder.castView(view, R.id.firmorder_scrollview, "field 'firmorderScrollview'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_2choose_address, "field 'firmorder2chooseAddress'");
        target.firmorder2chooseAddress = (TextView) finder.castView(view, R.id.firmorder_2choose_address, "field 'firmorder2chooseAddress'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_address_progress, "field 'firmorderAddressProgress'");
        target.firmorderAddressProgress = (ProgressBar) finder.castView(view, R.id.firmorder_address_progress, "field 'firmorderAddressProgress'");
        view = (View) finder.findRequiredView(source, R.id.firmorder_submit, "field 'firmorderSubmit'");
        target.firmorderSubmit = (TextView) finder.castView(view, R.id.firmorder_submit, "field 'firmorderSubmit'");
    }

    @Override
    public void unbind(T target) {
        // Nulling matches bind one for one. A field bound above but missing here would keep a
        // reference to a released view hierarchy.
        target.firmorderAddressLayout = null;
        target.firmorderAddressNameTv = null;
        target.firmorderAddressPhoneTv = null;
        target.firmorderAddressFullTv = null;
        target.firmorderListview = null;
        target.firmorderPriceTv = null;
        target.firmorderScrollview = null;
        target.firmorder2chooseAddress = null;
        target.firmorderAddressProgress = null;
        target.firmorderSubmit = null;
    }
}
