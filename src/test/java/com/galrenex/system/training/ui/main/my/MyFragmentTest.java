/*
 * Checks the Me tab of MainActivity for the user zhangsan: the header's name, department, post and
 * mentor lines, then the recently learned list and the more screen it leads to. setUp resets the
 * static last-tap time in ClickUtils by reflection before each test, and openMeTab taps the tab
 * button and idles before the checks begin.
 */
package com.galrenex.system.training.ui.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.mystudycourses.MyStudyCoursesActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Profile header and mentor and recently learned courses, on the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE rather than the minimum itself keeps a difference taken between a
        // current time and this value from overflowing.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private MainActivity openMeTab() {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        app.idle(600);
        return main;
    }

    @Test
    public void headerShowsNameDepartmentPostAndMentor() {
        MainActivity main = openMeTab();
        TextView mentor = main.findViewById(R.id.myfragment_my_teacher);
        // The mentor line is polled until visible before its text is read.
        assertTrue(app.waitFor(() -> mentor.getVisibility() == View.VISIBLE, 5000));
        assertEquals("My mentor: Wang Fang", mentor.getText().toString());
        assertEquals("Zhang San", ((TextView) main.findViewById(R.id.myfragment_my_name)).getText().toString());
        assertEquals("Training Center  |  Course Designer",
                ((TextView) main.findViewById(R.id.myfragment_my_department)).getText().toString());
    }

    @Test
    public void recentCoursesShowSixAndMoreListsThemAll() {
        MainActivity main = openMeTab();
        RecyclerView recent = main.findViewById(R.id.myfragment_my_recently_list);
        // The tab's recent list holds six courses, while the more screen below lists nine.
        assertTrue(app.waitFor(() -> recent.getAdapter().getItemCount() == 6, 5000));
        assertTrue(AppRunner.texts(main).contains("Java Fundamentals"));

        main.findViewById(R.id.myfragment_my_more).performClick();
        Activity more = app.follow(3000);
        assertTrue(more instanceof MyStudyCoursesActivity);
        RecyclerView all = more.findViewById(R.id.my_study_courses_list);
        assertTrue(app.waitFor(() -> all.getAdapter().getItemCount() == 9, 5000));
        app.idle(600);
        // The first row of the full list is tapped through its parent view; the started intent
        // must name CourseDetailActivity and carry the course title as the name extra.
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_my_study_course_parent).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Java Fundamentals", detail.getStringExtra("name"));
    }
}
