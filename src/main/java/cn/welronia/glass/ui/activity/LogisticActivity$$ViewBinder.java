/*
 * Wires the eight view fields of LogisticActivity to their layout views and releases them again.
 * bind looks up each id in source through the finder, casts the view to the field's type and
 * assigns it, in the same order the fields are declared. unbind nulls all eight fields.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.ui.view.MyListView;

public class LogisticActivity$$ViewBinder<T extends LogisticActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logistic_back_rl, "field 'logisticBackRl'");
    target.logisticBackRl = finder.castView(view, R.id.logistic_back_rl, "field 'logisticBackRl'");
    view = finder.findRequiredView(source, R.id.logistic_state_tv, "field 'logisticStateTv'");
    target.logisticStateTv = finder.castView(view, R.id.logistic_state_tv, "field 'logisticStateTv'");
    view = finder.findRequiredView(source, R.id.logistic_name_tv, "field 'logisticNameTv'");
    target.logisticNameTv = finder.castView(view, R.id.logistic_name_tv, "field 'logisticNameTv'");
    view = finder.findRequiredView(source, R.id.logistic_number_tv, "field 'logisticNumberTv'");
    target.logisticNumberTv = finder.castView(view, R.id.logistic_number_tv, "field 'logisticNumberTv'");
    // logisticListview is cast to MyListView, so the view with id logistic_listview in the layout
    // must be that class or a subclass; otherwise the cast fails with this field description.
    view = finder.findRequiredView(source, R.id.logistic_listview, "field 'logisticListview'");
    target.logisticListview = finder.castView(view, R.id.logistic_listview, "field 'logisticListview'");
    view = finder.findRequiredView(source, R.id.logistic_scrollview, "field 'logisticScrollview'");
    target.logisticScrollview = finder.castView(view, R.id.logistic_scrollview, "field 'logisticScrollview'");
    view = finder.findRequiredView(source, R.id.logistic_progress_rl, "field 'logisticProgressRl'");
    target.logisticProgressRl = finder.castView(view, R.id.logistic_progress_rl, "field 'logisticProgressRl'");
    view = finder.findRequiredView(source, R.id.logistic_empty_rl, "field 'logisticEmptyRl'");
    target.logisticEmptyRl = finder.castView(view, R.id.logistic_empty_rl, "field 'logisticEmptyRl'");
  }

  @Override
  public void unbind(T target) {
    target.logisticBackRl = null;
    target.logisticStateTv = null;
    target.logisticNameTv = null;
    target.logisticNumberTv = null;
    target.logisticListview = null;
    target.logisticScrollview = null;
    target.logisticProgressRl = null;
    target.logisticEmptyRl = null;
  }
}
