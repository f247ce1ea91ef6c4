package com.galrenex.system.training.ui.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.service.CourseLessonsStudyTimeService;
import com.galrenex.training.R;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Small steps shared by the studying tests: finding what the screen shows, the study-time service. */
public final class StudyScreens {

    private StudyScreens() {
    }

    /** The course detail of a course the user has joined, as "continue studying" opens it. */
    public static CourseDetailActivity openCourse(AppRunner app, Activity from, String name, String businessType, int courseId) {
        return app.start(CourseDetailActivity.newIntentWithVideo(from, name, 1, businessType, courseId, false, 0, true));
    }

    /** The detail of a training activity (type 0) or a department share (type 2). */
    public static CourseDetailActivity openActivity(AppRunner app, Activity from, String name, int type, int id) {
        return app.start(CourseDetailActivity.newIntent(from, name, type, "", id));
    }

    public static void selectTab(AppRunner app, CourseDetailActivity detail, int index) {
        TabLayout tabs = detail.findViewById(R.id.course_detail_tablayout);
        tabs.getTabAt(index).select();
        app.idle(300);
    }

    /** The first shown text view whose text is exactly this, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView waitForText(AppRunner app, Activity activity, String text) {
        app.waitFor(() -> findText(activity.getWindow().getDecorView(), text) != null, 8000);
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The view with this id that holds v (v itself included). */
    public static View ancestor(View v, int id) {
        View current = v;
        while (current != null && current.getId() != id) {
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return current;
    }

    /** Taps the catalog row of the lesson with this name. */
    public static void tapLesson(AppRunner app, CourseDetailActivity detail, String lessonName) {
        TextView name = waitForText(app, detail, lessonName);
        ancestor(name, R.id.item_catalog_common_lesson).performClick();
        app.idle(500);
    }

    private static final List<ServiceController<CourseLessonsStudyTimeService>> SERVICES = new ArrayList<>();

    /** Runs the study-time service the screen asked for, as the system would; null if none was asked for. */
    public static Intent runStudyTimeService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent != null) {
            SERVICES.add(Robolectric.buildService(CourseLessonsStudyTimeService.class, intent).create().startCommand(0, 1));
        }
        return intent;
    }

    /** Ends the services a test ran, so none of them hears the next test's events. */
    public static void stopServices() {
        for (ServiceController<CourseLessonsStudyTimeService> service : SERVICES) {
            service.destroy();
        }
        SERVICES.clear();
    }

    /** The texts of the popup shown last. */
    public static List<String> popupTexts() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> texts = new ArrayList<>();
        if (popup != null && popup.isShowing()) {
            collectTexts(popup.getContentView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A small PNG in the app's cache, as a picked photo. */
    public static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3E7EFF);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
