/*
 * Drives a row of one-digit code boxes: typing moves focus forward, delete clears and steps back,
 * the focused box's underline turns blue, and pasted or multi-character input is spread over the
 * boxes as digits. The box list and the underline list are paired by index, and each box gets a
 * text watcher, key, focus, editor-action and paste listeners that all capture that index. Two
 * fields are shared across every box's listeners: lastText, the last non-empty content seen before
 * an edit, and isWrite, whether every box was non-empty at the last scan. The joined code goes to
 * an InputAllListener, which must be set before the last box can be filled, since onTextChanged
 * calls it directly.
 */
package com.galrenex.system.training.ui.verify;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cysator.riverchief.framework.util.Logger;
import com.cysator.riverchief.framework.util.system.AppUtils;
import com.cysator.riverchief.framework.util.view.VerifyCodeEditText;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeInputManager {
    /**
     * Box order is digit order in the code; titleViews.get(i) is the underline of box i, so titles
     * needs at least as many entries as editTexts.
     */
    private final List<VerifyCodeEditText> codeEditTexts = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    /**
     * Content a box held just before its latest edit, used by afterTextChanged to strip the old
     * digit when a second one is typed.
     */
    private String lastText = "";
    private InputAllListener inputAllListener;
    /**
     * Recomputed by getCode and by each onTextChanged: true only when no box is empty.
     */
    private boolean isWrite = false;
    private final Activity activity;
    public VerifyCodeInputManager(List<VerifyCodeEditText> editTexts, List<TextView> titles,Activity a) {
        activity = a;
        // With a null or empty box list no listener is bound and no view is highlighted, so the
        // manager does nothing.
        if (editTexts!=null&&editTexts.size() > 0) {
            codeEditTexts.clear();
            codeEditTexts.addAll(editTexts);
            titleViews.clear();
            titleViews.addAll(titles);
            initViews();
        }
    }

    /**
     * With isWrite true (typed input) content of one character or less is left to normal typing;
     * otherwise character i goes to box i when it is a digit. Non-digits leave their box unchanged
     * and characters past the last box are dropped, so "12a4" over six boxes fills boxes 0, 1 and
     * 3 only. With isWrite false, null or empty content changes nothing.
     */
    private void fillPastedCode(String content, boolean isWrite) {
        if (isWrite) {
            if (content.length() <= 1) {

                return;
            }
        }
        for (int i = 0; i < codeEditTexts.size(); i++) {
            if (TextUtils.isEmpty(content) || content.length() <= i) {

                continue;
            }
            String text = String.valueOf(content.charAt(i));
            /*内容需是数字*/
            if ("0123456789".contains(text)) {
                // setText fires this box's text watcher, which can move focus and report a
                // complete code.
                codeEditTexts.get(i).setText(text);
                Logger.debug("onPaste  content==" + text + "   i==" + i);
            }
        }
    }

    /**
     * Only box 0 gets the soft keyboard and the blue underline here; the other boxes are coloured
     * later by their focus listener.
     */
    private void initViews() {
        for (int i = 0; i < codeEditTexts.size(); i++) {
            final VerifyCodeEditText codeEditText = codeEditTexts.get(i);
            if (i == 0) {
                AppUtils.showSoftInput(activity,codeEditText );
                titleViews.get(i).setBackgroundColor(activity.getResources().getColor(R.color.blue_3e));
            }
            bindListeners(i, codeEditText);
        }
    }


    /**
     * Handles only the key-down of delete and consumes it; the key-up and other keys return false
     * and pass through. An empty box clears the previous box and moves focus there, so repeated
     * deletes walk left; a filled box just clears itself. Box 0 when empty does nothing.
     */
    private boolean onBackKey(final VerifyCodeEditText editText, final int i, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            //获取EditText的文字
            if (TextUtils.isEmpty(editText.getText().toString())) {
                if (i > 0) {
                    EditText editText1 = codeEditTexts.get(i - 1);
                    editText1.setText("");
                    editText1.requestFocus();
                }
            } else {
                editText.setText("");
                editText.requestFocus();
            }
            return true;
        }
        return false;
    }

    private void onFocusChanged(int i, View v, boolean hasFocus) {
        TextView titleTv = titleViews.get(i);
        // Focused box gets the blue underline, every other box gray, so one underline is blue at a
        // time.
        if (hasFocus)
            titleTv.setBackgroundColor(activity.getResources().getColor(R.color.blue_3e));
        else titleTv.setBackgroundColor(activity.getResources().getColor(R.color.gray_b6b7b8));
    }

    /**
     * On the keyboard's send action reports whatever is entered; getCode runs first, so isWrite
     * passed on is true only if every box is filled.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (inputAllListener != null) {
                String code = getCode();
                inputAllListener.onCodeInput(code, isWrite);
            }
            return true;
        }
        return false;
    }

    private void bindListeners(final int i, final VerifyCodeEditText editText) {
        final VerifyCodeEditText codeEditText = editText;
        // The index as a string, read back only for logging.
        editText.setTag(String.valueOf(i));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String content = s.toString();
                // An empty box does not overwrite lastText, so it can still hold content from
                // another box.
                if (s.length() > 0) {
                    lastText = content;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString().trim();
                // Exactly one character in any box but the last moves focus to the next box.
                if (content.length() == 1 && i != codeEditTexts.size() - 1) {
                    if (codeEditTexts.size() > i + 1) {
                        VerifyCodeEditText editText1 = codeEditTexts.get(i + 1);
                        editText1.requestFocus();
                    }
                }
                Logger.debug("addTextChangedListener onTextChanged  " + content + "      tag==" + (String) editText.getTag());
                isWrite = true;
                // Scans every box; one empty box leaves isWrite false.
                for (int j = 0; j < codeEditTexts.size(); j++) {
                    String tempText = codeEditTexts.get(j).getText().toString();
                    if (TextUtils.isEmpty(tempText)) {
                        isWrite = false;
                    }

                }
                // The length test skips the moment a box holds two characters. Example: last box
                // holds "3", user types "7", s is "37" so nothing is reported; afterTextChanged
                // then sets "7", this runs again with length 1 and reports the full code.
                if (isWrite && s.length() <= 1) {
                    String code = getCode();
                    inputAllListener.onCodeInput(code, isWrite);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.length() > 1) {
                    // lastText is read as a regular expression by replaceFirst; for digits that is
                    // a plain match, so "37" with lastText "3" becomes "7".
                    String text = content.replaceFirst(lastText, "");
                    // This setText re-enters the watcher on the same box with the trimmed text.
                    codeEditText.setText(text);
                }
            }
        });
        editText.setOnKeyListener((v, keyCode, event) -> onBackKey(editText, i, v, keyCode, event));

        editText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(i, v, hasFocus));
        editText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Paste takes the clipboard with isWrite false so even one character is placed; typed
        // input goes through with isWrite true so single keystrokes are left to the watcher.
        editText.setOnPasteCallback(new VerifyCodeEditText.OnPasteCallback() {

            @Override
            public void onPaste() {
                //粘贴回调
                String content = AppUtils.getClipboardText(activity);
                fillPastedCode(content, false);
            }

            @Override
            public boolean onTextInput(String content) {

                //请求输入动作
                fillPastedCode(content, true);
                return true;
            }
        });
    }

    /**
     * Joins box texts in order and sets isWrite as a side effect; empty boxes add nothing, so
     * boxes "1", "" and "3" give "13" with isWrite false.
     */
    public String getCode() {
        StringBuffer stringBuffer = new StringBuffer();
        isWrite = true;
        for (int j = 0; j < codeEditTexts.size(); j++) {
            String tempText = codeEditTexts.get(j).getText().toString();
            if (TextUtils.isEmpty(tempText)) {
                isWrite = false;
            }
            stringBuffer.append(tempText);
        }
        return stringBuffer.toString();
    }


    public void setOnEditInputAllListener(InputAllListener listener) {
        this.inputAllListener = listener;
    }

    /**
     * content is the joined code; isWrite is true when every box was non-empty.
     */
    public interface InputAllListener {
        void onCodeInput(String content, boolean isWrite);
    }


}
