/*
 * Chooses where a course entry leads, based on its shareType string. Types 0, 1, 4, 6 and 2 open
 * CourseDetailActivity through newIntentWithVideo, and type 3 opens TrainingWebActivity. Type 5
 * and a null or empty shareType show a short MToast hint, and any other type does nothing. Whether
 * a screen actually opens also depends on diskUrl, hasStudy and viewTimes, depending on the type.
 */
package com.galrenex.system.training.ui.course;

import android.app.Activity;
import android.text.TextUtils;

import com.maning.mndialoglibrary.MToast;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;

public class CourseNavigator {

    /**
     * Opens the page that matches the given share type, or shows a hint when it cannot be opened.
     */
    public static void openCourse(Activity context,boolean hasStudy, int mediaType, String mediaTitle, String id,
                                  String shareType, int hasStudy2, String mediaImg, String diskUrl, String mediaFormat,
                                  String finishExamId, String shareUrl, String summary, Integer viewTimes) {
        // A null or empty shareType shows the same hint as type 5 and opens nothing.
        if (!TextUtils.isEmpty(shareType)) {
            switch (shareType) {
                case "1":
                case "6":
                case "4":
                case "0":
                    // These four types need a non-empty diskUrl; without one the user sees the
                    // no-resource hint. Integer.parseInt(id) throws NumberFormatException when id
                    // is not a decimal integer, for example "12a".
                    if (!TextUtils.isEmpty(diskUrl)) {
                        context.startActivity(CourseDetailActivity.newIntentWithVideo(
                                context,
                                mediaTitle,
                                1,
                                String.valueOf(mediaType),
                                Integer.parseInt(id),
                                true,
                                hasStudy2,
                                hasStudy));
                    } else {
                        MToast.makeTextShort(context,context.getString(R.string.no_course_resourse));
                    }
                    break;
                case "5":
                    MToast.makeTextShort(context,context.getString(R.string.function_development));
                    break;
                case "2":
                    // Type 2 opens the same detail screen without checking diskUrl, but only when
                    // viewTimes is non-null. Otherwise nothing happens and no hint is shown.
                    if (viewTimes != null){
                        context.startActivity(CourseDetailActivity.newIntentWithVideo(
                                context,
                                mediaTitle,
                                1,
                                String.valueOf(mediaType),
                                Integer.parseInt(id),
                                true,
                                hasStudy2,
                                hasStudy));
                    }
                    break;
                case "3":
                    // Type 3 first requires hasStudy and shows the join-first hint when it is
                    // false. With hasStudy true but viewTimes null, nothing happens.
                    if (hasStudy) {
                        if (viewTimes != null){
                            // The fifth argument is true for every mediaFormat except "2",
                            // including null, because TextUtils.equals returns false for a null
                            // mediaFormat.
                            context.startActivity(TrainingWebActivity.newActivityIntent(
                                    context,
                                    true,
                                    hasStudy,
                                    true,
                                    !TextUtils.equals("2", mediaFormat),
                                    viewTimes.intValue(),
                                    hasStudy2,
                                    true,
                                    false,
                                    false));
                        }
                    } else {
                        MToast.makeTextShort(context, context.getString(R.string.please_join_study_first));
                    }
                    break;
                // Any other shareType does nothing and shows no hint.
                default:
                    break;
            }
        } else {
            MToast.makeTextShort(context,context.getString(R.string.function_development));
        }
    }
}
