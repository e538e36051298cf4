/*
 * Copies the views of a ProduceFragment's layout into the fragment's fields, and later clears
 * them. bind looks up each view by resource id under the given source, checks that it exists and
 * has the field's type, and assigns it. unbind sets the same fields back to null. The fragment
 * calls ButterKnife.bind(this, rootView) right after inflating its layout and
 * ButterKnife.unbind(this) in onDestroyView, so the fields hold views only between those two
 * calls.
 */
package cn.welronia.glass.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.welronia.glass.R;

import com.jaouan.compoundlayout.RadioLayout;
import com.jaouan.compoundlayout.RadioLayoutGroup;

/**
 * The bound T lets one binder serve the fragment and its subclasses. It writes the fields
 * directly, which works because they are package-private and this class is in the same package.
 */
public class ProduceFragment$$ViewBinder<T extends cn.welronia.glass.ui.fragment.ProduceFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Runs top to bottom in declaration order. source is the object the views are searched under,
   * here the fragment's inflated root view, and finder decides how that search is done. The first
   * missing or mistyped view throws an IllegalStateException, which leaves the earlier fields
   * assigned and the later ones untouched.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries the found view from findRequiredView to castView.
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the inflated
    // layout, and the quoted text names the field in that error. A renamed layout id therefore
    // shows up at bind time rather than as a later NullPointerException.
    view = finder.findRequiredView(source, R.id.produce_bottom_wear, "field 'produceBottomWear'");
    // castView converts the found View to the field's declared type, here LinearLayout, through
    // generic inference. An element of another type is reported with the same id and field text.
    target.produceBottomWear = finder.castView(view, R.id.produce_bottom_wear, "field 'produceBottomWear'");
    // Bottom-bar labels whose text color and top drawable the fragment swaps when their panels
    // open or close.
    view = finder.findRequiredView(source, R.id.produce_bottom_color, "field 'produceBottomColor'");
    target.produceBottomColor = finder.castView(view, R.id.produce_bottom_color, "field 'produceBottomColor'");
    view = finder.findRequiredView(source, R.id.produce_bottom_lens, "field 'produceBottomLens'");
    target.produceBottomLens = finder.castView(view, R.id.produce_bottom_lens, "field 'produceBottomLens'");
    // Panels toggled by the bottom color and lens buttons; showing one of them hides the other.
    view = finder.findRequiredView(source, R.id.produce_layout_selectcolor, "field 'produceLayoutSelectcolor'");
    target.produceLayoutSelectcolor = finder.castView(view, R.id.produce_layout_selectcolor, "field 'produceLayoutSelectcolor'");
    view = finder.findRequiredView(source, R.id.produce_layout_edittens, "field 'produceLayoutEdittens'");
    target.produceLayoutEdittens = finder.castView(view, R.id.produce_layout_edittens, "field 'produceLayoutEdittens'");
    // Clickable containers of the bottom bar; the fragment attaches their click listeners only
    // after the bar's drawables have loaded.
    view = finder.findRequiredView(source, R.id.produce_bottom_colorlayout, "field 'produceBottomColorlayout'");
    target.produceBottomColorlayout = finder.castView(view, R.id.produce_bottom_colorlayout, "field 'produceBottomColorlayout'");
    view = finder.findRequiredView(source, R.id.produce_bottom_lenslayout, "field 'produceBottomLenslayout'");
    target.produceBottomLenslayout = finder.castView(view, R.id.produce_bottom_lenslayout, "field 'produceBottomLenslayout'");
    // The two RadioGroups together hold the twelve frame-color buttons, and the fragment clears
    // one whenever the other gets a check.
    view = finder.findRequiredView(source, R.id.produce_colorgroup0, "field 'produceColorgroup0'");
    target.produceColorgroup0 = finder.castView(view, R.id.produce_colorgroup0, "field 'produceColorgroup0'");
    view = finder.findRequiredView(source, R.id.produce_colorgroup1, "field 'produceColorgroup1'");
    target.produceColorgroup1 = finder.castView(view, R.id.produce_colorgroup1, "field 'produceColorgroup1'");
    // Container that the fragment adds its 3D surface view to in init3D.
    view = finder.findRequiredView(source, R.id.produce_3d_layout, "field 'produce3dLayout'");
    target.produce3dLayout = finder.castView(view, R.id.produce_3d_layout, "field 'produce3dLayout'");
    // Lens and degree tabs of the left RadioLayoutGroup; their caption text views, bound below,
    // change color when the tab switches.
    view = finder.findRequiredView(source, R.id.produce_leftgroup_lens, "field 'produceLeftgroupLens'");
    target.produceLeftgroupLens = finder.castView(view, R.id.produce_leftgroup_lens, "field 'produceLeftgroupLens'");
    view = finder.findRequiredView(source, R.id.produce_leftgroup_degree, "field 'produceLeftgroupDegree'");
    target.produceLeftgroupDegree = finder.castView(view, R.id.produce_leftgroup_degree, "field 'produceLeftgroupDegree'");
    view = finder.findRequiredView(source, R.id.produce_leftgroup, "field 'produceLeftgroup'");
    target.produceLeftgroup = finder.castView(view, R.id.produce_leftgroup, "field 'produceLeftgroup'");
    // Right-hand panels that the left tabs show one at a time, using INVISIBLE so their layout
    // space is kept.
    view = finder.findRequiredView(source, R.id.produce_rightlayout_degree, "field 'produceRightlayoutDegree'");
    target.produceRightlayoutDegree = finder.castView(view, R.id.produce_rightlayout_degree, "field 'produceRightlayoutDegree'");
    view = finder.findRequiredView(source, R.id.produce_rightlayout_lens, "field 'produceRightlayoutLens'");
    target.produceRightlayoutLens = finder.castView(view, R.id.produce_rightlayout_lens, "field 'produceRightlayoutLens'");
    view = finder.findRequiredView(source, R.id.produce_leftgroup_lens_tv, "field 'produceLeftgroupLensTv'");
    target.produceLeftgroupLensTv = finder.castView(view, R.id.produce_leftgroup_lens_tv, "field 'produceLeftgroupLensTv'");
    view = finder.findRequiredView(source, R.id.produce_leftgroup_degree_tv, "field 'produceLeftgroupDegreeTv'");
    target.produceLeftgroupDegreeTv = finder.castView(view, R.id.produce_leftgroup_degree_tv, "field 'produceLeftgroupDegreeTv'");
    // Right-top choices: degree no/yes and lens none/dark, each a RadioLayoutGroup whose
    // RadioLayout children and captions are bound separately.
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_degree_no, "field 'produceRighttopgroupDegreeNo'");
    target.produceRighttopgroupDegreeNo = finder.castView(view, R.id.produce_righttopgroup_degree_no, "field 'produceRighttopgroupDegreeNo'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_degree_y, "field 'produceRighttopgroupDegreeY'");
    target.produceRighttopgroupDegreeY = finder.castView(view, R.id.produce_righttopgroup_degree_y, "field 'produceRighttopgroupDegreeY'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_degree, "field 'produceRighttopgroupDegree'");
    target.produceRighttopgroupDegree = finder.castView(view, R.id.produce_righttopgroup_degree, "field 'produceRighttopgroupDegree'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_lens_no, "field 'produceRighttopgroupLensNo'");
    target.produceRighttopgroupLensNo = finder.castView(view, R.id.produce_righttopgroup_lens_no, "field 'produceRighttopgroupLensNo'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_lens_dark, "field 'produceRighttopgroupLensDark'");
    target.produceRighttopgroupLensDark = finder.castView(view, R.id.produce_righttopgroup_lens_dark, "field 'produceRighttopgroupLensDark'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_lens, "field 'produceRighttopgroupLens'");
    target.produceRighttopgroupLens = finder.castView(view, R.id.produce_righttopgroup_lens, "field 'produceRighttopgroupLens'");
    // Bottom-right sub-panels; the fragment toggles the degree-yes, short-lens and dark-lens
    // panels from the right-top choices.
    view = finder.findRequiredView(source, R.id.produce_rightbottomlayout_degree_no, "field 'produceRightbottomlayoutDegreeNo'");
    target.produceRightbottomlayoutDegreeNo = finder.castView(view, R.id.produce_rightbottomlayout_degree_no, "field 'produceRightbottomlayoutDegreeNo'");
    view = finder.findRequiredView(source, R.id.produce_rightbottomlayout_degree_y, "field 'produceRightbottomlayoutDegreeY'");
    target.produceRightbottomlayoutDegreeY = finder.castView(view, R.id.produce_rightbottomlayout_degree_y, "field 'produceRightbottomlayoutDegreeY'");
    view = finder.findRequiredView(source, R.id.produce_rightbottomlayout_lens_no, "field 'produceRightbottomlayoutLensNo'");
    target.produceRightbottomlayoutLensNo = finder.castView(view, R.id.produce_rightbottomlayout_lens_no, "field 'produceRightbottomlayoutLensNo'");
    view = finder.findRequiredView(source, R.id.produce_rightbottomlayout_lens_short, "field 'produceRightbottomlayoutLensShort'");
    target.produceRightbottomlayoutLensShort = finder.castView(view, R.id.produce_rightbottomlayout_lens_short, "field 'produceRightbottomlayoutLensShort'");
    view = finder.findRequiredView(source, R.id.produce_rightbottomlayout_lens_dark, "field 'produceRightbottomlayoutLensDark'");
    target.produceRightbottomlayoutLensDark = finder.castView(view, R.id.produce_rightbottomlayout_lens_dark, "field 'produceRightbottomlayoutLensDark'");
    // Captions of the right-top choices; the checked choice's caption turns white and the other
    // turns pink.
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_degree_no_tv, "field 'produceRighttopgroupDegreeNoTv'");
    target.produceRighttopgroupDegreeNoTv = finder.castView(view, R.id.produce_righttopgroup_degree_no_tv, "field 'produceRighttopgroupDegreeNoTv'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_degree_y_tv, "field 'produceRighttopgroupDegreeYTv'");
    target.produceRighttopgroupDegreeYTv = finder.castView(view, R.id.produce_righttopgroup_degree_y_tv, "field 'produceRighttopgroupDegreeYTv'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_lens_no_tv, "field 'produceRighttopgroupLensNoTv'");
    target.produceRighttopgroupLensNoTv = finder.castView(view, R.id.produce_righttopgroup_lens_no_tv, "field 'produceRighttopgroupLensNoTv'");
    view = finder.findRequiredView(source, R.id.produce_righttopgroup_lens_dark_tv, "field 'produceRighttopgroupLensDarkTv'");
    target.produceRighttopgroupLensDarkTv = finder.castView(view, R.id.produce_righttopgroup_lens_dark_tv, "field 'produceRighttopgroupLensDarkTv'");
    // Short-lens material choices; the group bound after them maps its checked child to
    // shortLensType 0, 1 or 2.
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_short_normal, "field 'produceRightbottomLensShortNormal'");
    target.produceRightbottomLensShortNormal = finder.castView(view, R.id.produce_rightbottom_lens_short_normal, "field 'produceRightbottomLensShortNormal'");
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_short_resin, "field 'produceRightbottomLensShortResin'");
    target.produceRightbottomLensShortResin = finder.castView(view, R.id.produce_rightbottom_lens_short_resin, "field 'produceRightbottomLensShortResin'");
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_short_nodegree, "field 'produceRightbottomLensShortNodegree'");
    target.produceRightbottomLensShortNodegree = finder.castView(view, R.id.produce_rightbottom_lens_short_nodegree, "field 'produceRightbottomLensShortNodegree'");
    view = finder.findRequiredView(source, R.id.produce_rightbottomgroup_lens_short, "field 'produceRightbottomgroupLensShort'");
    target.produceRightbottomgroupLensShort = finder.castView(view, R.id.produce_rightbottomgroup_lens_short, "field 'produceRightbottomgroupLensShort'");
    // Dark-lens color choices. The fragment reads which one is checked through the group bound
    // after them, not through these fields.
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_dark0, "field 'produceRightbottomLensDark0'");
    target.produceRightbottomLensDark0 = finder.castView(view, R.id.produce_rightbottom_lens_dark0, "field 'produceRightbottomLensDark0'");
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_dark1, "field 'produceRightbottomLensDark1'");
    target.produceRightbottomLensDark1 = finder.castView(view, R.id.produce_rightbottom_lens_dark1, "field 'produceRightbottomLensDark1'");
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_dark2, "field 'produceRightbottomLensDark2'");
    target.produceRightbottomLensDark2 = finder.castView(view, R.id.produce_rightbottom_lens_dark2, "field 'produceRightbottomLensDark2'");
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_dark3, "field 'produceRightbottomLensDark3'");
    target.produceRightbottomLensDark3 = finder.castView(view, R.id.produce_rightbottom_lens_dark3, "field 'produceRightbottomLensDark3'");
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_dark4, "field 'produceRightbottomLensDark4'");
    target.produceRightbottomLensDark4 = finder.castView(view, R.id.produce_rightbottom_lens_dark4, "field 'produceRightbottomLensDark4'");
    view = finder.findRequiredView(source, R.id.produce_rightbottom_lens_dark5, "field 'produceRightbottomLensDark5'");
    target.produceRightbottomLensDark5 = finder.castView(view, R.id.produce_rightbottom_lens_dark5, "field 'produceRightbottomLensDark5'");
    view = finder.findRequiredView(source, R.id.produce_rightbottomgroup_lens_dark, "field 'produceRightbottomgroupLensDark'");
    target.produceRightbottomgroupLensDark = finder.castView(view, R.id.produce_rightbottomgroup_lens_dark, "field 'produceRightbottomgroupLensDark'");
    // Label that opens the eye-report dialog and afterwards shows the title of the chosen report.
    view = finder.findRequiredView(source, R.id.produce_eyesReport_tv, "field 'produceEyesReportTv'");
    target.produceEyesReportTv = finder.castView(view, R.id.produce_eyesReport_tv, "field 'produceEyesReportTv'");
    // Image of the try-on button; checkState swaps its drawable depending on whether try-on is
    // allowed.
    view = finder.findRequiredView(source, R.id.wear_iv, "field 'wearIv'");
    target.wearIv = finder.castView(view, R.id.wear_iv, "field 'wearIv'");
    // Two-page guide banner and its button, shown on the first visit and hidden otherwise.
    view = finder.findRequiredView(source, R.id.produce_guide, "field 'produceGuide'");
    target.produceGuide = finder.castView(view, R.id.produce_guide, "field 'produceGuide'");
    view = finder.findRequiredView(source, R.id.produce_guide_button, "field 'produceGuideButton'");
    target.produceGuideButton = finder.castView(view, R.id.produce_guide_button, "field 'produceGuideButton'");
  }

  /**
   * Drops every reference assigned in bind, so the fragment no longer holds views of the destroyed
   * layout after onDestroyView. Until bind runs again, code that reads these fields gets null.
   */
  @Override public void unbind(T target) {
    target.produceBottomWear = null;
    target.produceBottomColor = null;
    target.produceBottomLens = null;
    target.produceLayoutSelectcolor = null;
    target.produceLayoutEdittens = null;
    target.produceBottomColorlayout = null;
    target.produceBottomLenslayout = null;
    target.produceColorgroup0 = null;
    target.produceColorgroup1 = null;
    target.produce3dLayout = null;
    target.produceLeftgroupLens = null;
    target.produceLeftgroupDegree = null;
    target.produceLeftgroup = null;
    target.produceRightlayoutDegree = null;
    target.produceRightlayoutLens = null;
    target.produceLeftgroupLensTv = null;
    target.produceLeftgroupDegreeTv = null;
    target.produceRighttopgroupDegreeNo = null;
    target.produceRighttopgroupDegreeY = null;
    target.produceRighttopgroupDegree = null;
    target.produceRighttopgroupLensNo = null;
    target.produceRighttopgroupLensDark = null;
    target.produceRighttopgroupLens = null;
    target.produceRightbottomlayoutDegreeNo = null;
    target.produceRightbottomlayoutDegreeY = null;
    target.produceRightbottomlayoutLensNo = null;
    target.produceRightbottomlayoutLensShort = null;
    target.produceRightbottomlayoutLensDark = null;
    target.produceRighttopgroupDegreeNoTv = null;
    target.produceRighttopgroupDegreeYTv = null;
    target.produceRighttopgroupLensNoTv = null;
    target.produceRighttopgroupLensDarkTv = null;
    target.produceRightbottomLensShortNormal = null;
    target.produceRightbottomLensShortResin = null;
    target.produceRightbottomLensShortNodegree = null;
    target.produceRightbottomgroupLensShort = null;
    target.produceRightbottomLensDark0 = null;
    target.produceRightbottomLensDark1 = null;
    target.produceRightbottomLensDark2 = null;
    target.produceRightbottomLensDark3 = null;
    target.produceRightbottomLensDark4 = null;
    target.produceRightbottomLensDark5 = null;
    target.produceRightbottomgroupLensDark = null;
    target.produceEyesReportTv = null;
    target.wearIv = null;
    target.produceGuide = null;
    target.produceGuideButton = null;
  }
}
