package com.cysator.riverchief.framework.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One box of a verification-code input. A paste from the menu, and text of more than one
 * character committed by the keyboard at once (a suggested code), go to the callback instead of
 * the box, so the code can be spread over all the boxes.
 */
public class VerifyCodeEditText extends AppCompatEditText {

    private OnPasteCallback onPasteCallback;

    public VerifyCodeEditText(Context context) {
        super(context);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        this.onPasteCallback = onPasteCallback;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && onPasteCallback != null) {
            onPasteCallback.onPaste();
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (text != null && text.length() > 1 && onPasteCallback != null
                        && onPasteCallback.onTextInput(text.toString())) {
                    return true;
                }
                return super.commitText(text, newCursorPosition);
            }
        };
    }

    public interface OnPasteCallback {

        void onPaste();

        /**
         * Returns true when the text was taken care of and must not go into this box.
         */
        boolean onTextInput(String content);
    }
}
