package com.galrenex.system.training.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatPickImgAdapter;
import com.galrenex.training.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom input for a course question or a reply: the text, up to MAX_IMAGES picked images and a
 * send button. The dialog only collects; picking, previewing and posting are the listener's.
 */
public class MediaPickerDialog extends PopupWindow {

    public static final int MAX_IMAGES = 3;

    private final Context context;
    private final Listener listener;
    private final EditText input;
    private final FeedBackCreatPickImgAdapter imageAdapter;
    private final List<FeedBackCreatPickImgAdapter.PickImgItem> cells = new ArrayList<>();
    private int imageCount = 0;
    private String targetKey;

    public MediaPickerDialog(Context context, Listener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_media_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.listener = listener;
        View root = getContentView();
        input = root.findViewById(R.id.media_picker_input);
        RecyclerView imageList = root.findViewById(R.id.media_picker_images);
        imageAdapter = new FeedBackCreatPickImgAdapter();
        imageAdapter.setNewData(cells);
        imageAdapter.setOnItemChildClickListener((adapter, view, position) -> onCellClick(view, position));
        imageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        imageList.setAdapter(imageAdapter);
        root.findViewById(R.id.media_picker_send).setOnClickListener(v -> send());
        root.setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        updateItems(new ArrayList<>());
    }

    /**
     * Opens the input over parent. parentId is the question answered and parentName the reply
     * answered (both empty for a new question); name is whom the reply goes to. The text typed is
     * kept while the target stays the same.
     */
    public void showAt(String parentId, String parentName, String name, View parent) {
        String key = parentId + "/" + parentName;
        if (!TextUtils.equals(key, targetKey)) {
            targetKey = key;
            input.setText("");
        }
        if (TextUtils.isEmpty(parentId)) {
            input.setHint(R.string.please_enter_question);
        } else {
            input.setHint(context.getString(R.string.reply) + " " + (name == null ? "" : name));
        }
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        input.requestFocus();
    }

    /**
     * Shows these images, followed by the add cell while fewer than MAX_IMAGES are picked.
     */
    public void updateItems(List<FeedBackCreatPickImgAdapter.PickImgItem> items) {
        cells.clear();
        if (items != null) {
            cells.addAll(items);
        }
        imageCount = cells.size();
        if (imageCount < MAX_IMAGES) {
            cells.add(new FeedBackCreatPickImgAdapter.PickImgItem(true, false, null));
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * After a successful post: empties the text and the images and closes the input.
     */
    public void clearInput() {
        input.setText("");
        updateItems(new ArrayList<>());
        dismiss();
    }

    private void onCellClick(View view, int position) {
        if (position < 0 || position >= cells.size()) {
            return;
        }
        FeedBackCreatPickImgAdapter.PickImgItem cell = cells.get(position);
        if (cell.isAddButton()) {
            listener.onAddMedia();
        } else {
            listener.onItemAction(view.getId() == R.id.item_feedback_pick_delete, position);
        }
    }

    private void send() {
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MToast.makeTextShort(context, context.getString(R.string.qa_enter_content));
            return;
        }
        listener.onSubmit(content);
    }

    public interface Listener {
        void onSubmit(String content);

        /**
         * delete is true for the delete mark of the image at index, false for a tap that previews
         * it.
         */
        void onItemAction(boolean delete, int index);

        void onAddMedia();
    }
}
