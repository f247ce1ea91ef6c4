/*
 * Binds the portal app message settings screen. inflate and inflateAndAttach inflate the layout
 * and hand its root to bind. bind finds an icon, a name text, three switch buttons, the read-all
 * and clear-all groups, a received list, an unsubscribe text and an included title bar. It returns
 * a binding only when all ten are found; otherwise it throws a NullPointerException naming the
 * missing id. The lookups run in a different order from the constructor's parameters, so the view
 * reported as missing follows the lookup order.
 */
package com.cysator.tianchang.threefullcoverage.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.view.TitleBarBinding;
import com.kyleduo.switchbutton.SwitchButton;
import com.galrenex.training.R;

/**
 * generate by ViewBinding
 */
@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfStringBuilder"})
public final class PortalAppMessageSettingBinding {
    private final LinearLayout rootView;

    public final ImageView icon;

    public final SwitchButton allReceivedSwitch;

    public final LinearLayout clearAllGroup;

    public final SwitchButton disturbSwitch;

    public final LinearLayout readAllGroup;

    public final RecyclerView receivedList;

    public final SwitchButton topSwitch;

    public final TextView nameText;

    public final TextView unsubscribeText;

    // Wraps the included title bar's own child views rather than holding the title root view
    // itself.
    public final TitleBarBinding titleBinding;

    private PortalAppMessageSettingBinding(LinearLayout rootView, ImageView icon,
            SwitchButton allReceivedSwitch, LinearLayout clearAllGroup, SwitchButton disturbSwitch,
            LinearLayout readAllGroup, RecyclerView receivedList, SwitchButton topSwitch,
            TextView nameText, TextView unsubscribeText, TitleBarBinding titleBinding) {
        this.rootView = rootView;
        this.icon = icon;
        this.allReceivedSwitch = allReceivedSwitch;
        this.clearAllGroup = clearAllGroup;
        this.disturbSwitch = disturbSwitch;
        this.readAllGroup = readAllGroup;
        this.receivedList = receivedList;
        this.topSwitch = topSwitch;
        this.nameText = nameText;
        this.unsubscribeText = unsubscribeText;
        this.titleBinding = titleBinding;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortalAppMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static PortalAppMessageSettingBinding inflateAndAttach(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false to inflate and calling addView afterwards gives the same tree as attaching
        // during inflation; parent is used only when attachToParent is true, so it may be null
        // otherwise.
        View root = inflater.inflate(R.layout.activity_portal_app_message_setting, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortalAppMessageSettingBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a null result breaks out with id still set to
        // that view, which getResourceName turns into the name shown in the exception.
        missingId: {
            id = R.id.iv_icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.portal_message_setting_all_received;
            SwitchButton allReceivedSwitch = rootView.findViewById(id);
            if (allReceivedSwitch == null) {
                break missingId;
            }

            id = R.id.portal_message_setting_clearall;
            LinearLayout clearAllGroup = rootView.findViewById(id);
            if (clearAllGroup == null) {
                break missingId;
            }

            id = R.id.portal_message_setting_disturb;
            SwitchButton disturbSwitch = rootView.findViewById(id);
            if (disturbSwitch == null) {
                break missingId;
            }

            id = R.id.portal_message_setting_readall;
            LinearLayout readAllGroup = rootView.findViewById(id);
            if (readAllGroup == null) {
                break missingId;
            }

            id = R.id.portal_message_setting_received_list;
            RecyclerView receivedList = rootView.findViewById(id);
            if (receivedList == null) {
                break missingId;
            }

            id = R.id.portal_message_setting_settop;
            SwitchButton topSwitch = rootView.findViewById(id);
            if (topSwitch == null) {
                break missingId;
            }

            id = R.id.portal_message_setting_unsubcrib;
            TextView unsubscribeText = rootView.findViewById(id);
            if (unsubscribeText == null) {
                break missingId;
            }

            id = R.id.portal_message_settting_title;
            View portalMessageSettingttingTitle = rootView.findViewById(id);
            if (portalMessageSettingttingTitle == null) {
                break missingId;
            }
            // TitleBarBinding.bind runs before tv_name is checked, so a missing name text still
            // throws after the title bar has been bound, and that title binding is discarded.
            TitleBarBinding titleBinding = TitleBarBinding.bind(portalMessageSettingttingTitle);

            id = R.id.tv_name;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout; any other root type fails here with
            // ClassCastException, after all lookups have succeeded.
            return new PortalAppMessageSettingBinding((LinearLayout) rootView, icon,
                    allReceivedSwitch, clearAllGroup, disturbSwitch, readAllGroup, receivedList,
                    topSwitch, nameText, unsubscribeText, titleBinding);
        }
        // Reached only through break missingId; getResourceName itself throws
        // Resources.NotFoundException if the id has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
