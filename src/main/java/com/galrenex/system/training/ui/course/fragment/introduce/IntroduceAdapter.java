/*
 * Shows a course's attachment files as rows with a name, a creation time and an icon chosen from
 * the ending of the file name. Taps on each row's group view are reported through the adapter's
 * child-click listener. The constructor is package-private, so only code in this package can
 * create the adapter.
 */
package com.galrenex.system.training.ui.course.fragment.introduce;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.bean.ActivityBean;
import com.galrenex.training.R;

public class IntroduceAdapter extends BaseQuickAdapter<ActivityBean.DataBean.AttachmentVo, IntroduceAdapter.FileViewHolder> {

    IntroduceAdapter() {
        super(R.layout.item_introduce_file);
    }

    /**
     * Each row's views are looked up once, when its holder is created, and reused by convert.
     */
    static class FileViewHolder extends BaseViewHolder {
        private ImageView typeIcon;
        private TextView nameText;
        private TextView timeText;

        public FileViewHolder(View view) {
            super(view);

            // Registers item_introduce_group so that its taps reach the adapter's child-click
            // listener.
            addOnClickListener(R.id.item_introduce_group);

            typeIcon = view.findViewById(R.id.item_introduce_file_type);
            nameText = view.findViewById(R.id.item_introduce_file_name);
            timeText = view.findViewById(R.id.item_introduce_file_uptime);
        }
    }

    @Override
    protected void convert(FileViewHolder holder, ActivityBean.DataBean.AttachmentVo item) {
        String nameString = item.getFileName();
        holder.nameText.setText(nameString);
        // The name is displayed as received; only the copy used to pick the icon is trimmed below.
        holder.timeText.setText(item.getCreateTime());

        // A null name gets the office icon, like an unmatched one.
        if (null != nameString) {
            // Trimming lets a trailing space still match, so "plan.pdf " gets the pdf icon.
            nameString = nameString.trim();

            // The check is on the suffix only, without the dot, and is case-sensitive. The first
            // matching branch wins, so "REPORT.PDF" falls through to the office icon.
            if (nameString.endsWith("xls") || nameString.endsWith("xlsx")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_excel);
            } else if (nameString.endsWith("pdf")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_pdf);
            } else if (nameString.endsWith("ppt") || nameString.endsWith("pptx")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_ppt);
            } else if (nameString.endsWith("doc") || nameString.endsWith("docx")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_word);
            } else if (nameString.endsWith("txt")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_txt);
            } else if (nameString.endsWith("zip")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_zip);
            } else if (nameString.endsWith("csv")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_csv);
            } else if (nameString.endsWith("png") || nameString.endsWith("jpg") || nameString.endsWith("jpeg")
                    || nameString.endsWith("jpe") || nameString.endsWith("gif") || nameString.endsWith("svg")) {
                holder.typeIcon.setImageResource(R.mipmap.ic_picture);
            } else {
                // Any name that matches none of the suffixes gets the generic office icon.
                holder.typeIcon.setImageResource(R.mipmap.ic_office);
            }
        } else {
            holder.typeIcon.setImageResource(R.mipmap.ic_office);
        }
    }
}
