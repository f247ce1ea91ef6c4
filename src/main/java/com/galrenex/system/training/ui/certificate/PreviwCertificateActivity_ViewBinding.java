/*
 * The constructor looks up each view in source, stores it in the matching target field, and
 * attaches click listeners to the back view and the right-hand title text. unbind() undoes this:
 * it nulls every field it set, then removes both listeners. One instance serves one target and may
 * be unbound only once. Any change to the activity's fields or layout ids must be made in both the
 * constructor and unbind() to keep them paired.
 */
package com.galrenex.system.training.ui.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds PreviwCertificateActivity's views by id and routes clicks on back and the right-hand title
 * text to its onClick. Every lookup is required, so the layout must contain all of these ids.
 */
public class PreviwCertificateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; cleared by unbind(), which uses the null value to reject a second
   * call.
   */
  private PreviwCertificateActivity target;

  /**
   * Kept so that unbind() can remove the click listener after the target's fields are already
   * null.
   */
  private View nativeTitleBarBackView;

  /**
   * Kept for the same reason as the back view: its listener is removed in unbind().
   */
  private View nativeTitleRigthTvView;

  /**
   * source is the root to search, normally the activity's content view; a missing id or wrong view
   * type throws here, naming the field from the description string.
   */
  public PreviwCertificateActivity_ViewBinding(final PreviwCertificateActivity target, View source) {
    this.target = target;

    View view;
    // The lookup is separate from the cast because the same view object is needed both for the
    // field and for the listener below.
    view = Utils.findRequiredView(source, R.id.native_title_bar_back, "field 'mNativeTitleBarBack' and method 'onClick'");
    target.mNativeTitleBarBack = Utils.castView(view, R.id.native_title_bar_back, "field 'mNativeTitleBarBack'", ImageView.class);
    nativeTitleBarBackView = view;
    // The debouncing listener drops a click that arrives while one is already being handled, so a
    // double tap on back runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick with the clicked view, so the activity must tell
        // back from the right-hand text by the view's id.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that need no
    // listener.
    target.mNativeTitleBarText = Utils.findRequiredViewAsType(source, R.id.native_title_bar_text, "field 'mNativeTitleBarText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv' and method 'onClick'");
    target.mNativeTitleRigthTv = Utils.castView(view, R.id.native_title_rigth_tv, "field 'mNativeTitleRigthTv'", TextView.class);
    nativeTitleRigthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right-hand image is bound but gets no listener, so taps on it do not reach onClick.
    target.mNativeTitleRigthImg = Utils.findRequiredViewAsType(source, R.id.native_title_rigth_img, "field 'mNativeTitleRigthImg'", ImageView.class);
    target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source, R.id.native_title_bar_guider, "field 'mNativeTitleBarGuider'", TextView.class);
    target.mTitleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'mTitleParent'", LinearLayout.class);
    // Types 1, 2 and 4 each bind a background, company, logo, icon, title, round head image,
    // Chinese and English names, two content lines, time, certificate code and a container layout,
    // all of which must exist in the layout even when only one type is shown.
    target.mPreviewCertificateType1Bg = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_bg, "field 'mPreviewCertificateType1Bg'", ImageView.class);
    target.mPreviewCertificateType1Company = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_company, "field 'mPreviewCertificateType1Company'", TextView.class);
    // Type 1 names its logo field mPreviewCertificateType1CompanyLogo, while types 2 to 4 use
    // ...Logo, so code that walks the four types must handle that name separately.
    target.mPreviewCertificateType1CompanyLogo = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_company_logo, "field 'mPreviewCertificateType1CompanyLogo'", ImageView.class);
    target.mPreviewCertificateType1Icorn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_icorn, "field 'mPreviewCertificateType1Icorn'", ImageView.class);
    target.mPreviewCertificateType1Title = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_title, "field 'mPreviewCertificateType1Title'", TextView.class);
    // The head views are cast to CircleImageView, so the layout must declare that class at these
    // ids or binding fails with a cast error.
    target.mPreviewCertificateType1Head = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_head, "field 'mPreviewCertificateType1Head'", CircleImageView.class);
    target.mPreviewCertificateType1NameCn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_name_cn, "field 'mPreviewCertificateType1NameCn'", TextView.class);
    target.mPreviewCertificateType1NameEn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_name_en, "field 'mPreviewCertificateType1NameEn'", TextView.class);
    target.mPreviewCertificateType1Content1 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_content1, "field 'mPreviewCertificateType1Content1'", TextView.class);
    target.mPreviewCertificateType1Content2 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_content2, "field 'mPreviewCertificateType1Content2'", TextView.class);
    target.mPreviewCertificateType1Time = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_time, "field 'mPreviewCertificateType1Time'", TextView.class);
    target.mPreviewCertificateType1CertificateCode = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1_certificate_code, "field 'mPreviewCertificateType1CertificateCode'", TextView.class);
    target.mPreviewCertificateType1 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type1, "field 'mPreviewCertificateType1'", RelativeLayout.class);
    target.mPreviewCertificateType2Bg = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_bg, "field 'mPreviewCertificateType2Bg'", ImageView.class);
    target.mPreviewCertificateType2Company = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_company, "field 'mPreviewCertificateType2Company'", TextView.class);
    target.mPreviewCertificateType2Logo = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_logo, "field 'mPreviewCertificateType2Logo'", ImageView.class);
    target.mPreviewCertificateType2Icorn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_icorn, "field 'mPreviewCertificateType2Icorn'", ImageView.class);
    target.mPreviewCertificateType2Title = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_title, "field 'mPreviewCertificateType2Title'", TextView.class);
    target.mPreviewCertificateType2Head = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_head, "field 'mPreviewCertificateType2Head'", CircleImageView.class);
    target.mPreviewCertificateType2NameCn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_name_cn, "field 'mPreviewCertificateType2NameCn'", TextView.class);
    target.mPreviewCertificateType2NameEn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_name_en, "field 'mPreviewCertificateType2NameEn'", TextView.class);
    target.mPreviewCertificateType2Content1 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_content1, "field 'mPreviewCertificateType2Content1'", TextView.class);
    target.mPreviewCertificateType2Content2 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_content2, "field 'mPreviewCertificateType2Content2'", TextView.class);
    target.mPreviewCertificateType2Time = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_time, "field 'mPreviewCertificateType2Time'", TextView.class);
    target.mPreviewCertificateType2CertificateCode = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2_certificate_code, "field 'mPreviewCertificateType2CertificateCode'", TextView.class);
    target.mPreviewCertificateType2 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type2, "field 'mPreviewCertificateType2'", RelativeLayout.class);
    // Type 3 binds its container first, unlike the others; the order has no effect because each
    // lookup stands alone.
    target.mPreviewCertificateType3 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3, "field 'mPreviewCertificateType3'", RelativeLayout.class);
    target.mPreviewCertificateType3Head = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_head, "field 'mPreviewCertificateType3Head'", CircleImageView.class);
    target.mPreviewCertificateType3NameCn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_name_cn, "field 'mPreviewCertificateType3NameCn'", TextView.class);
    target.mPreviewCertificateType3NameEn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_name_en, "field 'mPreviewCertificateType3NameEn'", TextView.class);
    target.mPreviewCertificateType3Icorn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_icorn, "field 'mPreviewCertificateType3Icorn'", ImageView.class);
    target.mPreviewCertificateType3Logo = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_logo, "field 'mPreviewCertificateType3Logo'", ImageView.class);
    target.mPreviewCertificateType3Company = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_company, "field 'mPreviewCertificateType3Company'", TextView.class);
    target.mPreviewCertificateType3Bg = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_bg, "field 'mPreviewCertificateType3Bg'", ImageView.class);
    target.mPreviewCertificateType3Title = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_title, "field 'mPreviewCertificateType3Title'", TextView.class);
    // Only type 3 has a person-group LinearLayout, so it has one view more than the other types.
    target.mPreviewCertificateType3Persongroup = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_persongroup, "field 'mPreviewCertificateType3Persongroup'", LinearLayout.class);
    target.mPreviewCertificateType3Content1 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_content1, "field 'mPreviewCertificateType3Content1'", TextView.class);
    target.mPreviewCertificateType3Content2 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_content2, "field 'mPreviewCertificateType3Content2'", TextView.class);
    target.mPreviewCertificateType3Time = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_time, "field 'mPreviewCertificateType3Time'", TextView.class);
    target.mPreviewCertificateType3CertificateCode = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type3_certificate_code, "field 'mPreviewCertificateType3CertificateCode'", TextView.class);
    target.mPreviewCertificateType4Bg = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_bg, "field 'mPreviewCertificateType4Bg'", ImageView.class);
    target.mPreviewCertificateType4Company = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_company, "field 'mPreviewCertificateType4Company'", TextView.class);
    target.mPreviewCertificateType4Logo = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_logo, "field 'mPreviewCertificateType4Logo'", ImageView.class);
    target.mPreviewCertificateType4Icorn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_icorn, "field 'mPreviewCertificateType4Icorn'", ImageView.class);
    target.mPreviewCertificateType4Title = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_title, "field 'mPreviewCertificateType4Title'", TextView.class);
    target.mPreviewCertificateType4Head = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_head, "field 'mPreviewCertificateType4Head'", CircleImageView.class);
    target.mPreviewCertificateType4NameCn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_name_cn, "field 'mPreviewCertificateType4NameCn'", TextView.class);
    target.mPreviewCertificateType4NameEn = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_name_en, "field 'mPreviewCertificateType4NameEn'", TextView.class);
    target.mPreviewCertificateType4Content1 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_content1, "field 'mPreviewCertificateType4Content1'", TextView.class);
    target.mPreviewCertificateType4Content2 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_content2, "field 'mPreviewCertificateType4Content2'", TextView.class);
    target.mPreviewCertificateType4Time = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_time, "field 'mPreviewCertificateType4Time'", TextView.class);
    target.mPreviewCertificateType4CertificateCode = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4_certificate_code, "field 'mPreviewCertificateType4CertificateCode'", TextView.class);
    // After this line every field is non-null, and the activity can use them as soon as binding
    // returns.
    target.mPreviewCertificateType4 = Utils.findRequiredViewAsType(source, R.id.preview_certificate_type4, "field 'mPreviewCertificateType4'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before the field is cleared, so the rest of this method can
    // still reach the activity.
    PreviwCertificateActivity target = this.target;
    // A second unbind() fails fast instead of running on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after its layout is gone; any
    // activity code that runs afterwards sees null for each of these.
    target.mNativeTitleBarBack = null;
    target.mNativeTitleBarText = null;
    target.mNativeTitleRigthTv = null;
    target.mNativeTitleRigthImg = null;
    target.mNativeTitleBarGuider = null;
    target.mTitleParent = null;
    // The clearing follows the same groups as the constructor; a field added there but left out
    // here would stay pointing at an old view.
    target.mPreviewCertificateType1Bg = null;
    target.mPreviewCertificateType1Company = null;
    target.mPreviewCertificateType1CompanyLogo = null;
    target.mPreviewCertificateType1Icorn = null;
    target.mPreviewCertificateType1Title = null;
    target.mPreviewCertificateType1Head = null;
    target.mPreviewCertificateType1NameCn = null;
    target.mPreviewCertificateType1NameEn = null;
    target.mPreviewCertificateType1Content1 = null;
    target.mPreviewCertificateType1Content2 = null;
    target.mPreviewCertificateType1Time = null;
    target.mPreviewCertificateType1CertificateCode = null;
    target.mPreviewCertificateType1 = null;
    target.mPreviewCertificateType2Bg = null;
    target.mPreviewCertificateType2Company = null;
    target.mPreviewCertificateType2Logo = null;
    target.mPreviewCertificateType2Icorn = null;
    target.mPreviewCertificateType2Title = null;
    target.mPreviewCertificateType2Head = null;
    target.mPreviewCertificateType2NameCn = null;
    target.mPreviewCertificateType2NameEn = null;
    target.mPreviewCertificateType2Content1 = null;
    target.mPreviewCertificateType2Content2 = null;
    target.mPreviewCertificateType2Time = null;
    target.mPreviewCertificateType2CertificateCode = null;
    target.mPreviewCertificateType2 = null;
    target.mPreviewCertificateType3 = null;
    target.mPreviewCertificateType3Head = null;
    target.mPreviewCertificateType3NameCn = null;
    target.mPreviewCertificateType3NameEn = null;
    target.mPreviewCertificateType3Icorn = null;
    target.mPreviewCertificateType3Logo = null;
    target.mPreviewCertificateType3Company = null;
    target.mPreviewCertificateType3Bg = null;
    target.mPreviewCertificateType3Title = null;
    target.mPreviewCertificateType3Persongroup = null;
    target.mPreviewCertificateType3Content1 = null;
    target.mPreviewCertificateType3Content2 = null;
    target.mPreviewCertificateType3Time = null;
    target.mPreviewCertificateType3CertificateCode = null;
    target.mPreviewCertificateType4Bg = null;
    target.mPreviewCertificateType4Company = null;
    target.mPreviewCertificateType4Logo = null;
    target.mPreviewCertificateType4Icorn = null;
    target.mPreviewCertificateType4Title = null;
    target.mPreviewCertificateType4Head = null;
    target.mPreviewCertificateType4NameCn = null;
    target.mPreviewCertificateType4NameEn = null;
    target.mPreviewCertificateType4Content1 = null;
    target.mPreviewCertificateType4Content2 = null;
    target.mPreviewCertificateType4Time = null;
    target.mPreviewCertificateType4CertificateCode = null;
    target.mPreviewCertificateType4 = null;

    // The listeners are removed through the stored views because the target fields were nulled
    // above; without this a click could still call onClick on a torn-down activity.
    nativeTitleBarBackView.setOnClickListener(null);
    nativeTitleBarBackView = null;
    nativeTitleRigthTvView.setOnClickListener(null);
    nativeTitleRigthTvView = null;
  }
}
