/*
 * Shows and edits, for the message type passed in the launching intent, whether the current user
 * receives those messages, and lets the user clear that type's message records. initView reads
 * msgType, creates and attaches a MessageSettingPresenter, shows a progress dialog and queries the
 * stored setting. Tapping the switch saves the setting and then queries it again, so the switch
 * ends on the stored value. Clearing goes through a confirmation dialog, then the presenter; on
 * success an event is posted and the screen closes. Every view callback acts only while presenter
 * is non-null.
 */
package com.galrenex.system.training.ui.message.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.data.EventCenter;
import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.TipUtil;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.kyleduo.switchbutton.SwitchButton;
import com.maning.mndialoglibrary.MProgressDialog;
import com.galrenex.training.R;

import java.util.HashMap;
import java.util.List;

/**
 * 消息设置
 */

public class MessageSettingActivity extends BaseActivity implements MessageSettingView {

    @BindView(R.id.native_title_bar_guider)
    TextView mNativeTitleBarGuider;
    @BindView(R.id.native_title_bar_text)
    TextView mNativeTitleBarText;
    @BindView(R.id.native_title_bar_back)
    ImageView mNativeTitleBarBack;
    @BindView(R.id.title_parent)
    LinearLayout mTitleParent;
    @BindView(R.id.message_setting_receive_able_bt)
    SwitchButton mMessageSettingReceiveAbleBt;
    @BindView(R.id.message_setting_receive_clear)
    TextView mMessageSettingReceiveClear;
    private MessageSettingPresenter presenter;
    /**
     * Null when the intent lacks the "msgType" extra; it is still passed unchanged to every
     * presenter request.
     */
    private String msgType;
    /**
     * Created on the first clear click and reused after that; onDestroy dismisses it and sets it
     * back to null.
     */
    private SelfDialog clearDialog;

    /**
     * Does nothing if the presenter does not exist yet, so no request is sent and no progress
     * dialog is shown.
     */
    private void clearMessages() {
        if (presenter != null) {
            //请求接口
            MProgressDialog.showProgress(this, getString(R.string.loading));
            presenter.clearMessageRecords(msgType);
        }
    }

    /**
     * The extra key here must match the key that initView reads.
     */
    public static Intent createIntent(Activity activity, String msgType) {
        Intent intent = new Intent(activity, MessageSettingActivity.class);
        intent.putExtra("msgType", msgType);
        return intent;
    }

    /**
     * This and cancelClear are only reached from the dialog buttons wired in showClearDialog, so
     * clearDialog is non-null here; the request starts before the dialog closes.
     */
    private void confirmClear() {
        clearMessages();
        clearDialog.dismiss();
    }

    private void cancelClear() {
        clearDialog.dismiss();
    }

    /**
     * 提示用户是否清除消息记录
     */
    private void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = new SelfDialog(this, true);
            clearDialog.setMessage(getString(R.string.sure_message_record_empt));
            clearDialog.setYesButton(getString(R.string.sure), this::confirmClear);
            clearDialog.setNoButton(getString(R.string.cancel), this::cancelClear);
        }
        clearDialog.show();
    }

    /**
     * 保存消息接收设置
     */
    private void saveReceiveSetting() {
        // The switch is not reset here; if the save fails, onUpdateFailed queries again and the
        // switch is set from the stored value.
        boolean checked = mMessageSettingReceiveAbleBt.isChecked();
        if (presenter != null) {
            MProgressDialog.showProgress(this, getString(R.string.loading));
            presenter.updateReceiveSetting(msgType, checked);
        }
    }

    /**
     * The confirmation dialog was already dismissed in confirmClear, so on failure the user stays
     * on this screen with the records unchanged.
     */
    @Override
    public void onClearFailed(String message) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            Logger.log(message);
        }
    }

    /**
     * Re-queries instead of trusting the switch, so the screen ends on the stored value; the progress dialog
     * shown by saveReceiveSetting is dismissed in onSettingLoaded or onLoadFailed.
     */
    @Override
    public void onReceiveSettingUpdated() {
        if (presenter != null) {
            presenter.queryReceiveSetting(msgType);
        }
    }

    @Override
    protected void initView() {
        StatusBarPadding.apply(mNativeTitleBarGuider, this);
        mNativeTitleBarBack.setVisibility(View.VISIBLE);
        mNativeTitleBarText.setText(getString(R.string.message));
        // With no intent or no extra, msgType stays null.
        Intent intent = getIntent();
        if (intent != null) {
            msgType = intent.getStringExtra("msgType");
        }

        // apiClient and appUtils are inherited, not declared in this class; the view must be
        // attached before any request so the presenter's callbacks have a target.
        presenter = new MessageSettingPresenter(apiClient, appUtils);
        presenter.attachView(this);
        // This dialog is dismissed by onSettingLoaded or onLoadFailed.
        MProgressDialog.showProgress(this, getString(R.string.loading));
        presenter.queryReceiveSetting(msgType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onLoadFailed(String message) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            Logger.log(message);
        }
    }

    /**
     * Detaching lets the presenter cancel its pending requests, so no callback reaches this
     * finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (clearDialog != null) {
            clearDialog.dismiss();
            clearDialog = null;
        }
    }

    /**
     * Four ids are bound, but the title text matches no case below, so tapping it does nothing.
     */
    @OnClick({R.id.message_setting_receive_able_bt, R.id.message_setting_receive_clear, R.id.native_title_bar_back, R.id.native_title_bar_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_setting_receive_able_bt:
                //状态改变后，保存设置
                saveReceiveSetting();
                break;

            case R.id.message_setting_receive_clear:
                //展示清除记录确认框
                showClearDialog();
                break;

            case R.id.native_title_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onClearSuccess() {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            // Subscribers on the default EventBus receive the cleared msgType under event code
            // 111701, and the event is posted before this screen finishes.
            HashMap<String, Object> map = new HashMap<>();
            map.put("msgType", msgType);
            EventCenter eventCenter = new EventCenter(111701, map);
            org.greenrobot.eventbus.EventBus.getDefault().post(eventCenter);
            TipUtil.getInstance().showTip(this, true);
            finish();
        }
    }

    @Override
    public void onSettingLoaded(boolean receive, Integer id) {
        if (presenter != null) {
            MProgressDialog.dismissProgress();
            mMessageSettingReceiveAbleBt.setChecked(receive);
        }
    }

    /**
     * Re-querying puts the switch back to the stored value after a failed save; dismissing the progress dialog
     * is left to that query's callback.
     */
    @Override
    public void onUpdateFailed(String message) {
        if (presenter != null) {
            presenter.queryReceiveSetting(msgType);
            Logger.log(message);
        }
    }


    /**
     * The four empty callbacks below are not acted on by this screen.
     */
    public void onUpdateComplete() {

    }

    public void onSaveComplete() {

    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> list) {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> list) {

    }


}
