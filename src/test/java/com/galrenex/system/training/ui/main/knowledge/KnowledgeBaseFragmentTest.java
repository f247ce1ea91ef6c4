/*
 * Drives the knowledge tab of the main screen through AppRunner, which logs a user in, starts
 * MainActivity against the server it holds and polls the interface until a condition holds. Each
 * test first calls openKnowledge, which taps the knowledge button and waits for the first pinned
 * title, then acts on views and reads the list straight from the KnowledgeBaseAdapter's data
 * through titles. The helpers find what the assertions need: the latest popup window, the first
 * WebView under a window, and the clickable part of a list row reached from its shown text.
 */
package com.galrenex.system.training.ui.main.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.bean.KnowledgeBaseListBean;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.web.TrainingWebActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The knowledge tab, its search, its type filter and an article opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnowledgeBaseFragmentTest {

    /**
     * A fresh runner per test, created in setUp and stopped in tearDown, so no test sees another
     * test's server or activities.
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

    private MainActivity openKnowledge() {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_study_repository_bt).performClick();
        // Waiting for a known title makes sure the first page has arrived before any test reads
        // the list; a false result fails the test.
        assertTrue(app.waitFor(() -> AppRunner.texts(main).contains("Resetting your VPN password"), 10000));
        return main;
    }

    @Test
    public void browseSearchAndOpenAnArticle() throws Exception {
        MainActivity main = openKnowledge();
        AppRunner.screenshot(main, "knowledge");
        // pinned articles first, then the most read; ten to a page
        assertEquals(List.of("Resetting your VPN password", "How to use a fire extinguisher", "Annual leave policy",
                "8D problem solving", "Forklift daily inspection checklist"), titles(main).subList(0, 5));
        // Ten titles means only the first page is loaded, which the load-more test builds on.
        assertEquals(10, titles(main).size());

        EditText search = main.findViewById(R.id.knowledge_top_search);
        search.setText("extinguisher");
        // Firing the editor's search action is what starts the query here; setting the text alone
        // does not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(app.waitFor(() -> titles(main).equals(List.of("How to use a fire extinguisher")), 10000));
        TextView title = find(main, "How to use a fire extinguisher");
        // Exactly one foreground color span on the matched title means the search word is coloured
        // once in it.
        assertEquals(1, ((Spanned) title.getText()).getSpans(0, title.length(), ForegroundColorSpan.class).length);

        app.idle(600);
        // The row is reached by climbing from the title; the screen it opens must be a
        // TrainingWebActivity whose WebView loaded the detail address carrying id 8001.
        click(title, R.id.item_fragment_knowledge_parent);
        Activity article = app.follow(3000);
        assertTrue(article instanceof TrainingWebActivity);
        WebView web = webView(article.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/app/knowledgeDetail?") && url.contains("&id=8001"));
    }

    // ---- rules

    /** A type shows its own articles and those of the types below it; closing the filter shows all. */
    @Test
    public void typeFilterKeepsTheTypeAndItsSubtypes() {
        MainActivity main = openKnowledge();
        main.findViewById(R.id.knowledge_filter).performClick();
        // The type list opens as a PopupWindow, read from Robolectric's record of the latest one.
        assertTrue(app.waitFor(() -> popup() != null && popup().isShowing(), 10000));
        View types = popup().getContentView();
        click(AppRunner.find(types, "Production Safety"), R.id.item_popu_knowledge_type_name);
        // The item count text is the signal that the filtered list has loaded.
        assertTrue(app.waitFor(() -> AppRunner.texts(main).contains("5 items"), 10000));
        assertEquals(List.of("How to use a fire extinguisher", "Forklift daily inspection checklist",
                "Lockout/tagout procedure", "Evacuation routes of Plant 1", "Safety shoes: when and where"), titles(main));

        app.idle(600);
        main.findViewById(R.id.knowledge_filter).performClick();
        app.idle(300);
        // types is the content view captured at the first opening, so these lookups rely on the
        // reopened filter showing the same view; tapping Quality Management's image group part is
        // what lets SPC below it be found and picked.
        click(AppRunner.find(types, "Quality Management"), R.id.item_popu_knowledge_type_img_group);
        app.idle(300);
        click(AppRunner.find(types, "SPC"), R.id.item_popu_knowledge_type_name);
        assertTrue(app.waitFor(() -> AppRunner.texts(main).contains("1 items"), 10000));
        assertEquals(List.of("Control charts explained"), titles(main));

        main.findViewById(R.id.knowledge_recycle_close).performClick();
        assertTrue(app.waitFor(() -> titles(main).size() == 10, 10000));
        // Closing brings back the ten first-page titles and hides the filter group.
        assertEquals(View.GONE, main.findViewById(R.id.knowledge_recycle_filter_group).getVisibility());
    }

    /** A load-more that failed while the server was unreachable, tried again, brings the page it missed. */
    @Test
    public void loadMoreRetriedAfterAFailureShowsTheMissedPage() throws Exception {
        MainActivity main = openKnowledge();
        assertEquals(10, titles(main).size());
        SmartRefreshLayout more = main.findViewById(R.id.knowledge_recycle_smartview);
        int port = app.server.port();
        // With the server stopped the next page request fails; the port is kept so a new runner
        // can serve on it.
        app.server.stop();
        assertTrue(more.autoLoadMore());
        assertTrue(app.waitFor(() -> !more.isLoading(), 10000));
        assertEquals(10, titles(main).size());

        // A second runner on the same port takes the stopped server's place, and the same user is
        // logged in on it before the retry.
        AppRunner back = new AppRunner(port);
        try {
            back.loginAs("zhangsan");
            assertTrue(more.autoLoadMore());
            // page 2: the last two articles
            assertTrue(app.waitFor(() -> titles(main).size() > 10, 10000));
            assertEquals(List.of("Business travel reimbursement", "Safety shoes: when and where"),
                    titles(main).subList(10, titles(main).size()));
        } finally {
            // Stopped in finally so the second runner does not outlive a failed assertion.
            back.stop();
        }
    }

    /** The titles of the articles listed. */
    private static List<String> titles(Activity main) {
        RecyclerView list = main.findViewById(R.id.knowledge_recycle);
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data rather than the shown rows, so titles scrolled off screen still
        // count.
        for (KnowledgeBaseListBean.DataBean.RecordsBean r : ((KnowledgeBaseAdapter) list.getAdapter()).getData()) {
            titles.add(r.getTitle());
        }
        return titles;
    }

    private static PopupWindow popup() {
        // Returns null until some popup has been shown in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static WebView webView(View view) {
        // Depth-first search: returns the first WebView met, or null when the tree has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static TextView find(Activity activity, String text) {
        return AppRunner.find(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the part with the given id around a shown text. */
    private static void click(View inside, int id) {
        assertTrue(inside != null);
        View v = inside;
        // Each step first looks for the id anywhere under the parent: a match other than the
        // parent is a sibling part of the same row and is taken directly, otherwise v climbs to
        // the parent. For a title inside a row view carrying item_fragment_knowledge_parent, the
        // first lookup returns that parent itself, so v becomes the row and the loop stops.
        while (v.getId() != id) {
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                // At the top of the tree the id is searched for under the last view reached.
                v = ((ViewGroup) v).findViewById(id);
                break;
            }
            View up = (View) parent;
            View sibling = up.findViewById(id);
            v = sibling != null && sibling != up ? sibling : up;
        }
        assertTrue(v.performClick());
    }
}
