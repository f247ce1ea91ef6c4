/*
 * Robolectric tests of the course directory screen, reached by choosing a group and then a
 * directory in the study centre's catalogue popup. The screen's pager has two pages, child 0 for
 * courses and child 1 for lessons, and each page has its own list, sort control and type control.
 * The tests check that the first page shows 10 courses and loading more brings 12, that a search
 * narrows both pages and clearing it restores them, and that sorting and type filters change the
 * order and contents the server returns.
 */
package com.galrenex.system.training.ui.course.courseList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.studyCenter.CatalogScreens;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** A directory of courses and lessons, with search, sort and type filters, paged. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseListActivityTest {

    /**
     * A new runner per test, stopped in tearDown.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** From the study centre's catalogue popup: the chosen directory's courses. */
    private Activity openDirectory(String group, String directory) {
        MainActivity main = CatalogScreens.openStudyCenter(app, "zhangsan");
        // The type control opens the catalogue popup; the directory choices appear only after a
        // group is chosen, so the two taps must come in this order.
        main.findViewById(R.id.study_center_main_top_type).performClick();
        CatalogScreens.tapInPopup(app, main, group);
        CatalogScreens.tapInPopup(app, main, directory);
        Activity list = app.follow(3000);
        assertTrue(list instanceof CourseListActivity);
        return list;
    }

    private static RecyclerView courses(Activity list) {
        ViewPager pager = list.findViewById(R.id.search_result_viewpager);
        // The pager's first child is taken as the courses page; this relies on the pages being in
        // child order.
        return pager.getChildAt(0).findViewById(R.id.course_list_recycle);
    }

    private List<String> courseNames(Activity list) {
        return CatalogScreens.rowTexts(courses(list), R.id.item_search_course_new_title);
    }

    @Test
    public void browseSearchAndPageADirectory() {
        Activity list = openDirectory("Technology", "Java Development");
        RecyclerView rows = courses(list);
        // The first page holds 10 of the directory's courses.
        assertTrue(app.waitFor(() -> rows.getAdapter().getItemCount() == 10, 5000));
        assertEquals("Java Development", ((TextView) list.findViewById(R.id.course_list_type)).getText().toString());

        ViewPager pager = list.findViewById(R.id.search_result_viewpager);
        ((SmartRefreshLayout) pager.getChildAt(0).findViewById(R.id.course_list_recycle_smartview)).autoLoadMore();
        assertTrue(app.waitFor(() -> rows.getAdapter().getItemCount() == 12, 5000));

        EditText search = list.findViewById(R.id.course_list_top_search);
        search.setText("spring");
        // Sends the keyboard's search action, as the user would to start a search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.waitFor(() -> rows.getAdapter().getItemCount() == 1, 5000));
        assertEquals(Arrays.asList("Spring Boot in Practice"), courseNames(list));

        // The search also applies to the lessons page, where nothing matches "spring".
        RecyclerView lessons = pager.getChildAt(1).findViewById(R.id.course_list_recycle);
        assertTrue(app.waitFor(() -> lessons.getAdapter().getItemCount() == 0, 5000));
        // Clearing the text with no search action reloads both pages back to their first 10 rows.
        search.setText("");
        assertTrue(app.waitFor(() -> rows.getAdapter().getItemCount() == 10 && lessons.getAdapter().getItemCount() == 10, 5000));
    }

    @Test
    public void sortAndFiltersSentToTheServerChangeTheList() {
        Activity list = openDirectory("Technology", "Java Development");
        RecyclerView rows = courses(list);
        assertTrue(app.waitFor(() -> rows.getAdapter().getItemCount() == 10, 5000));
        assertEquals("Spring Boot in Practice", courseNames(list).get(0));

        ViewPager pager = list.findViewById(R.id.search_result_viewpager);
        // The sort control on the courses page opens a popup of sort choices.
        pager.getChildAt(0).findViewById(R.id.course_list_rank).performClick();
        CatalogScreens.tapInPopup(app, list, "Most studied");
        assertTrue(app.waitFor(() -> "Clean Code Workshop".equals(courseNames(list).get(0)), 5000));

        pager.getChildAt(0).findViewById(R.id.course_list_type).performClick();
        // The type filter is a two-level choice, group then directory, like the study centre's.
        CatalogScreens.tapInPopup(app, list, "Manufacturing");
        CatalogScreens.tapInPopup(app, list, "Quality Management");
        assertTrue(app.waitFor(() -> rows.getAdapter().getItemCount() == 2, 5000));
        assertEquals(Arrays.asList("Statistical Process Control", "ISO 9001 Explained"), courseNames(list));

        RecyclerView lessons = pager.getChildAt(1).findViewById(R.id.course_list_recycle);
        // The lessons page keeps its own 10 rows after the courses filter changes.
        assertTrue(app.waitFor(() -> lessons.getAdapter().getItemCount() == 10, 5000));
        pager.getChildAt(1).findViewById(R.id.course_list_type).performClick();
        CatalogScreens.tapInPopup(app, list, "Document");
        // After the Document filter, each lesson row's type label must read Document.
        assertTrue(app.waitFor(() -> lessons.getAdapter().getItemCount() == 10
                && CatalogScreens.rowTexts(lessons, R.id.item_online_courese_type).stream().allMatch("Document"::equals), 5000));
    }
}
