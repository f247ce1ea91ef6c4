/*
 * A two-choice picker dialog: once created it inflates its layout and handles clicks on both
 * option views itself. It reports the choice to a registered listener as an index, 0 for the text
 * view and 1 for the picture view.
 */
package com.cysator.riverchief.framework.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysator.riverchief.framework.R;

public class ChoseDialog extends Dialog implements View.OnClickListener {

    private TextView textView, picView;
    private int selectedIndex;
    private OnChoseListener listener;

    /**
     * Protected, so instances come from this package or a subclass; the MyDialog style is applied
     * to the window.
     */
    protected ChoseDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    private void initViews() {
        textView = findViewById(R.id.chose_dialog_text);
        picView = findViewById(R.id.chose_dialog_pic);
        textView.setOnClickListener(this);
        picView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chose_dialog_text) {
            selectedIndex = 0;
        } else if (v.getId() == R.id.chose_dialog_pic) {
            selectedIndex = 1;
        }
        // Without a listener the click only records the index, and the dialog stays open either
        // way.
        if (listener != null)
            listener.onSelect(selectedIndex);
    }

    public void setOnChoseListener(OnChoseListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose);
        // initViews must come after setContentView, because findViewById searches the layout
        // inflated here.
        initViews();
    }

    public interface OnChoseListener {

        void onSelect(int index);
    }
}
