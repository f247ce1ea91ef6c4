/*
 * Follows study maps from the my-study tab: openMaps starts MainActivity as zhangsan, taps the
 * my-study tab and its study map entry, and waits for StudyMapActivity to show the 02 Java Skills
 * stage. One test walks the map's introduction dialog, a stage's detail screen and its video
 * lesson, then returns to the map and switches to another map; the other seeds lessonProgress rows
 * on the server before opening the map and checks the stage percentages. Both reload the map by
 * calling onRestart through the instrumentation.
 */
package com.galrenex.system.training.ui.main.myStudy.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrenex.aliyunplayer.aliYuPlayer.widget.AliyunVodPlayerView;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.myStudy.map.detail.StudyMapDetailActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Following a study map from the my-study tab, a stage's lessons and its progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyMapActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openMaps() {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_mystudy_bt).performClick();
        app.idle(600);
        main.findViewById(R.id.tv_study_map).performClick();
        // follow returns the activity started by the tap, which must be StudyMapActivity.
        Activity maps = app.follow(3000);
        assertTrue(maps instanceof StudyMapActivity);
        assertTrue(app.waitFor(() -> AppRunner.texts(maps).contains("02 Java Skills"), 10000));
        return maps;
    }

    @Test
    public void stagesOfTheMapThenTheLessonsOfOne() throws Exception {
        Activity maps = openMaps();
        AppRunner.screenshot(maps, "study_map");
        assertTrue(AppRunner.texts(maps).contains("Course Designer-Domestic"));
        assertTrue(AppRunner.texts(maps).contains("20%"));

        // the map's introduction
        maps.findViewById(R.id.tv_map_introduction).performClick();
        // Also requiring the tv_post view keeps the wait from accepting some other dialog that is
        // still the latest one.
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_post) != null, 10000));
        Dialog intro = ShadowDialog.getLatestDialog();
        assertEquals("1 learner", ((TextView) intro.findViewById(R.id.tv_user_num)).getText().toString());
        assertEquals("24", ((TextView) intro.findViewById(R.id.tv_total_score)).getText().toString());
        intro.findViewById(R.id.tv_sure).performClick();
        app.idle(600);

        click(find(maps, "02 Java Skills"), R.id.rl_content);
        Activity detail = app.follow(3000);
        assertTrue(detail instanceof StudyMapDetailActivity);
        assertTrue(app.waitFor(() -> AppRunner.texts(detail).contains("Classes and Objects"), 10000));
        AppRunner.screenshot(detail, "study_map_stage");
        assertTrue(AppRunner.texts(detail).contains("Java Skills"));
        // One of the stage's five courses is complete before the video is played.
        assertTrue(AppRunner.texts(detail).contains("Completed 1/5 courses"));
        assertTrue(AppRunner.texts(detail).contains("Updated"));

        // the updated video lesson: opened, played to its end
        click(find(detail, "Classes and Objects"), R.id.item_catalog_common_lesson);
        AliyunVodPlayerView player = detail.findViewById(R.id.alivideo_player_video);
        // The player must be visible and know its duration before seeking, as the seek target is
        // counted back from it.
        assertTrue(app.waitFor(() -> player.getVisibility() == View.VISIBLE && player.getDuration() > 0, 10000));
        player.findViewById(R.id.alivc_control_play).performClick();
        app.idle(500);
        // Seeking to half a second before the end lets playback finish the lesson; the stage then
        // reads 2/5, drops its Updated mark, and the server holds one seen-update row.
        player.seekTo((int) player.getDuration() - 500);
        assertTrue(app.waitFor(() -> AppRunner.texts(detail).contains("Completed 2/5 courses"), 15000));
        assertFalse(AppRunner.texts(detail).contains("Updated"));
        assertEquals(1, app.server.state().table("studyMapUpdatesSeen").size());

        // back on the map: the stage's progress follows
        detail.finish();
        // onRestart is called by hand, as a return from the detail screen would, so the map
        // reloads: the stage goes from 20% (1 of 5) to 40% (2 of 5).
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(maps);
        assertTrue(app.waitFor(() -> AppRunner.texts(maps).contains("40%"), 10000));

        // another of the user's maps
        app.idle(600);
        maps.findViewById(R.id.ll_type).performClick();
        app.idle(300);
        // The map picker opens as a PopupWindow; picking the overseas map loads that map's own
        // stages.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRunner.find(picker.getContentView(), "Course Designer-Overseas").performClick();
        assertTrue(app.waitFor(() -> AppRunner.texts(maps).contains("01 Global Onboarding"), 10000));
    }

    // ---- rules

    /** A stage's percentage is its finished lessons over its lessons, cut to a whole number. */
    @Test
    public void stageProgressFollowsFinishedLessons() {
        for (String lessonId : new String[]{"5038", "5039", "5040", "5041", "5030"}) {
            JsonObject p = new JsonObject();
            p.addProperty("userId", "1001");
            p.addProperty("lessonId", lessonId);
            // Every seeded lesson gets studyStatus 2 except 5041, which gets 1.
            p.addProperty("studyStatus", lessonId.equals("5041") ? "1" : "2");
            app.server.state().table("lessonProgress").add(p);
        }
        Activity maps = openMaps();
        List<String> shown = AppRunner.texts(maps);
        // Each stage's percentage is the second text after its title in the collected texts.
        assertEquals("75%", shown.get(shown.indexOf("01 Onboarding") + 2));
        assertEquals("20%", shown.get(shown.indexOf("02 Java Skills") + 2));
        assertEquals("50%", shown.get(shown.indexOf("03 Leading a Team") + 2));

        // The five rows were appended last, so the second from the end is lesson 5041; once it has
        // status 2 and the map reloads, the wait expects some stage to read 100%.
        app.server.state().table("lessonProgress").get(app.server.state().table("lessonProgress").size() - 2)
                .addProperty("studyStatus", "2");
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(maps);
        assertTrue(app.waitFor(() -> AppRunner.texts(maps).contains("100%"), 10000));
    }

    private static TextView find(Activity activity, String text) {
        TextView found = AppRunner.find(activity.getWindow().getDecorView(), text);
        // Fails with the missing text named, instead of handing null on to click.
        assertTrue("no " + text + " shown", found != null);
        return found;
    }

    /** Clicks the row part with the given id around a shown text. */
    private static void click(View inside, int id) {
        View v = inside;
        // Climbs ancestors only; the parent is asserted to be a View at each step, so reaching the
        // window root without the id fails the test.
        while (v.getId() != id) {
            ViewParent parent = v.getParent();
            assertTrue(parent instanceof View);
            v = (View) parent;
        }
        assertTrue(v.performClick());
    }
}
