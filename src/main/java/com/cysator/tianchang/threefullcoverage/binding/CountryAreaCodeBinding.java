/*
 * Binds the country area code screen's views. inflate and inflateAndAttach inflate the layout and
 * pass its root to bind, which looks up a letter indicator, a clearable input, a list and an
 * included title bar by id. bind either returns a binding holding all four or throws, naming the
 * first view it could not find. The title bar is wrapped in its own TitleBarBinding, so its inner
 * views are reached through the title field.
 */
package com.cysator.tianchang.threefullcoverage.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.edit.ClearEditText;
import com.cysator.riverchief.framework.view.TitleBarBinding;
import com.fxyan.widget.LetterIndicatorView;
import com.galrenex.training.R;

/**
 * generate by ViewBinding
 */
@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfStringBuilder"})
public final class CountryAreaCodeBinding {
    private final LinearLayout rootView;

    public final LetterIndicatorView indicator;

    public final ClearEditText input;

    public final RecyclerView list;

    public final TitleBarBinding title;

    private CountryAreaCodeBinding(LinearLayout rootView, LetterIndicatorView indicator,
            ClearEditText input, RecyclerView list, TitleBarBinding title) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.input = input;
        this.list = list;
        this.title = title;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryAreaCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAndAttach(inflater, null, false);
    }

    @NonNull
    public static CountryAreaCodeBinding inflateAndAttach(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false, so the parent only supplies layout parameters, then
        // adds the view by hand; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.activity_country_area_code, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CountryAreaCodeBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so breaking out of the labeled block leaves
        // id on the missing view, and the message after the block names it.
        missingId: {
            id = R.id.country_area_code_indicator;
            LetterIndicatorView indicator = rootView.findViewById(id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.country_area_code_input;
            ClearEditText input = rootView.findViewById(id);
            if (input == null) {
                break missingId;
            }

            id = R.id.country_area_code_list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.country_area_code_title;
            View title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            TitleBarBinding binding = TitleBarBinding.bind(title);

            // The root passed in must be a LinearLayout, otherwise this cast throws
            // ClassCastException instead of the missing-view error.
            return new CountryAreaCodeBinding((LinearLayout) rootView, indicator, input, list,
                    binding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
