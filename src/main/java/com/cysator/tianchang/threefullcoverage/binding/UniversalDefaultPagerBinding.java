/*
 * Checks that an included empty-state layout contains its group, image and text children, then
 * keeps only the layout's root; the children are looked up for the check but not stored.
 */
package com.cysator.tianchang.threefullcoverage.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galrenex.training.R;

/**
 * generate by ViewBinding
 */
@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfStringBuilder"})
public final class UniversalDefaultPagerBinding {
    // Holds the view passed to bind, cast to LinearLayout; it is the only view this binding keeps.
    public final LinearLayout rootView;

    private UniversalDefaultPagerBinding(LinearLayout rootView, LinearLayout departGroup,
            ImageView textImge, LinearLayout container, TextView textTxt) {
        // Stores container, which bind sets to the same cast root as the first argument, so both
        // refer to one object.
        this.rootView = container;
    }

    @NonNull
    public static UniversalDefaultPagerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.universal_default_pager_depart_group;
            LinearLayout departGroup = rootView.findViewById(id);
            if (departGroup == null) {
                break missingId;
            }

            id = R.id.universal_default_pager_imge;
            ImageView textImge = rootView.findViewById(id);
            if (textImge == null) {
                break missingId;
            }

            // The cast happens before the text lookup, so a root that is not a LinearLayout throws
            // ClassCastException even when the text view is also missing.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.universal_default_pager_text;
            TextView textTxt = rootView.findViewById(id);
            if (textTxt == null) {
                break missingId;
            }

            return new UniversalDefaultPagerBinding((LinearLayout) rootView, departGroup, textImge,
                    container, textTxt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
