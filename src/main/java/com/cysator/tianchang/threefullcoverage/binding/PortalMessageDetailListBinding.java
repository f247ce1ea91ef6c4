/*
 * Binds the portal message detail list screen, whose root LinearLayout holds a custom title bar, a
 * new-message group, a pull-to-refresh layout with a message list and footer, and an included
 * empty-state page. inflate and inflateAndAttach inflate the layout and pass its root to bind.
 * bind checks each required view by id and either returns a binding holding them or throws, naming
 * the first missing one. The title bar's back, guide, text, filter and more-action views are found
 * directly rather than through a nested binding.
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

import com.galrenex.system.training.util.smartview.ClassicsFooterNew;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * generate by ViewBinding
 */
@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfStringBuilder"})
public final class PortalMessageDetailListBinding {
    private final LinearLayout rootView;

    // Same object as rootView; bind casts the root itself into this field rather than looking up a
    // child.
    public final LinearLayout container;

    public final LinearLayout havenewGroup;

    public final ClassicsFooterNew footer;

    public final RecyclerView messageList;

    public final SmartRefreshLayout refreshLayout;

    // Binding for the included empty-state layout; its rootView field is the included view itself.
    public final UniversalDefaultPagerBinding emptyView;

    public final ImageView titleBackIcon;

    public final TextView titleGuider;

    public final TextView titleText;

    public final ImageView titleFilterIcon;

    public final ImageView titleMoreActionIcon;

    private PortalMessageDetailListBinding(LinearLayout rootView, LinearLayout container,
            LinearLayout havenewGroup, ClassicsFooterNew footer, RecyclerView messageList,
            SmartRefreshLayout refreshLayout, UniversalDefaultPagerBinding emptyView,
            ImageView titleBackIcon, TextView titleGuider, TextView titleText,
            ImageView titleFilterIcon, ImageView titleMoreActionIcon) {
        this.rootView = rootView;
        this.container = container;
        this.havenewGroup = havenewGroup;
        this.footer = footer;
        this.messageList = messageList;
        this.refreshLayout = refreshLayout;
        this.emptyView = emptyView;
        this.titleBackIcon = titleBackIcon;
        this.titleGuider = titleGuider;
        this.titleText = titleText;
        this.titleFilterIcon = titleFilterIcon;
        this.titleMoreActionIcon = titleMoreActionIcon;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PortalMessageDetailListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static PortalMessageDetailListBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added afterwards by hand; parent is touched only
        // when attachToParent is true, so null is accepted otherwise.
        View root = inflater.inflate(R.layout.activity_portal_message_detail_list, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PortalMessageDetailListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first assigns id, so a break leaves id on the missing view and the code
        // after the block reports its resource name.
        missingId: {
            id = R.id.portal_message_detail_havenew_group;
            LinearLayout havenewGroup = rootView.findViewById(id);
            if (havenewGroup == null) {
                break missingId;
            }

            id = R.id.portal_message_detail_list;
            RecyclerView messageList = rootView.findViewById(id);
            if (messageList == null) {
                break missingId;
            }

            id = R.id.portal_message_detail_list_empt;
            View portalMessageDetailListEmpt = rootView.findViewById(id);
            if (portalMessageDetailListEmpt == null) {
                break missingId;
            }
            // The included view must itself contain the empty-state children, or this nested bind
            // throws its own missing-view error before any later view here is checked.
            UniversalDefaultPagerBinding binding = UniversalDefaultPagerBinding.bind(portalMessageDetailListEmpt);

            id = R.id.portal_message_detail_list_foot;
            ClassicsFooterNew footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }

            // Casting here, before the remaining lookups, means a root that is not a LinearLayout
            // fails with ClassCastException even if a later view is also missing.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.portal_message_detail_list_smartlayout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.portal_message_detail_list_title_bar_back;
            ImageView titleBackIcon = rootView.findViewById(id);
            if (titleBackIcon == null) {
                break missingId;
            }

            id = R.id.portal_message_detail_list_title_bar_guider;
            TextView titleGuider = rootView.findViewById(id);
            if (titleGuider == null) {
                break missingId;
            }

            id = R.id.portal_message_detail_list_title_bar_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.portal_message_detail_list_title_filter;
            ImageView titleFilterIcon = rootView.findViewById(id);
            if (titleFilterIcon == null) {
                break missingId;
            }

            id = R.id.portal_message_detail_list_title_moreaction;
            ImageView titleMoreActionIcon = rootView.findViewById(id);
            if (titleMoreActionIcon == null) {
                break missingId;
            }

            // rootView and container receive the same cast object.
            return new PortalMessageDetailListBinding((LinearLayout) rootView, container,
                    havenewGroup, footer, messageList, refreshLayout, binding, titleBackIcon,
                    titleGuider, titleText, titleFilterIcon, titleMoreActionIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
