/*
 * Shows the preview of one certificate. It reads a certificate id from the launching intent, asks
 * a CertificatePresenter for that certificate's details, and draws the reply into one of four
 * prebuilt certificate layout groups. initData creates and attaches the presenter, opens a
 * progress dialog and starts the request. The presenter then calls back into showCertificateDetail
 * or showDetailError, and each of these closes that dialog. showCertificateDetail picks a layout
 * group from the cover type and passes that group's views and the detail values to
 * fillCertificate, which sets text and images, formats the award date and makes the group visible.
 */
package com.galrenex.system.training.ui.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.MyCertificateDetailBean;
import com.cysator.riverchief.framework.bean.MyCertificateListBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Acts as the view for CertificatePresenter; of the callbacks it defines, only
 * showCertificateDetail and showDetailError have bodies that do work.
 */
public class PreviwCertificateActivity extends BaseActivity implements CertificateView {
    /**
     * Title bar views; the back arrow and the right text view are also wired to onClick, and the
     * guider view gets status bar padding in initData.
     */
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_rigth_tv)
    TextView mNativeTitleRigthTv;
    @BindView(R.id.native_title_rigth_img)
    ImageView mNativeTitleRigthImg;
    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    /**
     * Views of the layout group named type1, which showCertificateDetail fills when the cover type
     * is 2.
     */
    @BindView(R.id.preview_certificate_type1_bg)
    ImageView mPreviewCertificateType1Bg;
    @BindView(R.id.preview_certificate_type1_company)
    TextView mPreviewCertificateType1Company;
    @BindView(R.id.preview_certificate_type1_company_logo)
    ImageView mPreviewCertificateType1CompanyLogo;
    @BindView(R.id.preview_certificate_type1_icorn)
    ImageView mPreviewCertificateType1Icorn;
    @BindView(R.id.preview_certificate_type1_title)
    TextView mPreviewCertificateType1Title;
    @BindView(R.id.preview_certificate_type1_head)
    CircleImageView mPreviewCertificateType1Head;
    @BindView(R.id.preview_certificate_type1_name_cn)
    TextView mPreviewCertificateType1NameCn;
    @BindView(R.id.preview_certificate_type1_name_en)
    TextView mPreviewCertificateType1NameEn;
    @BindView(R.id.preview_certificate_type1_content1)
    TextView mPreviewCertificateType1Content1;
    @BindView(R.id.preview_certificate_type1_content2)
    TextView mPreviewCertificateType1Content2;
    @BindView(R.id.preview_certificate_type1_time)
    TextView mPreviewCertificateType1Time;
    @BindView(R.id.preview_certificate_type1_certificate_code)
    TextView mPreviewCertificateType1CertificateCode;
    @BindView(R.id.preview_certificate_type1)
    RelativeLayout mPreviewCertificateType1;


    /**
     * Views of the layout group named type2, which showCertificateDetail fills when the cover type
     * is 1.
     */
    @BindView(R.id.preview_certificate_type2_bg)
    ImageView mPreviewCertificateType2Bg;
    @BindView(R.id.preview_certificate_type2_company)
    TextView mPreviewCertificateType2Company;
    @BindView(R.id.preview_certificate_type2_logo)
    ImageView mPreviewCertificateType2Logo;
    @BindView(R.id.preview_certificate_type2_icorn)
    ImageView mPreviewCertificateType2Icorn;
    @BindView(R.id.preview_certificate_type2_title)
    TextView mPreviewCertificateType2Title;
    @BindView(R.id.preview_certificate_type2_head)
    CircleImageView mPreviewCertificateType2Head;
    @BindView(R.id.preview_certificate_type2_name_cn)
    TextView mPreviewCertificateType2NameCn;
    @BindView(R.id.preview_certificate_type2_name_en)
    TextView mPreviewCertificateType2NameEn;
    @BindView(R.id.preview_certificate_type2_content1)
    TextView mPreviewCertificateType2Content1;
    @BindView(R.id.preview_certificate_type2_content2)
    TextView mPreviewCertificateType2Content2;
    @BindView(R.id.preview_certificate_type2_time)
    TextView mPreviewCertificateType2Time;
    @BindView(R.id.preview_certificate_type2_certificate_code)
    TextView mPreviewCertificateType2CertificateCode;
    @BindView(R.id.preview_certificate_type2)
    RelativeLayout mPreviewCertificateType2;

    /**
     * Views of the layout group named type3, which showCertificateDetail fills when the cover type
     * is 4.
     */
    @BindView(R.id.preview_certificate_type3)
    RelativeLayout mPreviewCertificateType3;
    @BindView(R.id.preview_certificate_type3_head)
    CircleImageView mPreviewCertificateType3Head;
    @BindView(R.id.preview_certificate_type3_name_cn)
    TextView mPreviewCertificateType3NameCn;
    @BindView(R.id.preview_certificate_type3_name_en)
    TextView mPreviewCertificateType3NameEn;
    @BindView(R.id.preview_certificate_type3_icorn)
    ImageView mPreviewCertificateType3Icorn;
    @BindView(R.id.preview_certificate_type3_logo)
    ImageView mPreviewCertificateType3Logo;


    @BindView(R.id.preview_certificate_type3_company)
    TextView mPreviewCertificateType3Company;
    @BindView(R.id.preview_certificate_type3_bg)
    ImageView mPreviewCertificateType3Bg;
    @BindView(R.id.preview_certificate_type3_title)
    TextView mPreviewCertificateType3Title;
    @BindView(R.id.preview_certificate_type3_persongroup)
    LinearLayout mPreviewCertificateType3Persongroup;
    @BindView(R.id.preview_certificate_type3_content1)
    TextView mPreviewCertificateType3Content1;
    @BindView(R.id.preview_certificate_type3_content2)
    TextView mPreviewCertificateType3Content2;
    @BindView(R.id.preview_certificate_type3_time)
    TextView mPreviewCertificateType3Time;
    @BindView(R.id.preview_certificate_type3_certificate_code)
    TextView mPreviewCertificateType3CertificateCode;


    /**
     * Views of the layout group named type4, which showCertificateDetail fills when the cover type
     * is 3.
     */
    @BindView(R.id.preview_certificate_type4_bg)
    ImageView mPreviewCertificateType4Bg;
    @BindView(R.id.preview_certificate_type4_company)
    TextView mPreviewCertificateType4Company;
    @BindView(R.id.preview_certificate_type4_logo)
    ImageView mPreviewCertificateType4Logo;
    @BindView(R.id.preview_certificate_type4_icorn)
    ImageView mPreviewCertificateType4Icorn;
    @BindView(R.id.preview_certificate_type4_title)
    TextView mPreviewCertificateType4Title;
    @BindView(R.id.preview_certificate_type4_head)
    CircleImageView mPreviewCertificateType4Head;
    @BindView(R.id.preview_certificate_type4_name_cn)
    TextView mPreviewCertificateType4NameCn;
    @BindView(R.id.preview_certificate_type4_name_en)
    TextView mPreviewCertificateType4NameEn;
    @BindView(R.id.preview_certificate_type4_content1)
    TextView mPreviewCertificateType4Content1;
    @BindView(R.id.preview_certificate_type4_content2)
    TextView mPreviewCertificateType4Content2;
    @BindView(R.id.preview_certificate_type4_time)
    TextView mPreviewCertificateType4Time;
    @BindView(R.id.preview_certificate_type4_certificate_code)
    TextView mPreviewCertificateType4CertificateCode;
    @BindView(R.id.preview_certificate_type4)
    RelativeLayout mPreviewCertificateType4;
    /**
     * Set in initData before the request starts; showCertificateDetail and showDetailError return
     * early while it is still null.
     */
    private CertificatePresenter presenter;
    /**
     * Taken from the intent's id extra. It stays null when there is no intent, and it is passed to
     * the detail request unchecked.
     */
    private String certificateId;

    @Override
    protected int getLayoutId() {
        // Layout resource whose ids the @BindView fields below refer to.
        return R.layout.activity_preview_certificate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding resolves each @BindView id against the activity's current views, so it runs
        // after super.onCreate rather than before it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The guider view gets the status bar padding, the title text comes from a string
        // resource, and the back arrow is shown.
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarText.setText(getString(R.string.preview_certificate));
        mNativeTitleBarBack.setVisibility(View.VISIBLE);

        // A missing intent or a missing id extra leaves certificateId null.
        Intent intent = getIntent();
        if (intent != null) {
            certificateId = intent.getStringExtra("id");
        }

        // The view is attached before the request so the presenter has somewhere to deliver its
        // result. The progress dialog opened next stays up until one of the two detail callbacks
        // dismisses it.
        presenter = new CertificatePresenter(apiClient, appUtils);
        presenter.attachView(this);
        com.maning.mndialoglibrary.MProgressDialog.showProgress(this);
        presenter.getMyCertificateDetail(certificateId);
    }


    /**
     * Callbacks with empty bodies; this screen reacts only to showCertificateDetail and
     * showDetailError.
     */
    public void onMessage(String msg) {

    }

    public void onEmpty() {

    }

    public void onListLoaded(int totalPage, boolean isNextPage, List<MyCertificateListBean.DataBean.RecordsBean> boms) {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> saveTypes) {

    }

    public void onComplete() {

    }

    /**
     * 显示证书详情
     */
    @Override
    public void showCertificateDetail(MyCertificateDetailBean.DataBean data) {
        // Drops a result that arrives while no presenter has been set up.
        if (presenter == null) {
            return;
        }
        // The dialog is dismissed before the checks below, so a missing or unknown cover type
        // still closes it.
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
        // The cover type chooses a layout group through a crossed mapping: 1 fills the type2
        // views, 2 fills type1, 3 fills type4 and 4 fills type3. Each branch uses the background
        // and logo resources that carry the same number as its views.
        Integer coverType = data.getCoverType();//证书类型:  1 类型一 2 类型2 3 类型3 4 类型4
        String coverUrl = data.getCoverUrl();  //封面
        String certificateName = data.getCertificateName();
        String imageUrl = data.getImageUrl();
        String legalName = data.getLegalName();
        String enName = data.getEnName();
        String gender = data.getGender();
        String content = data.getContent();
        String encourageContent = data.getEncourageContent();
        String awardTime = data.getAwardTime();
        // The code is prefixed with a fixed label by string concatenation, so a null code shows as
        // the label followed by the text null.
        String certificateCode = "证书编号：" + data.getCertificateCode();

        // Without a cover type no group is filled or made visible. A value outside 1 to 4 falls
        // through the switch with the same result.
        if (coverType == null) {
            return;
        }
        switch (coverType) {
            case 1: //类型1
                // A cover is loaded only for a non-empty URL; otherwise the background view keeps
                // its current image.
                if (TextUtils.isEmpty(coverUrl)) {
                } else {
                    //封面加载
                    GlideImageLoader loader = new GlideImageLoader();
                    loader.displayImage(PreviwCertificateActivity.this, coverUrl, mPreviewCertificateType2Bg, R.mipmap.certificate_bg_type2);
                }
                // Company, logo, head image, names, content, date and code all go through the
                // shared filler, given this group's views.
                fillCertificate(mPreviewCertificateType2, mPreviewCertificateType2Company, data.getCompanyName(), mPreviewCertificateType2Logo, data.getIconUrl(), R.mipmap.certificate_logo_type2, mPreviewCertificateType2Title, certificateName, mPreviewCertificateType2Head, imageUrl, gender,
                        mPreviewCertificateType2NameCn, legalName, mPreviewCertificateType2NameEn, enName, mPreviewCertificateType2Content1, content, mPreviewCertificateType2Content2, encourageContent, mPreviewCertificateType2Time, awardTime, mPreviewCertificateType2CertificateCode, certificateCode);
                break;
            case 2: //类型2
                if (TextUtils.isEmpty(coverUrl)) {
                } else {
                    //封面加载
                    GlideImageLoader loader = new GlideImageLoader();
                    loader.displayImage(PreviwCertificateActivity.this, coverUrl, mPreviewCertificateType1Bg, R.mipmap.certificate_bg_type1);
                }
                fillCertificate(mPreviewCertificateType1, mPreviewCertificateType1Company, data.getCompanyName(), mPreviewCertificateType1CompanyLogo, data.getIconUrl(), R.mipmap.certificate_logo_type1, mPreviewCertificateType1Title, certificateName, mPreviewCertificateType1Head, imageUrl, gender,
                        mPreviewCertificateType1NameCn, legalName, mPreviewCertificateType1NameEn, enName, mPreviewCertificateType1Content1, content, mPreviewCertificateType1Content2, encourageContent, mPreviewCertificateType1Time, awardTime, mPreviewCertificateType1CertificateCode, certificateCode);
                break;
            case 3://类型3
                if (TextUtils.isEmpty(coverUrl)) {
                } else {
                    //封面加载
                    GlideImageLoader loader = new GlideImageLoader();
                    loader.displayImage(PreviwCertificateActivity.this, coverUrl, mPreviewCertificateType4Bg, R.mipmap.certificate_bg_type4);
                }
                fillCertificate(mPreviewCertificateType4, mPreviewCertificateType4Company, data.getCompanyName(), mPreviewCertificateType4Logo, data.getIconUrl(), R.mipmap.certificate_logo_type4, mPreviewCertificateType4Title, certificateName, mPreviewCertificateType4Head, imageUrl, gender,
                        mPreviewCertificateType4NameCn, legalName, mPreviewCertificateType4NameEn, enName, mPreviewCertificateType4Content1, content, mPreviewCertificateType4Content2, encourageContent, mPreviewCertificateType4Time, awardTime, mPreviewCertificateType4CertificateCode, certificateCode);
                break;
            case 4://类型四
                if (TextUtils.isEmpty(coverUrl)) {
                } else {
                    //封面加载
                    GlideImageLoader loader = new GlideImageLoader();
                    loader.displayImage(PreviwCertificateActivity.this, coverUrl, mPreviewCertificateType3Bg, R.mipmap.certificate_bg_type3);
                }
                fillCertificate(mPreviewCertificateType3, mPreviewCertificateType3Company, data.getCompanyName(), mPreviewCertificateType3Logo, data.getIconUrl(), R.mipmap.certificate_logo_type3, mPreviewCertificateType3Title, certificateName, mPreviewCertificateType3Head, imageUrl, gender,
                        mPreviewCertificateType3NameCn, legalName, mPreviewCertificateType3NameEn, enName, mPreviewCertificateType3Content1, content, mPreviewCertificateType3Content2, encourageContent, mPreviewCertificateType3Time, awardTime, mPreviewCertificateType3CertificateCode, certificateCode);
                break;
        }
    }

    /**
     * Fills one certificate layout group. The parameter names say type2, but every branch of
     * showCertificateDetail passes its own group's views and its own logo resource id.
     */
    private void fillCertificate(RelativeLayout mPreviewCertificateType2, TextView mPreviewCertificateType2Company, String companyName, ImageView mPreviewCertificateType2Logo, String iconUrl, int resourceId, TextView mPreviewCertificateType2Title, String certificateName, CircleImageView mPreviewCertificateType2Head, String imageUrl, String gender, TextView mPreviewCertificateType2NameCn, String legalName, TextView mPreviewCertificateType2NameEn, String enName, TextView mPreviewCertificateType2Content1, String content, TextView mPreviewCertificateType2Content2, String encourageContent, TextView mPreviewCertificateType2Time, String awardTime, TextView mPreviewCertificateType2CertificateCode, String certificateCode) {
        // A null or empty company name falls back to the app's own name string.
        if (!TextUtils.isEmpty(companyName)) {
            mPreviewCertificateType2Company.setText(companyName);
        } else {
            mPreviewCertificateType2Company.setText(getString(R.string.galrenex_name));
        }

        // The logo is loaded only when the icon URL begins with http. Any other value, empty or
        // null included, leaves the logo view as it was.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
            GlideImageLoader loader = new GlideImageLoader();
            loader.displayImage(this, iconUrl, mPreviewCertificateType2Logo, resourceId);
        }
        // The group is made visible before its remaining fields are filled.
        mPreviewCertificateType2.setVisibility(View.VISIBLE);
        mPreviewCertificateType2Title.setText(certificateName);
        // The head resource depends on gender. Only the exact string FEMALE picks the female
        // resource, and null, lower case or any other value keeps the male one. Unlike the cover
        // and logo, the image URL is passed on without an emptiness check.
        String myheadImage = imageUrl;
        int myHeadResource = R.mipmap.my_head_male;
        if (TextUtils.equals("FEMALE", gender)) {
            myHeadResource = R.mipmap.my_head_female;
        }
        new GlideImageLoader().displayImage(PreviwCertificateActivity.this, myheadImage, mPreviewCertificateType2Head, myHeadResource);
        mPreviewCertificateType2NameCn.setText(legalName);
        mPreviewCertificateType2NameEn.setText(enName);
        // Both content strings are parsed as HTML, so any markup in them shows as styled text
        // rather than literally.
        mPreviewCertificateType2Content1.setText(Html.fromHtml(content));
        mPreviewCertificateType2Content2.setText(Html.fromHtml(encourageContent));
        //日期格式化
        try {
            // Converts the year-month-day hour:minute:second input into a year, month and day form
            // with Chinese unit characters. If formatting throws, the message is logged and the
            // raw string is shown instead.
            mPreviewCertificateType2Time.setText(AppUtils.formatDate(awardTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
        } catch (Exception e) {
            Logger.e(e.getMessage());
            mPreviewCertificateType2Time.setText(awardTime);
        }
        // The label and code joined in showCertificateDetail are shown here as they are.
        mPreviewCertificateType2CertificateCode.setText(certificateCode);
    }

    @Override
    public void showDetailError(String msg) {
        if (presenter == null) {
            return;
        }
        // Closes the dialog opened in initData and shows the message as a short toast.
        com.maning.mndialoglibrary.MProgressDialog.dismissProgress();
        com.maning.mndialoglibrary.MToast.makeTextShort(PreviwCertificateActivity.this, msg);
    }

    @OnClick({R.id.native_title_bar_back, R.id.native_title_rigth_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.native_title_bar_back:
                // finish runs only when ClickUtils.isNotFastClick returns true.
                if (ClickUtils.isNotFastClick()) {
                    finish();
                }
                break;
            case R.id.native_title_rigth_tv:
                break;
            default:
                break;
        }
    }
}
