package com.galrenex.system.training.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Searching courses, trainings, lessons and messages from the home tab, with the history kept per user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the history is cached per process; each test starts as a new process would
        Field instance = LocalSearchWords.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The home tab's search bar, after a login that left the user name (as the login screen does). */
    private SearchActivity openSearch(String user) {
        MainActivity main = app.startMain(user);
        UserPrefs.getInstance().setUsername(user);
        app.idle(600);
        main.findViewById(R.id.common_search_group).performClick();
        Activity search = app.follow(3000);
        assertTrue(search instanceof SearchActivity);
        return (SearchActivity) search;
    }

    /** Types the key and presses the keyboard's search key; returns the results screen, if one opened. */
    private Activity search(SearchActivity search, String key) {
        EditText input = search.findViewById(R.id.search_top_search);
        input.setText(key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return app.follow(1000);
    }

    /** Back from the results: the results screen's result reaches the search screen. */
    private void back(SearchActivity search, Activity results) {
        results.finish();
        shadowOf(search).receiveResult(results.getIntent(),
                shadowOf(results).getResultCode(), null);
        app.idle(200);
    }

    private static List<String> history(SearchActivity search) {
        return LocalSearchWords.getInstance().loadHistory();
    }

    @Test
    public void searchEverythingAndOpenACourse() throws Exception {
        SearchActivity search = openSearch("zhangsan");
        Activity results = search(search, "Safety");
        assertTrue(results instanceof SearchResultsActivity);
        assertTrue(app.waitFor(() -> AppRunner.texts(results).contains("Forklift safety quiz"), 10000));
        AppRunner.screenshot(results, "search_messages");
        List<String> shown = AppRunner.texts(results);
        assertTrue(shown.containsAll(List.of("Messages", "Training", "Courses", "Lessons")));
        // every tab is loaded at once: trainings, courses and lessons matching the key
        assertTrue(app.waitFor(() -> AppRunner.texts(results).containsAll(
                List.of("Forklift Safety Refresher", "Workplace Safety Basics", "Safety Induction")), 10000));

        ViewPager pages = results.findViewById(R.id.search_result_viewpager);
        pages.setCurrentItem(2);
        app.idle(600);
        AppRunner.screenshot(results, "search_courses");
        click(find(results.getWindow().getDecorView(), "Workplace Safety Basics"), R.id.item_search_course_new_parent);
        assertTrue(app.follow(3000) instanceof CourseDetailActivity);

        back(search, results);
        assertEquals(List.of("Safety"), history(search));
        TagFlowLayout tags = search.findViewById(R.id.search_his_search_list);
        assertEquals(View.VISIBLE, tags.getVisibility());
        assertEquals(1, tags.getChildCount());
    }

    // ---- rules

    /** The newest search comes first, a repeated one moves to the front once, and the history can be cleared. */
    @Test
    public void historyOrderDeduplicationAndClearing() {
        SearchActivity search = openSearch("zhangsan");
        for (String key : new String[]{"Java", "Safety", "Java"}) {
            back(search, search(search, key));
        }
        assertEquals(List.of("Java", "Safety"), history(search));
        assertEquals("Java&Safety", UserPrefs.getInstance().getString("zhangsan", ""));
        TagFlowLayout tags = search.findViewById(R.id.search_his_search_list);
        assertEquals(2, tags.getChildCount());

        // edit mode: a tapped tag is deleted
        search.findViewById(R.id.search_ac_edit).performClick();
        View tag = (View) find(tags, "Safety").getParent();
        assertEquals(View.VISIBLE, tag.findViewById(R.id.item_search_delect_tag_delect).getVisibility());
        tag.findViewById(R.id.item_search_delect_tag_delect).performClick();
        assertEquals(List.of("Java"), history(search));

        app.idle(100);
        search.findViewById(R.id.search_ac_delect).performClick();
        assertEquals(List.of(), history(search));
        assertEquals("", UserPrefs.getInstance().getString("zhangsan", null));
        assertEquals(View.GONE, search.findViewById(R.id.search_his_search_group).getVisibility());
    }

    /** Each user name keeps its own history. */
    @Test
    public void historyIsKeptPerUser() {
        SearchActivity search = openSearch("zhangsan");
        back(search, search(search, "Java"));
        search.finish();

        UserPrefs.getInstance().setUsername("lisi");
        SearchActivity other = (SearchActivity) app.start(new Intent(search, SearchActivity.class));
        assertEquals(View.GONE, other.findViewById(R.id.search_his_search_list).getVisibility());
        back(other, search(other, "SPC"));
        assertEquals(List.of("SPC"), history(other));
        assertEquals("Java", UserPrefs.getInstance().getString("zhangsan", ""));
        assertEquals("lisi&zhangsan", UserPrefs.getInstance().getHisSearchNames());
    }

    /** A blank key is refused with a message; nothing is searched or kept. */
    @Test
    public void blankKeyIsRefused() {
        SearchActivity search = openSearch("zhangsan");
        assertNull(search(search, "   "));
        assertEquals("Please enter a search term", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), history(search));
    }

    static TextView find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    TextView t = find(((ViewGroup) view).getChildAt(i), text);
                    if (t != null) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    /** Clicks the row part with the given id around a shown text. */
    static void click(View inside, int id) {
        assertTrue(inside != null);
        View v = inside;
        while (v.getId() != id) {
            assertTrue(v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
    }
}
