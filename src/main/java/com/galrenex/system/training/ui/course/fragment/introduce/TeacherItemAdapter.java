/*
 * Shows a course's teachers as rows with a round avatar, a name with an optional organization in
 * parentheses, and a level line that is hidden when empty. The avatar is loaded through
 * GlideImageLoader with a placeholder picked from the gender, and only when an activity was
 * supplied. Rows are built from TeacherItem, a fixed set of five strings given by the caller.
 */
package com.galrenex.system.training.ui.course.fragment.introduce;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysator.riverchief.framework.util.download.GlideImageLoader;
import com.galrenex.training.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherItemAdapter extends BaseQuickAdapter<TeacherItemAdapter.TeacherItem, TeacherItemAdapter.TeacherViewHolder> {

    /**
     * The activity is needed for image loading; when it is null, convert skips the avatar.
     */
    private Activity activity;

    public TeacherItemAdapter(Activity activity) {
        super(R.layout.item_teacher);
        this.activity = activity;
    }

    static class TeacherViewHolder extends BaseViewHolder {
        private CircleImageView headImage;
        private TextView nameText;
        private TextView levelText;

        public TeacherViewHolder(View view) {
            super(view);

            headImage = view.findViewById(R.id.item_teacher_head);
            nameText = view.findViewById(R.id.item_teacher_name);
            levelText = view.findViewById(R.id.item_teacher_leveel_name);
        }
    }

    @Override
    protected void convert(TeacherViewHolder holder, TeacherItemAdapter.TeacherItem item) {
        Activity activity = this.activity;

        // Without an activity, no image is set and the image view is left as it was.
        if (activity != null) {
            String gender = item.getGender();

            GlideImageLoader loader = new GlideImageLoader();
            // Only the exact, case-sensitive text "FEMALE" selects the female placeholder. Any
            // other value, including null, selects the male one.
            loader.displayImage(activity, item.getAvatarUrl(), holder.headImage, (TextUtils.equals("FEMALE", gender)) ? R.mipmap.teacher_head_female : R.mipmap.teacher_head_male);
        }
        // For example, name "Tutor" with organization "Unit 3" gives "Tutor(Unit 3)", and an empty
        // or null organization adds nothing. A null name is appended as the text "null".
        StringBuffer nameString = new StringBuffer();
        nameString.append(item.getName());
        String organization = item.getOrganization();
        if (!TextUtils.isEmpty(organization)) {
            nameString.append("(");
            nameString.append(organization);
            nameString.append(")");
        }

        holder.nameText.setText(nameString);

        String levelName = item.getLevelName();
        // A null or empty level hides the line. Otherwise the line is set back to visible
        // explicitly, because a reused holder may still carry GONE from an earlier row.
        if (TextUtils.isEmpty(levelName)) {
            holder.levelText.setVisibility(View.GONE);
        } else {
            holder.levelText.setText(levelName);
            holder.levelText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one teacher's display strings. The fields are set only in the constructor, and the
     * getters are package-private.
     */
    public static class TeacherItem {

        private String avatarUrl;
        private String name;
        private String organization;
        private String gender;
        private String levelName;

        public TeacherItem(String avatarUrl, String name, String organization, String gender, String levelName) {
            this.avatarUrl = avatarUrl;
            this.name = name;
            this.organization = organization;
            this.gender = gender;
            this.levelName = levelName;
        }

        String getGender() {
            return gender;
        }

        String getAvatarUrl() {
            return avatarUrl;
        }

        String getName() {
            return name;
        }

        String getLevelName() {
            return levelName;
        }

        String getOrganization() {
            return organization;
        }
    }
}
