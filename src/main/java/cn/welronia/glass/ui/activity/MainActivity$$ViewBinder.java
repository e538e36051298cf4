/*
 * Connects MainActivity's annotated view fields to views in a layout. bind looks up each view by
 * its resource id, checks it against the field's declared type and stores it on the target; unbind
 * sets the same fields back to null. Both methods act on the one target object, so bind must run
 * before any field is read, and after unbind every field is null again until bind runs once more.
 * The Finder decides how source is searched, so source is whatever object the caller hands in
 * together with a matching Finder.
 */
package cn.welronia.glass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.welronia.glass.R;

/**
 * The type parameter lets one binder fill in a MainActivity or any subclass. Because the fields
 * are written as target.field from this class, they cannot be private.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines below follows one pattern. findRequiredView fetches the view for an id and
   * throws if source has none; castView then converts it to the field's type and throws if the
   * view is of another class. The quoted text names the field in either error. Fields are set one
   * at a time, so an exception partway leaves the earlier fields filled and the later ones
   * untouched.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it only carries each view from the find call to
    // the cast or the assignment.
    View view;
    // Field names mostly mirror the ids in camel case, as main_top_background becomes
    // mainTopBackground. Where they differ, the description string follows the field, not the id.
    view = finder.findRequiredView(source, R.id.main_top_background, "field 'mainTopBackground'");
    target.mainTopBackground = finder.castView(view, R.id.main_top_background, "field 'mainTopBackground'");
    view = finder.findRequiredView(source, R.id.main_iv_person, "field 'mainIvPerson'");
    target.mainIvPerson = finder.castView(view, R.id.main_iv_person, "field 'mainIvPerson'");
    view = finder.findRequiredView(source, R.id.main_iv_cart, "field 'mainIvCart'");
    target.mainIvCart = finder.castView(view, R.id.main_iv_cart, "field 'mainIvCart'");
    view = finder.findRequiredView(source, R.id.main_bottom_edit, "field 'mainBottomEdit'");
    target.mainBottomEdit = finder.castView(view, R.id.main_bottom_edit, "field 'mainBottomEdit'");
    // The id coverflow feeds the field mCoverFlowView, so a missing view is reported under the
    // field's name rather than the id's.
    view = finder.findRequiredView(source, R.id.coverflow, "field 'mCoverFlowView'");
    target.mCoverFlowView = finder.castView(view, R.id.coverflow, "field 'mCoverFlowView'");
    view = finder.findRequiredView(source, R.id.main_3d_layout, "field 'main3dLayout'");
    target.main3dLayout = finder.castView(view, R.id.main_3d_layout, "field 'main3dLayout'");
    view = finder.findRequiredView(source, R.id.design_layout, "field 'designLayout'");
    target.designLayout = finder.castView(view, R.id.design_layout, "field 'designLayout'");
    view = finder.findRequiredView(source, R.id.design_bt_back, "field 'designBtBack'");
    target.designBtBack = finder.castView(view, R.id.design_bt_back, "field 'designBtBack'");
    view = finder.findRequiredView(source, R.id.wave_layout, "field 'waveLayout'");
    target.waveLayout = finder.castView(view, R.id.wave_layout, "field 'waveLayout'");
    // The id id_slidingmenu is stored in slidingMenu, and the view must match whatever type that
    // field declares.
    view = finder.findRequiredView(source, R.id.id_slidingmenu, "field 'slidingMenu'");
    target.slidingMenu = finder.castView(view, R.id.id_slidingmenu, "field 'slidingMenu'");
    // Every lookup in bind is required and none is optional, so each of these ids must exist in
    // the same source or bind stops here with an exception.
    view = finder.findRequiredView(source, R.id.person_head_iv, "field 'personHeadIv'");
    target.personHeadIv = finder.castView(view, R.id.person_head_iv, "field 'personHeadIv'");
    view = finder.findRequiredView(source, R.id.person_myorder_tv, "field 'personMyorderTv'");
    target.personMyorderTv = finder.castView(view, R.id.person_myorder_tv, "field 'personMyorderTv'");
    view = finder.findRequiredView(source, R.id.person_menu_layout, "field 'personMenuLayout'");
    target.personMenuLayout = finder.castView(view, R.id.person_menu_layout, "field 'personMenuLayout'");
    view = finder.findRequiredView(source, R.id.person_uploadreport_tv_num, "field 'personUploadreportTvNum'");
    target.personUploadreportTvNum = finder.castView(view, R.id.person_uploadreport_tv_num, "field 'personUploadreportTvNum'");
    view = finder.findRequiredView(source, R.id.person_head_layout, "field 'personHeadLayout'");
    target.personHeadLayout = finder.castView(view, R.id.person_head_layout, "field 'personHeadLayout'");
    view = finder.findRequiredView(source, R.id.person_username_tv, "field 'personUsernameTv'");
    target.personUsernameTv = finder.castView(view, R.id.person_username_tv, "field 'personUsernameTv'");
    view = finder.findRequiredView(source, R.id.person_personinfo_radio, "field 'personPersoninfoRadio'");
    target.personPersoninfoRadio = finder.castView(view, R.id.person_personinfo_radio, "field 'personPersoninfoRadio'");
    view = finder.findRequiredView(source, R.id.person_uploadreport_tv, "field 'personUploadreportTv'");
    target.personUploadreportTv = finder.castView(view, R.id.person_uploadreport_tv, "field 'personUploadreportTv'");
    view = finder.findRequiredView(source, R.id.person_uploadreport_radio, "field 'personUploadreportRadio'");
    target.personUploadreportRadio = finder.castView(view, R.id.person_uploadreport_radio, "field 'personUploadreportRadio'");
    view = finder.findRequiredView(source, R.id.person_address_radio, "field 'personAddressRadio'");
    target.personAddressRadio = finder.castView(view, R.id.person_address_radio, "field 'personAddressRadio'");
    view = finder.findRequiredView(source, R.id.person_about_radio, "field 'personAboutRadio'");
    target.personAboutRadio = finder.castView(view, R.id.person_about_radio, "field 'personAboutRadio'");
    view = finder.findRequiredView(source, R.id.person_logout_radio, "field 'personLogoutRadio'");
    target.personLogoutRadio = finder.castView(view, R.id.person_logout_radio, "field 'personLogoutRadio'");
    view = finder.findRequiredView(source, R.id.person_contactservice_radio, "field 'personContactserviceRadio'");
    target.personContactserviceRadio = finder.castView(view, R.id.person_contactservice_radio, "field 'personContactserviceRadio'");
    view = finder.findRequiredView(source, R.id.person_items_radiogroup, "field 'personItemsRadiogroup'");
    target.personItemsRadiogroup = finder.castView(view, R.id.person_items_radiogroup, "field 'personItemsRadiogroup'");
    view = finder.findRequiredView(source, R.id.person_personinfo_tv, "field 'personPersoninfoTv'");
    target.personPersoninfoTv = finder.castView(view, R.id.person_personinfo_tv, "field 'personPersoninfoTv'");
    view = finder.findRequiredView(source, R.id.person_address_tv, "field 'personAddressTv'");
    target.personAddressTv = finder.castView(view, R.id.person_address_tv, "field 'personAddressTv'");
    view = finder.findRequiredView(source, R.id.person_about_tv, "field 'personAboutTv'");
    target.personAboutTv = finder.castView(view, R.id.person_about_tv, "field 'personAboutTv'");
    view = finder.findRequiredView(source, R.id.person_logout_tv, "field 'personLogoutTv'");
    target.personLogoutTv = finder.castView(view, R.id.person_logout_tv, "field 'personLogoutTv'");
    view = finder.findRequiredView(source, R.id.person_contactservice_tv, "field 'personContactserviceTv'");
    target.personContactserviceTv = finder.castView(view, R.id.person_contactservice_tv, "field 'personContactserviceTv'");
    // mainTopView is assigned without castView. That compiles only because the field is declared
    // as View or a supertype of it, so any view class under main_top_view is accepted.
    view = finder.findRequiredView(source, R.id.main_top_view, "field 'mainTopView'");
    target.mainTopView = view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    // This is the same case as mainTopView: the two right-layout fields take the raw View, so
    // neither id is checked against a narrower type.
    view = finder.findRequiredView(source, R.id.person_items_Rightlayout_top, "field 'personItemsRightlayoutTop'");
    target.personItemsRightlayoutTop = view;
    view = finder.findRequiredView(source, R.id.person_items_Rightlayout_bottom, "field 'personItemsRightlayoutBottom'");
    target.personItemsRightlayoutBottom = view;
    view = finder.findRequiredView(source, R.id.person_RightContent, "field 'personRightContent'");
    target.personRightContent = finder.castView(view, R.id.person_RightContent, "field 'personRightContent'");
    view = finder.findRequiredView(source, R.id.person_background_iv, "field 'personBackgroundIv'");
    target.personBackgroundIv = finder.castView(view, R.id.person_background_iv, "field 'personBackgroundIv'");
    // The input fields and their wrapping layouts are separate lookups, personPhoneInputEt here
    // and personPhoneInputLayout further down. Each id must resolve on its own; finding a layout
    // does not supply the field inside it.
    view = finder.findRequiredView(source, R.id.person_phone_input_et, "field 'personPhoneInputEt'");
    target.personPhoneInputEt = finder.castView(view, R.id.person_phone_input_et, "field 'personPhoneInputEt'");
    view = finder.findRequiredView(source, R.id.person_password_input_et, "field 'personPasswordInputEt'");
    target.personPasswordInputEt = finder.castView(view, R.id.person_password_input_et, "field 'personPasswordInputEt'");
    view = finder.findRequiredView(source, R.id.person_login_tv, "field 'personLoginTv'");
    target.personLoginTv = finder.castView(view, R.id.person_login_tv, "field 'personLoginTv'");
    view = finder.findRequiredView(source, R.id.person_register_tv, "field 'personRegisterTv'");
    target.personRegisterTv = finder.castView(view, R.id.person_register_tv, "field 'personRegisterTv'");
    view = finder.findRequiredView(source, R.id.person_forgetpassword_tv, "field 'personForgetpasswordTv'");
    target.personForgetpasswordTv = finder.castView(view, R.id.person_forgetpassword_tv, "field 'personForgetpasswordTv'");
    // loginQQ takes login_qq. The upper-case QQ exists only in the field name, so the error text
    // and the id differ in case.
    view = finder.findRequiredView(source, R.id.login_qq, "field 'loginQQ'");
    target.loginQQ = finder.castView(view, R.id.login_qq, "field 'loginQQ'");
    view = finder.findRequiredView(source, R.id.login_wechat, "field 'loginWechat'");
    target.loginWechat = finder.castView(view, R.id.login_wechat, "field 'loginWechat'");
    view = finder.findRequiredView(source, R.id.login_weibo, "field 'loginWeibo'");
    target.loginWeibo = finder.castView(view, R.id.login_weibo, "field 'loginWeibo'");
    view = finder.findRequiredView(source, R.id.person_phone_input_layout, "field 'personPhoneInputLayout'");
    target.personPhoneInputLayout = finder.castView(view, R.id.person_phone_input_layout, "field 'personPhoneInputLayout'");
    view = finder.findRequiredView(source, R.id.person_password_input_layout, "field 'personPasswordInputLayout'");
    target.personPasswordInputLayout = finder.castView(view, R.id.person_password_input_layout, "field 'personPasswordInputLayout'");
    view = finder.findRequiredView(source, R.id.person_login_layout, "field 'personLoginLayout'");
    target.personLoginLayout = finder.castView(view, R.id.person_login_layout, "field 'personLoginLayout'");
    // The guide and its button are each found by id within the whole of source. The button is
    // therefore not required to sit inside mainGuide for this lookup to succeed.
    view = finder.findRequiredView(source, R.id.main_guide, "field 'mainGuide'");
    target.mainGuide = finder.castView(view, R.id.main_guide, "field 'mainGuide'");
    view = finder.findRequiredView(source, R.id.main_guide_button, "field 'mainGuideButton'");
    target.mainGuideButton = finder.castView(view, R.id.main_guide_button, "field 'mainGuideButton'");
    // person_mymodels_tv feeds myModels and person_ordermodel_rl feeds ordermodelRl. When renaming
    // either side, change the id in both calls and the description text together.
    view = finder.findRequiredView(source, R.id.person_mymodels_tv, "field 'myModels'");
    target.myModels = finder.castView(view, R.id.person_mymodels_tv, "field 'myModels'");
    view = finder.findRequiredView(source, R.id.person_ordermodel_rl, "field 'ordermodelRl'");
    target.ordermodelRl = finder.castView(view, R.id.person_ordermodel_rl, "field 'ordermodelRl'");
    view = finder.findRequiredView(source, R.id.person_share_rl, "field 'personShareRl'");
    target.personShareRl = finder.castView(view, R.id.person_share_rl, "field 'personShareRl'");
  }

  /**
   * Clears every field that bind sets, in the same order, so the target keeps no references to the
   * views afterwards. It does not touch the views themselves. Calling it before bind, or twice,
   * just writes null again.
   */
  @Override
  public void unbind(T target) {
    target.mainTopBackground = null;
    target.mainIvPerson = null;
    target.mainIvCart = null;
    target.mainBottomEdit = null;
    target.mCoverFlowView = null;
    target.main3dLayout = null;
    target.designLayout = null;
    target.designBtBack = null;
    target.waveLayout = null;
    target.slidingMenu = null;
    target.personHeadIv = null;
    target.personMyorderTv = null;
    target.personMenuLayout = null;
    target.personUploadreportTvNum = null;
    target.personHeadLayout = null;
    target.personUsernameTv = null;
    target.personPersoninfoRadio = null;
    target.personUploadreportTv = null;
    target.personUploadreportRadio = null;
    target.personAddressRadio = null;
    target.personAboutRadio = null;
    target.personLogoutRadio = null;
    target.personContactserviceRadio = null;
    target.personItemsRadiogroup = null;
    target.personPersoninfoTv = null;
    target.personAddressTv = null;
    target.personAboutTv = null;
    target.personLogoutTv = null;
    target.personContactserviceTv = null;
    // mainTopView and the two right-layout fields are plain View fields, yet they are cleared the
    // same way as the cast ones.
    target.mainTopView = null;
    target.mainLayout = null;
    target.personItemsRightlayoutTop = null;
    target.personItemsRightlayoutBottom = null;
    target.personRightContent = null;
    target.personBackgroundIv = null;
    target.personPhoneInputEt = null;
    target.personPasswordInputEt = null;
    target.personLoginTv = null;
    target.personRegisterTv = null;
    target.personForgetpasswordTv = null;
    target.loginQQ = null;
    target.loginWechat = null;
    target.loginWeibo = null;
    target.personPhoneInputLayout = null;
    target.personPasswordInputLayout = null;
    target.personLoginLayout = null;
    target.mainGuide = null;
    target.mainGuideButton = null;
    target.myModels = null;
    target.ordermodelRl = null;
    // Each field added to bind needs a matching line here, or that view stays referenced after
    // unbind.
    target.personShareRl = null;
  }
}
