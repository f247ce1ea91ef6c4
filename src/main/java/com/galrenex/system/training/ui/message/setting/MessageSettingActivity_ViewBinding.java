/*
 * Binds MessageSettingActivity's six view fields from a source view and routes clicks on four of
 * them to onViewClicked. Each lookup fails with the quoted field description if the id is missing
 * or the view has the wrong type. The clickable views are kept in fields so unbind can remove
 * their listeners. unbind clears everything once; a second call throws.
 */
package com.galrenex.system.training.ui.message.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.galrenex.training.R;

public class MessageSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MessageSettingActivity target;

    /**
     * These four views are held only so unbind can remove the click listeners set in the
     * constructor.
     */
    private View viewTitleText;
    private View viewTitleBack;
    private View viewReceiveAble;
    private View viewReceiveClear;

    public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
        this.target = target;
        target.mNativeTitleBarGuider = Utils.findRequiredViewAsType(source,R.id.native_title_bar_guider,"field 'mNativeTitleBarGuider'",TextView.class);
        // Reused for each clickable view: looked up once, cast into the target field, kept, then
        // given a listener.
        View view;
        view = Utils.findRequiredView(source,R.id.native_title_bar_text,"field 'mNativeTitleBarText' and method 'onViewClicked'");
        target.mNativeTitleBarText = Utils.castView(view,R.id.native_title_bar_text,"field 'mNativeTitleBarText'",TextView.class);
        this.viewTitleText = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.native_title_bar_back,"field 'mNativeTitleBarBack' and method 'onViewClicked'");
        target.mNativeTitleBarBack = Utils.castView(view,R.id.native_title_bar_back,"field 'mNativeTitleBarBack'",ImageView.class);
        this.viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound without a listener, so clicks on the title container are not handled.
        target.mTitleParent = Utils.findRequiredViewAsType(source,R.id.title_parent,"field 'mTitleParent'",LinearLayout.class);
        view = Utils.findRequiredView(source,R.id.message_setting_receive_able_bt,"field 'mMessageSettingReceiveAbleBt' and method 'onViewClicked'");
        target.mMessageSettingReceiveAbleBt = Utils.castView(view,R.id.message_setting_receive_able_bt,"field 'mMessageSettingReceiveAbleBt'",SwitchButton.class);
        this.viewReceiveAble = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source,R.id.message_setting_receive_clear,"field 'mMessageSettingReceiveClear' and method 'onViewClicked'");
        target.mMessageSettingReceiveClear = Utils.castView(view , R.id.message_setting_receive_clear,"field 'mMessageSettingReceiveClear'",TextView.class);
        this.viewReceiveClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is cleared before the views are released, so any later unbind call hits the
        // null check and throws.
        MessageSettingActivity target = this.target;
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNativeTitleBarGuider = null;
        target.mNativeTitleBarText = null;
        target.mNativeTitleBarBack = null;
        target.mTitleParent = null;
        target.mMessageSettingReceiveAbleBt = null;
        target.mMessageSettingReceiveClear = null;
        // Each listener is an anonymous class that captures target, so removing it drops that
        // reference from the view.
        this.viewTitleText.setOnClickListener(null);
        this.viewTitleText = null;
        this.viewTitleBack.setOnClickListener(null);
        this.viewTitleBack = null;
        this.viewReceiveAble.setOnClickListener(null);
        this.viewReceiveAble = null;
        this.viewReceiveClear.setOnClickListener(null);
        this.viewReceiveClear = null;
    }
}
