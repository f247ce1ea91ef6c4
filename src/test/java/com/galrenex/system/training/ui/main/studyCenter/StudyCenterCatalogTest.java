/*
 * Robolectric test of the study-centre course catalogue, run as zhangsan against the server data
 * that AppRunner provides. A single test goes through the banners, the category tabs, the micro
 * and online course lists, the "more courses" screen with one page loaded on demand, the second
 * main tab's list, and a banner that opens a course detail. Loads are asynchronous, so every
 * change is followed by app.waitFor on a count or title before anything is asserted. Lists are
 * read through CatalogScreens.rowTexts.
 */
package com.galrenex.system.training.ui.main.studyCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.studyCenter.more.CoureListMoreActivity;
import com.galrenex.training.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The course catalogue of the study-centre tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyCenterCatalogTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        // A new AppRunner is made for every test and stopped in tearDown, so no test sees another
        // test's screens.
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void catalogueShowsBannersFollowedCategoriesAndTheirCourses() {
        MainActivity main = CatalogScreens.openStudyCenter(app, "zhangsan");
        Banner<?, ?> banner = main.findViewById(R.id.course_study_center_banner);
        // The expected counts and titles below all come from the server's seeded catalogue.
        assertEquals(3, banner.getRealCount());
        TabLayout categories = main.findViewById(R.id.course_study_center_tablayout);
        assertEquals(3, categories.getTabCount());
        RecyclerView micro = main.findViewById(R.id.course_study_center_micro_list);
        RecyclerView online = main.findViewById(R.id.course_study_center_online_course_list);
        assertEquals(Arrays.asList("Five-minute Git"), CatalogScreens.rowTexts(micro, R.id.item_micro_lesson_title));
        // Only the size of the online list is checked here, not its titles.
        assertEquals(10, online.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.course_study_center_more_courses).getVisibility());

        categories.getTabAt(1).select();
        // The wait is on a title that only the second category has, so the next assertion does not
        // read the list of the first category.
        app.waitFor(() -> CatalogScreens.rowTexts(online, R.id.item_online_course_title).contains("ISO 9001 Explained"), 5000);
        assertEquals(Arrays.asList("Statistical Process Control", "ISO 9001 Explained"),
                CatalogScreens.rowTexts(online, R.id.item_online_course_title));
        // The micro-lesson list follows the selected category too.
        assertEquals(Arrays.asList("Torque Wrench Basics"), CatalogScreens.rowTexts(micro, R.id.item_micro_lesson_title));

        categories.getTabAt(0).select();
        // The wait for 10 rows makes sure the first category's list is back before "more" is
        // tapped.
        app.waitFor(() -> online.getAdapter().getItemCount() == 10, 5000);
        main.findViewById(R.id.course_study_center_more_courses).performClick();
        // follow returns the next activity the app starts, waiting up to 3000 ms.
        Activity more = app.follow(3000);
        assertTrue(more instanceof CoureListMoreActivity);
        RecyclerView all = more.findViewById(R.id.course_list_more_list);
        app.waitFor(() -> all.getAdapter().getItemCount() == 10, 5000);
        ((SmartRefreshLayout) more.findViewById(R.id.course_list_more_smartview)).autoLoadMore();
        assertTrue(app.waitFor(() -> all.getAdapter().getItemCount() == 12, 5000));

        // The more screen is finished before the main screen is used again.
        more.finish();

        ((TabLayout) main.findViewById(R.id.study_center_main_tablayout)).getTabAt(1).select();
        RecyclerView moocs = main.findViewById(R.id.study_center_mooc_list);
        // The second main tab has its own list, with 2 rows in the seeded data.
        assertTrue(app.waitFor(() -> moocs.getAdapter().getItemCount() == 2, 5000));
        assertEquals(Arrays.asList("Operations Research", "Machine Learning Foundations"),
                CatalogScreens.rowTexts(moocs, R.id.item_online_course_title));
        ((TabLayout) main.findViewById(R.id.study_center_main_tablayout)).getTabAt(0).select();

        // the first banner points at a course: its detail opens as one not joined
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // With the banner looping, index 1 holds the first real banner, because index 0 holds a
        // copy of the last one.
        banner.setCurrentItem(1, false);
        app.idle(300);
        // The ViewPager2's first child is its internal RecyclerView, so the holder at position 1
        // is the page just selected.
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = app.follow(5000);
        assertTrue(detail instanceof CourseDetailActivity);
        assertTrue(app.waitFor(() -> AppRunner.texts(detail).contains("Workplace Safety Basics"), 5000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.course_detail_enter_study).getVisibility());
    }
}
