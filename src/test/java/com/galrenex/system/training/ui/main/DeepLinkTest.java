/*
 * Drives the app through Robolectric the way the system would on a deep link. open builds a
 * browsable VIEW intent, lets the package manager pick the activity from the manifest's filters
 * and starts it through AppRunner. Each test then inspects the application's queue of started
 * intents or the screen reached. The message test instead seeds a news message on the fake server,
 * taps it from the My tab and follows the screen it starts. Every test runs logged in with both
 * click guards reset, so taps left over from one test never swallow those of the next.
 */
package com.galrenex.system.training.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.course.CourseDetailActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Open the app from a deep link: a link is resolved by the manifest's intent filters, as the
 * system does, and the screen it names opens; a message's link to a course goes through the app's
 * link handler; then the rule of a link of an unknown type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkTest {

    /**
     * A fresh runner per test, stopped in tearDown; it owns the fake server whose tables the tests
     * seed and read.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        app.loginAs("zhangsan");
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE still puts the last tap far in the past, but leaves room for a
        // subtraction such as the current time minus it, which would overflow a long if
        // Long.MIN_VALUE were stored.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        // a bound click left disabled by the previous test's last tap is enabled again
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The link as the system delivers it: a VIEW intent to the activity whose filter matches. */
    private Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // With BROWSABLE added, only filters that declare that category match, as for a link
        // tapped in a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0 the intent is resolved against the manifest's filters; a null result means
        // no activity would take the link, and the next line reports it with the link in the
        // message.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity takes " + link, target);
        // Making the intent explicit lets AppRunner start exactly the activity the filter chose.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return app.start(intent);
    }

    @Test
    public void linksOpenAnH5PageOrACourse() throws Exception {
        // The web address goes through Uri.encode so its own question mark and ampersand stay
        // inside h5_page instead of splitting the outer query into extra parameters.
        Activity main = open("galrenextraining://app/main?type=URL&pageTitle=Safety%20week&useNativeHeader=true"
                + "&h5_page=" + Uri.encode("https://training.example/safety-week?from=poster"));
        assertTrue(main instanceof MainActivity);
        // Starting the link's screen through open leaves nothing in this queue, so the first
        // intent here is the one the main screen started while handling the link.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // The page already has a query, so the token is joined with an ampersand; only the part up
        // to Bearer is fixed, and the token itself is not checked.
        assertTrue(page.getStringExtra("webUrl").startsWith("https://training.example/safety-week?from=poster&tk=Bearer "));
        assertEquals("Safety week", page.getStringExtra("pageTitle"));
        assertTrue(page.getBooleanExtra("useNativeHeader", false));
        // Starting the intent checks that the web screen can be created from these extras.
        app.start(page);

        Activity course = open("galrenextraining://app/course?action=CourseDetail&businessId=101&businessType=0");
        assertTrue(course instanceof CourseDetailActivity);
        // The course name arrives from the fake server, so the screen's texts are polled for up to
        // eight seconds.
        assertTrue(app.waitFor(() -> AppRunner.texts(course).contains("Java Fundamentals"), 8000));
        AppRunner.screenshot(course, "course-from-link");
    }

    @Test
    public void aCourseLinkOpenedAloneLeadsBackToTheMainScreen() {
        Activity course = open("galrenextraining://app/course?action=CourseDetail&businessId=101&businessType=0");
        assertTrue(app.waitFor(() -> AppRunner.texts(course).contains("Java Fundamentals"), 8000));
        // The course screen was opened with nothing under it; finishing it must start the main
        // screen, which the next queued intent shows.
        course.finish();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aMessageLinkToACourseOpensIt() {
        JsonObject link = new JsonObject();
        // A CODE link names an in-app page by appDetail and passes its arguments in param; id and
        // type here match businessId and businessType of the course deep link.
        link.addProperty("appType", "CODE");
        link.addProperty("appDetail", "QUECTEAM_LEARN_COURSEDETAIL");
        JsonObject param = new JsonObject();
        param.addProperty("id", "101");
        param.addProperty("type", "0");
        link.add("param", param);
        tapMessageLink(link, "Recommended: Java Fundamentals");

        // Waits up to five seconds for the screen the tap started.
        Activity course = app.follow(5000);
        assertTrue(course instanceof CourseDetailActivity);
        assertTrue(app.waitFor(() -> AppRunner.texts(course).contains("Java Fundamentals"), 8000));
    }

    /** A new message of the news conversation, with the link, opened from My and tapped. */
    private void tapMessageLink(JsonObject link, String title) {
        JsonObject message = new JsonObject();
        message.addProperty("id", "5090");
        message.addProperty("conversationId", "2001");
        message.addProperty("groupCode", "NEWS");
        message.addProperty("modelId", "1700000000000000001");
        message.addProperty("title", title);
        message.addProperty("content", "A course picked for your role.");
        message.addProperty("params", "");
        message.addProperty("sendTime", "2024-05-12 08:00:00");
        message.addProperty("color", "");
        message.addProperty("link", "");
        // The message is added before the main screen starts, so the My tab's first load already
        // counts it as unread and shows the red point.
        message.add("linkJumpResult", link);
        app.server.state().table("msgConversationMessages").add(message);

        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        assertTrue(app.waitFor(() -> main.findViewById(R.id.my_message_redpoint).getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.my_message_group).performClick();
        Activity messages = app.follow(3000);
        RecyclerView list = messages.findViewById(R.id.portal_message_detail_list);
        // the list opens at the last message read; the new one is further down
        assertTrue(app.waitFor(() -> {
            // Each poll scrolls to the current last item, because items can still arrive after the
            // first layout and row only sees laid-out children.
            list.scrollToPosition(Math.max(0, list.getAdapter().getItemCount() - 1));
            return row(list, title) != null;
        }, 10000));
        // Gives scrolling and binding time to finish on the main looper before the tap.
        app.idle(1200);
        // row is looked up again because the view found during the poll may have been recycled by
        // the scroll.
        row(list, title).findViewById(R.id.item_portal_message_detail_content_group).performClick();
    }

    /**
     * Searches only the children attached to the list, so an item that is not laid out yields
     * null, which the caller's poll retries.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; a partial match
     * does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- rules

    @Test
    public void theTokenGoesOnlyToPagesOfTheAppsHosts() {
        JsonObject link = new JsonObject();
        link.addProperty("appType", "URL");
        link.addProperty("appDetail", "https://pages.example/spring-offer");
        tapMessageLink(link, "Spring offer");
        // Waits up to five seconds for the next intent the tap starts.
        Intent page = app.nextStarted(5000);
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        // The exact equality shows that no token was appended to a page of another host.
        assertEquals("https://pages.example/spring-offer", page.getStringExtra("webUrl"));

        // a link from outside the app opens no page of another host in the app's web screen
        open("galrenextraining://app/main?type=URL&h5_page=" + Uri.encode("https://pages.example/spring-offer"));
        app.idle(500);
        // Null means the main screen started nothing within half a second of taking that link.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aLinkOfAnUnknownTypeOnlyOpensTheMainScreen() {
        // The page is on the same host as the URL link of the first test, so only the unknown type
        // keeps it from opening.
        Activity main = open("galrenextraining://app/main?type=VIDEO&h5_page=" + Uri.encode("https://training.example/safety-week"));
        assertTrue(main instanceof MainActivity);
        app.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The main screen stays open after refusing the link.
        assertTrue(!main.isFinishing());
    }
}
