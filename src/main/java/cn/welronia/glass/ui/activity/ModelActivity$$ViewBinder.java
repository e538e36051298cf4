/*
 * Connects ModelActivity's annotated fields to its views. bind finds each id in source, checks it
 * against the field's type and stores it, throwing on the first missing or mismatched view; unbind
 * nulls the same fields.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

/**
 * Serves ModelActivity and its subclasses. The fields it writes must be reachable from this
 * package.
 */
public class ModelActivity$$ViewBinder<T extends ModelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.model_back_iv, "field 'modelBackIv'");
    target.modelBackIv = finder.castView(view, R.id.model_back_iv, "field 'modelBackIv'");
    view = finder.findRequiredView(source, R.id.model_title_tv, "field 'modelTitleTv'");
    target.modelTitleTv = finder.castView(view, R.id.model_title_tv, "field 'modelTitleTv'");
    view = finder.findRequiredView(source, R.id.model_topbar_rl, "field 'modelTopbarRl'");
    target.modelTopbarRl = finder.castView(view, R.id.model_topbar_rl, "field 'modelTopbarRl'");
    // model_gridview fills gridview and model_progress_rl fills progressRl, so error text follows
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.model_gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.model_gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.model_progress_rl, "field 'progressRl'");
    target.progressRl = finder.castView(view, R.id.model_progress_rl, "field 'progressRl'");
    view = finder.findRequiredView(source, R.id.model_empty_rl, "field 'emptyRl'");
    target.emptyRl = finder.castView(view, R.id.model_empty_rl, "field 'emptyRl'");
  }

  /**
   * Nulls exactly the fields bind sets and nothing else.
   */
  @Override
  public void unbind(T target) {
    target.modelBackIv = null;
    target.modelTitleTv = null;
    target.modelTopbarRl = null;
    target.gridview = null;
    target.progressRl = null;
    target.emptyRl = null;
  }
}
