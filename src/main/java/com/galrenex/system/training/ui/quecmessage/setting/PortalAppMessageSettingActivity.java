/*
 * Shows and edits the message settings of one portal app: pinning its conversation, clearing its
 * record, marking everything read, and switching message receipt on or off for one channel and for
 * each sub-type. Launch data comes in as intent extras. Each action shows a progress dialog and
 * calls MessageSettingPresenter, whose callbacks on this class dismiss the dialog and update the
 * switches, fields and list. The receive switch and sub-type list are rebuilt from each
 * findReceiveSetting result. On back, the pin state and whether the record was cleared go to the
 * caller as the activity result.
 */
package com.galrenex.system.training.ui.quecmessage.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.base.BaseActivity;
import com.cysator.riverchief.framework.bean.MessageReceiveSettingBean;
import com.cysator.riverchief.framework.bean.MessageTopStatusBean;
import com.cysator.riverchief.framework.data.BusEvent;
import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.cysator.riverchief.framework.util.system.StatusBarPadding;
import com.cysator.tianchang.threefullcoverage.binding.PortalAppMessageSettingBinding;
import com.kyleduo.switchbutton.SwitchButton;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门户APP消息设置类
 */
public class PortalAppMessageSettingActivity extends BaseActivity
        implements MessageSettingView {
    private PortalAppMessageSettingBinding binding;
    private MessageReceiveSettingAdapter adapter;
    /**
     * Backing list of sub-type settings given to the adapter; each load clears and refills it in
     * place, and item clicks index into it by position.
     */
    private List<MessageReceiveSettingBean.DataBean.ChildrenBean> children = new ArrayList<>();
    /**
     * These defaults last only until readIntentExtras runs; getStringExtra returns null for an
     * absent extra and that null replaces them.
     */
    private String peerId = "";
    /**
     * Pin state as last confirmed by the server or given by the launch intent; it is returned to
     * the caller on back.
     */
    private boolean isTop = false;
    /**
     * Set when a clear-record request succeeds, and returned to the caller as clearAllMessage.
     */
    private boolean clearedAll = false;
    /**
     * Copied from the loaded setting's typeId; the master receive switch sends a request only
     * while this is still empty.
     */
    private String settingTypeId = "";
    private MessageSettingPresenter presenter;
    /**
     * "Y" when the loaded setting for this screen's channel is on; any other value, including the
     * initial empty string, counts as off.
     */
    private String channelState = "";
    private String channel = "STATION";
    private String appId = "";
    private String appName = "";
    private String logo = "";
    private String type = "";
    private String typeId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portal_app_message_setting;
    }

    @Override
    protected View createContentView() {
        binding = PortalAppMessageSettingBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Must run first, because setupChannelList and the presenter calls below use the channel,
        // peerId and appId it reads.
        readIntentExtras();

        StatusBarPadding.apply(binding.titleBinding.guiderText, this);

        binding.titleBinding.titleText.setText(getString(R.string.setting));
        binding.titleBinding.backImage.setVisibility(View.VISIBLE);
        binding.titleBinding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.canClick()) {
                    onBackPressed();
                }
            }
        });
        binding.titleBinding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f6));

        binding.topSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleTopStatus();
            }
        });

        //清空消息记录
        binding.clearAllGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.canClick()) {
                    showClearDialog(true);
                }
            }
        });

        binding.allReceivedSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleReceiveSetting();
            }
        });

        //设置接收的信息
        setupChannelList();

        // The presenter is attached before the two loads below, and the adapter already exists,
        // because onReceiveSettingLoaded calls notifyDataSetChanged on it.
        presenter = new MessageSettingPresenter(apiClient, appUtils);
        presenter.attachView(this);

        presenter.getMessageTopStatus(peerId);

        loadSettings(true);

        if (!TextUtils.isEmpty(logo)) {
            Glide.with(mContext).load(logo)
                    .transform(new CenterCrop(),
                            new RoundedCorners(6))
                    .into(binding.icon);
        }
        binding.nameText.setText(appName);

        // Both switches get checked-change listeners that do nothing, so setChecked calls from the
        // load callbacks send no request; the top switch acts only through its click listener.
        clearTopCheckListener(binding.topSwitch);

        clearCheckListener(binding.disturbSwitch);

        binding.readAllGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog(false);
            }
        });
    }

    private void clearMessageRecord() {
        MProgressDialog.showProgress(this, "");
        presenter.clearPortalMessage(peerId);
    }

    private void toggleReceiveSetting() {
        // Sends the opposite of channelState: "Y" becomes "N" and anything else becomes "Y".
        // Nothing happens once a loaded setting has filled settingTypeId.
        if (TextUtils.isEmpty(settingTypeId)) {
            MProgressDialog.showProgress(this, "");
            presenter.openCloseMessage(channel, appId, TextUtils.equals(channelState, "Y") ? "N" : "Y", type, typeId);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            peerId = intent.getStringExtra("peerId");
            appId = intent.getStringExtra("appId");
            appName = intent.getStringExtra("appName");
            logo = intent.getStringExtra("logo");
            isTop = intent.getBooleanExtra("isTop", false);
            channel = intent.getStringExtra("channel");
        }
    }

    private void loadSettings(Boolean loader) {
        if (loader) {
            MProgressDialog.showProgress(this, "");
        }
        presenter.findReceiveSetting(channel, appId);
    }

    @Override
    public void onUpdateTypes(List<BusEvent.UpdateType> types) {

    }

    public void refreshView() {

    }


    public void resetView() {

    }

    @Override
    public void onSaveTypes(List<BusEvent.SaveType> types) {

    }

    @Override
    public void onOpenCloseFailed(String msg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, msg);
    }

    @Override
    public void onOpenCloseSucceeded() {
        // Passes false so the progress dialog is not shown a second time. The following settings
        // callback dismisses it.
        loadSettings(false);
    }

    @Override
    public void onClearFailed(String msg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, msg);
    }

    @Override
    public void onClearSucceeded() {
        MProgressDialog.dismissProgress();
        clearedAll = true;

        MToast.makeTextShort(this, getString(R.string.successful_operation));
    }

    @Override
    public void onReadAllFailed(String msg) {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, msg);
    }

    @Override
    public void onReadAllSucceeded() {
        MProgressDialog.dismissProgress();
        MToast.makeTextShort(this, getString(R.string.successful_operation));
    }

    @Override
    public void onReceiveSettingFailed(String msg) {
        // The list keeps whatever the previous successful load left in children.
        MProgressDialog.dismissProgress();
        updateListVisibility();
    }

    @Override
    public void onReceiveSettingLoaded(MessageReceiveSettingBean.DataBean data) {
        MProgressDialog.dismissProgress();
        // Takes the state of the entry whose channel equals this screen's channel. If several
        // entries match, the last one wins; if none match, channelState keeps its previous value.
        // For example, channel STATION with entries SMS Y and STATION N gives channelState N, an
        // unchecked switch, and an empty, hidden list.
        List<MessageReceiveSettingBean.DataBean.ReceiveChannelSettingsBean> receiveChannelSettingsBeans = data.getReceiveChannelSettings();
        type = data.getType();
        typeId = data.getTypeId();
        if (receiveChannelSettingsBeans != null && receiveChannelSettingsBeans.size() > 0) {
            for (int i = 0; i < receiveChannelSettingsBeans.size(); i++) {
                MessageReceiveSettingBean.DataBean.ReceiveChannelSettingsBean bean = receiveChannelSettingsBeans.get(i);
                String channel1 = bean.getChannel();
                String state = bean.getState();
                if (TextUtils.equals(channel, channel1)) {
                    channelState = state;
                }
            }
        }
        boolean isChecked = TextUtils.equals("Y", channelState);
        binding.allReceivedSwitch.setChecked(isChecked);
        settingTypeId = data.getTypeId();

        // Sub-types are listed only while the master switch is on; otherwise the list is emptied.
        children.clear();
        if (isChecked) {
            List<MessageReceiveSettingBean.DataBean.ChildrenBean> settings = data.getChildren();
            if (settings != null) {
                children.addAll(settings);
            }
        }

        adapter.notifyDataSetChanged();
        updateListVisibility();
    }

    @Override
    public void onSetTopSucceeded() {
        MProgressDialog.dismissProgress();
        binding.topSwitch.setEnabled(true);
        // Flips the cached pin state; on failure the switch is instead reset to the unchanged
        // isTop. For example, with isTop false and a request for true, success leaves isTop true,
        // and failure unchecks the switch again.
        isTop = !isTop;
    }

    @Override
    public void onSetTopFailed(String msg) {
        MProgressDialog.dismissProgress();
        binding.topSwitch.setEnabled(true);
        binding.topSwitch.setChecked(isTop);
        MToast.makeTextShort(this, msg);
    }

    @Override
    public void finish() {
        super.finish();
    }


    private void clearTopCheckListener(SwitchButton topSwitch) {
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    @Override
    public void onTopStatusLoaded(MessageTopStatusBean.DataBean data) {
        // Only "Y" counts as pinned; any other value, or null, turns the switch off.
        isTop = TextUtils.equals("Y", data.getTop());
        binding.topSwitch.setChecked(isTop);
    }

    @Override
    public void onTopStatusFailed(String msg) {
        // On this path isTop keeps the value from the launch extra, and that is the value back
        // returns.
        MToast.makeTextShort(this, msg);
    }

    private void clearCheckListener(SwitchButton disturbSwitch) {
        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
    }

    @Override
    protected boolean interceptBack() {
        // The caller that used start receives isTop and clearAllMessage with RESULT_OK for request
        // code 10901.
        Intent intent = new Intent();
        intent.putExtra("isTop", isTop);
        intent.putExtra("clearAllMessage", clearedAll);
        setResult(RESULT_OK, intent);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void setupChannelList() {
        binding.receivedList.setLayoutManager(new LinearLayoutManager(this));


        adapter = new MessageReceiveSettingAdapter(channel);

        adapter.setNewData(children);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapte, View view, int position) {
                // The bounds check skips clicks at positions that are no longer in children after
                // a reload. Only the item's first channel setting is toggled: state "Y" sends "N"
                // and anything else sends "Y", along with the item's own type and typeId.
                if (children.size() > position) {
                    MessageReceiveSettingBean.DataBean.ChildrenBean bean =
                            children.get(position);
                    List<MessageReceiveSettingBean.DataBean.ChildrenBean.ReceiveChannelSettingsBean> channelSettings = bean.getReceiveChannelSettings();
                    if (channelSettings != null && channelSettings.size() > 0) {
                        MessageReceiveSettingBean.DataBean.ChildrenBean.ReceiveChannelSettingsBean channelSettingsBean = channelSettings.get(0);
                        updateChannelSetting(channelSettingsBean.getChannel(),
                                !TextUtils.equals("Y", channelSettingsBean.getState()),
                                bean.getType(),
                                bean.getTypeId());
                    }
                }
            }
        });
        binding.receivedList.setAdapter(adapter);
    }

    private void updateListVisibility() {
        if (children.size() > 0) {
            binding.receivedList.setVisibility(View.VISIBLE);
        } else {
            binding.receivedList.setVisibility(View.GONE);
        }
    }

    /**
     * isOpen true is sent as "Y" and false as "N"; after success the reload comes through
     * onOpenCloseSucceeded.
     */
    private void updateChannelSetting(String type, Boolean isOpen, String type2, String typeId2) {
        MProgressDialog.showProgress(this, "");
        presenter.openCloseMessage(type, appId, isOpen ? "Y" : "N", type2, typeId2);
    }

    /**
     * Chooses what the shared dialog's confirm button does: true clears the record, false marks
     * all as read. It is read when the button is pressed, so the latest showClearDialog call
     * decides.
     */
    private boolean clearAllMode = true;

    /**
     * Sends the read-all request for this peer; onReadAllSucceeded or onReadAllFailed closes the
     * progress dialog.
     */
    private void clearAllMessages() {
        MProgressDialog.showProgress(this, "");
        presenter.readAllStationMessage(peerId);
    }

    private void toggleTopStatus() {
        MProgressDialog.showProgress(this, "");
        // The switch stays disabled until a set-top callback enables it again, so a second toggle
        // cannot start while one is in flight.
        binding.topSwitch.setEnabled(false);
        presenter.setTopMessage(peerId, binding.topSwitch.isChecked());
    }

    private SelfDialog clearDialog;

    private void showClearDialog(Boolean clear) {
        this.clearAllMode = clear;
        // One dialog is created on first use and reused; each call resets its message, button
        // texts and listeners to match clearAllMode.
        if (clearDialog == null) {
            clearDialog = new SelfDialog(this, true);
        }
        clearDialog.setMessage(getString(clearAllMode ? R.string.sure_message_record_empt : R.string.sure_read_all_message));
        clearDialog.setYesButton(getString(clearAllMode ? R.string.message_clear : R.string.sure), new SelfDialog.OnYesClickListener() {
            @Override
            public void onClick3() {
                if (clearAllMode) {
                    clearMessageRecord();
                } else {
                    clearAllMessages();
                }
                clearDialog.dismiss();
            }
        });
        clearDialog.setNoButton(getString(R.string.cancel), new SelfDialog.OnNoClickListener() {
            @Override
            public void onClick2() {
                clearDialog.dismiss();
            }
        });
        clearDialog.show();
    }

    /**
     * isTop is unboxed when passed to putExtra, so it must be non-null.
     */
    public static void start(Activity activity, String peerId, String appId, Boolean isTop, String channel,
                             String appName, String logo) {
        Intent intent = new Intent(activity, PortalAppMessageSettingActivity.class);
        intent.putExtra("peerId", peerId);
        intent.putExtra("appId", appId);
        intent.putExtra("isTop", isTop);
        intent.putExtra("channel", channel);
        intent.putExtra("appName", appName);
        intent.putExtra("logo", logo);
        activity.startActivityForResult(intent, 10901);
    }

}
