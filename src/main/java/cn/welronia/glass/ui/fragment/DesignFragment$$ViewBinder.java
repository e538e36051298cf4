/*
 * Looks up every view that DesignFragment keeps as a field by its resource id in the inflated
 * layout, casts it to that field's widget type and stores it on the fragment, and unbind later
 * sets each of those same fields back to null. Butter Knife calls bind with a Finder and the
 * source view, so binding is only as complete as the layout allows: findRequiredView fails when an
 * id is absent, and castView fails when the found view is not of the field's type. The ids and
 * types here mirror the @Bind annotations on the fragment's fields, so a change to one of those
 * has to be matched here.
 */
package cn.welronia.glass.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.welronia.glass.R;

import com.zenrelor.imagecoverflow.CoverFlowView;

// Generated code from Butter Knife. Do not modify!
public class DesignFragment$$ViewBinder<T extends cn.welronia.glass.ui.fragment.DesignFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs each lookup in turn and reuses one local for the found view. The string passed to both
   * calls names the target field, so a failure message points at it. The order has no meaning of
   * its own, but an exception at any step stops the method, and every field after that step stays
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // designPic is the photo the fragment loads with Glide and uses as the touch surface for
    // dragging the frame preview.
    view = finder.findRequiredView(source, R.id.design_pic, "field 'designPic'");
    target.designPic = (ImageView) finder.castView(view, R.id.design_pic, "field 'designPic'");
    view = finder.findRequiredView(source, R.id.design_bt_shell, "field 'designBtShell'");
    target.designBtShell = (ImageView) finder.castView(view, R.id.design_bt_shell, "field 'designBtShell'");
    view = finder.findRequiredView(source, R.id.design_bt_produce, "field 'designBtProduce'");
    target.designBtProduce = (ImageView) finder.castView(view, R.id.design_bt_produce, "field 'designBtProduce'");
    view = finder.findRequiredView(source, R.id.design_bt_size, "field 'designBtSize'");
    target.designBtSize = (TextView) finder.castView(view, R.id.design_bt_size, "field 'designBtSize'");
    view = finder.findRequiredView(source, R.id.design_bt_leg, "field 'designBtLeg'");
    target.designBtLeg = (ImageView) finder.castView(view, R.id.design_bt_leg, "field 'designBtLeg'");
    // The field name designBtdown differs from its id design_bt_editdown: the fragment code uses
    // the field name and the layout uses the id.
    view = finder.findRequiredView(source, R.id.design_bt_editdown, "field 'designBtdown'");
    target.designBtdown = (ImageView) finder.castView(view, R.id.design_bt_editdown, "field 'designBtdown'");
    view = finder.findRequiredView(source, R.id.design_bt_ok, "field 'designBtOk'");
    target.designBtOk = (ImageView) finder.castView(view, R.id.design_bt_ok, "field 'designBtOk'");
    view = finder.findRequiredView(source, R.id.design_edit_des_tv, "field 'designDesTv'");
    target.designDesTv = (TextView) finder.castView(view, R.id.design_edit_des_tv, "field 'designDesTv'");
    // Both cover flows are bound as raw CoverFlowView; the fragment gives each one its adapter the
    // first time that flow is shown.
    view = finder.findRequiredView(source, R.id.coverflow0, "field 'coverflow0'");
    target.coverflow0 = (CoverFlowView) finder.castView(view, R.id.coverflow0, "field 'coverflow0'");
    view = finder.findRequiredView(source, R.id.coverflow1, "field 'coverflow1'");
    target.coverflow1 = (CoverFlowView) finder.castView(view, R.id.coverflow1, "field 'coverflow1'");
    // This is the edit panel that slides in over the picture; the back key checks its visibility
    // to choose between closing the panel and hiding the fragment.
    view = finder.findRequiredView(source, R.id.design_layout_edit, "field 'designLayoutEdit'");
    target.designLayoutEdit = (RelativeLayout) finder.castView(view, R.id.design_layout_edit, "field 'designLayoutEdit'");
    view = finder.findRequiredView(source, R.id.design_layout_slider0, "field 'designLayoutSlider0'");
    target.designLayoutSlider0 = (LinearLayout) finder.castView(view, R.id.design_layout_slider0, "field 'designLayoutSlider0'");
    view = finder.findRequiredView(source, R.id.design_iv_glass, "field 'designImgGlass'");
    target.designImgGlass = (ImageView) finder.castView(view, R.id.design_iv_glass, "field 'designImgGlass'");
    view = finder.findRequiredView(source, R.id.design_iv_leftleg, "field 'designIvLeftleg'");
    target.designIvLeftleg = (ImageView) finder.castView(view, R.id.design_iv_leftleg, "field 'designIvLeftleg'");
    view = finder.findRequiredView(source, R.id.design_iv_Rightleg, "field 'designIvRightleg'");
    target.designIvRightleg = (ImageView) finder.castView(view, R.id.design_iv_Rightleg, "field 'designIvRightleg'");
    // design_iv_leg is a container, so it is cast to LinearLayout despite the iv in its name; the
    // fragment shows and hides it together with the leg slider panel.
    view = finder.findRequiredView(source, R.id.design_iv_leg, "field 'designIvLeg'");
    target.designIvLeg = (LinearLayout) finder.castView(view, R.id.design_iv_leg, "field 'designIvLeg'");
    // The shell slider views come in label, seekbar and value-text triples numbered 0 to 3. The
    // fragment gathers them into lists by that number, so index i of each list must belong to the
    // same row.
    view = finder.findRequiredView(source, R.id.shell_sliderDesText0, "field 'shellSliderDesText0'");
    target.shellSliderDesText0 = (TextView) finder.castView(view, R.id.shell_sliderDesText0, "field 'shellSliderDesText0'");
    view = finder.findRequiredView(source, R.id.shell_seekbar0, "field 'shellSeekbar0'");
    target.shellSeekbar0 = (SeekBar) finder.castView(view, R.id.shell_seekbar0, "field 'shellSeekbar0'");
    view = finder.findRequiredView(source, R.id.shell_sliderNumText0, "field 'shellSliderNumText0'");
    target.shellSliderNumText0 = (TextView) finder.castView(view, R.id.shell_sliderNumText0, "field 'shellSliderNumText0'");
    view = finder.findRequiredView(source, R.id.shell_sliderDesText1, "field 'shellSliderDesText1'");
    target.shellSliderDesText1 = (TextView) finder.castView(view, R.id.shell_sliderDesText1, "field 'shellSliderDesText1'");
    view = finder.findRequiredView(source, R.id.shell_seekbar1, "field 'shellSeekbar1'");
    target.shellSeekbar1 = (SeekBar) finder.castView(view, R.id.shell_seekbar1, "field 'shellSeekbar1'");
    view = finder.findRequiredView(source, R.id.shell_sliderNumText1, "field 'shellSliderNumText1'");
    target.shellSliderNumText1 = (TextView) finder.castView(view, R.id.shell_sliderNumText1, "field 'shellSliderNumText1'");
    view = finder.findRequiredView(source, R.id.shell_sliderDesText2, "field 'shellSliderDesText2'");
    target.shellSliderDesText2 = (TextView) finder.castView(view, R.id.shell_sliderDesText2, "field 'shellSliderDesText2'");
    view = finder.findRequiredView(source, R.id.shell_seekbar2, "field 'shellSeekbar2'");
    target.shellSeekbar2 = (SeekBar) finder.castView(view, R.id.shell_seekbar2, "field 'shellSeekbar2'");
    view = finder.findRequiredView(source, R.id.shell_sliderNumText2, "field 'shellSliderNumText2'");
    target.shellSliderNumText2 = (TextView) finder.castView(view, R.id.shell_sliderNumText2, "field 'shellSliderNumText2'");
    view = finder.findRequiredView(source, R.id.shell_sliderDesText3, "field 'shellSliderDesText3'");
    target.shellSliderDesText3 = (TextView) finder.castView(view, R.id.shell_sliderDesText3, "field 'shellSliderDesText3'");
    view = finder.findRequiredView(source, R.id.shell_seekbar3, "field 'shellSeekbar3'");
    target.shellSeekbar3 = (SeekBar) finder.castView(view, R.id.shell_seekbar3, "field 'shellSeekbar3'");
    view = finder.findRequiredView(source, R.id.shell_sliderNumText3, "field 'shellSliderNumText3'");
    target.shellSliderNumText3 = (TextView) finder.castView(view, R.id.shell_sliderNumText3, "field 'shellSliderNumText3'");
    // The two leg word fields are the only editable inputs bound here; when a leg edit is
    // confirmed, their text is copied into the leg's bean.
    view = finder.findRequiredView(source, R.id.leg_left_words, "field 'legLeftWords'");
    target.legLeftWords = (EditText) finder.castView(view, R.id.leg_left_words, "field 'legLeftWords'");
    view = finder.findRequiredView(source, R.id.leg_right_words, "field 'legRightWords'");
    target.legRightWords = (EditText) finder.castView(view, R.id.leg_right_words, "field 'legRightWords'");
    view = finder.findRequiredView(source, R.id.leg_sliderText0, "field 'legSliderText0'");
    target.legSliderText0 = (TextView) finder.castView(view, R.id.leg_sliderText0, "field 'legSliderText0'");
    view = finder.findRequiredView(source, R.id.leg_seekbar0, "field 'legSeekbar0'");
    target.legSeekbar0 = (SeekBar) finder.castView(view, R.id.leg_seekbar0, "field 'legSeekbar0'");
    view = finder.findRequiredView(source, R.id.leg_sliderNumText0, "field 'legSliderNumText0'");
    target.legSliderNumText0 = (TextView) finder.castView(view, R.id.leg_sliderNumText0, "field 'legSliderNumText0'");
    view = finder.findRequiredView(source, R.id.leg_sliderText1, "field 'legSliderText1'");
    target.legSliderText1 = (TextView) finder.castView(view, R.id.leg_sliderText1, "field 'legSliderText1'");
    view = finder.findRequiredView(source, R.id.leg_seekbar1, "field 'legSeekbar1'");
    target.legSeekbar1 = (SeekBar) finder.castView(view, R.id.leg_seekbar1, "field 'legSeekbar1'");
    view = finder.findRequiredView(source, R.id.leg_sliderNumText1, "field 'legSliderNumText1'");
    target.legSliderNumText1 = (TextView) finder.castView(view, R.id.leg_sliderNumText1, "field 'legSliderNumText1'");
    view = finder.findRequiredView(source, R.id.design_layout_slider1, "field 'designLayoutSlider1'");
    target.designLayoutSlider1 = (LinearLayout) finder.castView(view, R.id.design_layout_slider1, "field 'designLayoutSlider1'");
    // The guide banner and its button are bound on every launch, even when no guide will show,
    // because the fragment hides both through these fields on later launches.
    view = finder.findRequiredView(source, R.id.design_guide, "field 'designGuide'");
    target.designGuide = (BGABanner) finder.castView(view, R.id.design_guide, "field 'designGuide'");
    view = finder.findRequiredView(source, R.id.design_guide_button, "field 'designGuideButton'");
    target.designGuideButton = (TextView) finder.castView(view, R.id.design_guide_button, "field 'designGuideButton'");
  }

  /**
   * Clears every field that bind assigned, so the fragment stops referencing views of a destroyed
   * layout. The fragment's onDestroyView calls ButterKnife.unbind, which ends here, and any code
   * that touches these fields after that sees null.
   */
  @Override public void unbind(T target) {
    target.designPic = null;
    target.designBtShell = null;
    target.designBtProduce = null;
    target.designBtSize = null;
    target.designBtLeg = null;
    target.designBtdown = null;
    target.designBtOk = null;
    target.designDesTv = null;
    target.coverflow0 = null;
    target.coverflow1 = null;
    target.designLayoutEdit = null;
    target.designLayoutSlider0 = null;
    target.designImgGlass = null;
    target.designIvLeftleg = null;
    target.designIvRightleg = null;
    target.designIvLeg = null;
    target.shellSliderDesText0 = null;
    target.shellSeekbar0 = null;
    target.shellSliderNumText0 = null;
    target.shellSliderDesText1 = null;
    target.shellSeekbar1 = null;
    target.shellSliderNumText1 = null;
    target.shellSliderDesText2 = null;
    target.shellSeekbar2 = null;
    target.shellSliderNumText2 = null;
    target.shellSliderDesText3 = null;
    target.shellSeekbar3 = null;
    target.shellSliderNumText3 = null;
    target.legLeftWords = null;
    target.legRightWords = null;
    target.legSliderText0 = null;
    target.legSeekbar0 = null;
    target.legSliderNumText0 = null;
    target.legSliderText1 = null;
    target.legSeekbar1 = null;
    target.legSliderNumText1 = null;
    target.designLayoutSlider1 = null;
    target.designGuide = null;
    target.designGuideButton = null;
  }
}
