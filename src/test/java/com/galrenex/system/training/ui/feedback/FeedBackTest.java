/*
 * Tests problem feedback reached from the My tab. setUp resets two static click throttles by
 * reflection, so taps from an earlier test cannot swallow taps in this one. openList and
 * openCreate move through the screens with idle gaps longer than the half-second tap spacing. The
 * first test fills in type, title, description, an image and a source, submits, checks the stored
 * row, then writes a reply into that row and reads it on the detail screen. The second test checks
 * that a missing type or a blank description is refused.
 */
package com.galrenex.system.training.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.feedback.creat.FeedBackCreatActivity;
import com.galrenex.system.training.ui.feedback.detail.FeedBackDetailActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.search.SearchActivity;
import com.galrenex.system.training.ui.search.searchresult.SearchResultsActivity;
import com.galrenex.training.R;
import butterknife.internal.DebouncingOnClickListener;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

/** Send problem feedback, follow it up, from the My tab; then the rule of a complete feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE is used so that, if the gap is computed as now minus this value,
        // the result is about 4.6e18 plus now and stays within long range, while Long.MIN_VALUE
        // itself would overflow.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        // a bound click left disabled by the previous test's last tap is enabled again
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // Passing null as the target works because the field is static, and the change reaches
        // every bound click listener.
        debounce.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private FeedBackListActivity openList() {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        // taps closer than half a second apart (on the looper's clock) are dropped
        app.idle(1200);
        main.findViewById(R.id.myfragment_my_feedback_group).performClick();
        // Each follow asserts the next started screen by a cast, so a wrong screen fails with a
        // ClassCastException.
        FeedBackListActivity list = (FeedBackListActivity) app.follow(3000);
        assertTrue(app.waitFor(() -> AppRunner.texts(list).contains("Night shift sessions"), 5000));
        return list;
    }

    private FeedBackCreatActivity openCreate(FeedBackListActivity list) {
        // Waits past the tap spacing again before tapping the title bar's right text, which opens
        // the create screen.
        app.idle(1200);
        list.findViewById(R.id.native_title_rigth_tv).performClick();
        FeedBackCreatActivity create = (FeedBackCreatActivity) app.follow(3000);
        app.idle(1000);
        return create;
    }

    private void chooseType(FeedBackCreatActivity create, String name) {
        create.findViewById(R.id.feedback_creat_type).performClick();
        // The type choice is an AlertDialog list, and its items are matched by their
        // String.valueOf text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                // performItemClick with a view from the adapter runs the dialog's item listener
                // just as a real tap on that row would.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        // An unknown type name fails loudly instead of leaving no type chosen.
        throw new AssertionError("no type " + name);
    }

    private static File photo() throws Exception {
        // Writes to a fixed file in the cache directory, which each call overwrites.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken-belt.png");
        // A 40 by 30 solid red-brown PNG; for PNG the quality argument of 100 is ignored because
        // the format is lossless.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackWithImageAndSourceIsListedAndItsReplyShown() throws Exception {
        FeedBackListActivity list = openList();
        FeedBackCreatActivity create = openCreate(list);
        chooseType(create, "App malfunction");
        type(create, R.id.feedback_creat_title, "Belt photo will not upload");
        type(create, R.id.feedback_creat_desc, "The lesson's upload button spins forever.");

        // an image, picked in the library's gallery screen
        RecyclerView images = create.findViewById(R.id.feedback_creat_images);
        // With no images picked, the only child is the add cell.
        images.getChildAt(0).findViewById(R.id.item_feedback_pick_img_add).performClick();
        assertNotNull(PictureSelectionConfig.listener);
        LocalMedia media = new LocalMedia();
        String path = photo().getAbsolutePath();
        media.setPath(path);
        media.setRealPath(path);
        media.setMimeType("image/png");
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        app.idle(300);
        // One image plus the add cell gives 2 items.
        assertEquals(2, images.getAdapter().getItemCount());

        // a source, picked on the search screen (a course row answers with addFeedbackSource)
        create.findViewById(R.id.feedback_creat_add_source).performClick();
        SearchActivity search = (SearchActivity) app.follow(3000);
        EditText key = search.findViewById(R.id.search_top_search);
        key.setText("forklift");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultsActivity results = (SearchResultsActivity) app.follow(3000);
        // The arguments fill one source row, and the create screen then shows the name "Forklift
        // safety".
        results.addFeedbackSource("1", "Forklift safety", "11", "0");
        app.idle(300);
        assertTrue(AppRunner.texts(create).contains("Forklift safety"));
        AppRunner.screenshot(create, "feedback-create");

        create.findViewById(R.id.feedback_creat_submit).performClick();
        assertTrue(app.waitFor(create::isFinishing, 10000));
        assertEquals(create.getString(R.string.submit_feedback_succeed), ShadowToast.getTextOfLatestToast());
        List<JsonObject> stored = app.server.state().table("feedbacks");
        JsonObject sent = stored.get(stored.size() - 1);
        assertEquals("Belt photo will not upload", sent.get("title").getAsString());
        // The test expects App malfunction to be stored as typeId "2", with one file and the
        // chosen source.
        assertEquals("2", sent.get("typeId").getAsString());
        assertEquals(1, sent.getAsJsonArray("files").size());
        assertEquals("Forklift safety", sent.getAsJsonArray("feedbackSources").get(0).getAsJsonObject().get("sourceName").getAsString());

        // back on the list, the new feedback waits for a reply
        Intent createIntent = new Intent(list, FeedBackCreatActivity.class);
        // The list reloads only after it receives RESULT_OK, which is delivered here by hand.
        shadowOf(list).receiveResult(createIntent, Activity.RESULT_OK, null);
        assertTrue(app.waitFor(() -> AppRunner.texts(list).contains("Belt photo will not upload"), 5000));
        AppRunner.screenshot(list, "feedback-list");

        // an administrator replies; the detail shows the reply
        sent.addProperty("replyName", "Training Center");
        sent.addProperty("replyContent", "The upload limit was raised, please try again.");
        sent.addProperty("replyTime", "2024-03-12 09:00:00");
        RecyclerView rows = list.findViewById(R.id.feedback_list_recycle);
        app.idle(1200);
        // The new feedback is expected as the first row, since the detail screen opened from it
        // shows its reply.
        rows.getChildAt(0).performClick();
        FeedBackDetailActivity detail = (FeedBackDetailActivity) app.follow(3000);
        assertTrue(app.waitFor(() -> AppRunner.texts(detail).contains("The upload limit was raised, please try again."), 5000));
        assertTrue(AppRunner.texts(detail).contains("Forklift safety"));
        assertEquals("App malfunction", ((TextView) detail.findViewById(R.id.feedback_detail_type)).getText().toString());
        // One image view matches the single uploaded file.
        assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.feedback_detail_images)).getChildCount());
        app.idle(1000);
        AppRunner.screenshot(detail, "feedback-detail");
    }

    // ---- rules

    @Test
    public void aFeedbackWithoutTypeOrTextIsRefused() {
        FeedBackListActivity list = openList();
        FeedBackCreatActivity create = openCreate(list);
        // Counts the stored feedback rows first, so the test can show that nothing was added.
        int before = app.server.state().table("feedbacks").size();

        type(create, R.id.feedback_creat_title, "Missing type");
        type(create, R.id.feedback_creat_desc, "No type was chosen.");
        create.findViewById(R.id.feedback_creat_submit).performClick();
        // With a title and description but no type, the type check is the one that fails.
        assertEquals(create.getString(R.string.question_type_empt), ShadowToast.getTextOfLatestToast());

        // Waits past the tap spacing so the next submit tap counts.
        app.idle(1200);
        chooseType(create, "Suggestion");
        // The description holds only spaces, which counts as empty, while the title from before is
        // kept.
        type(create, R.id.feedback_creat_desc, "   ");
        create.findViewById(R.id.feedback_creat_submit).performClick();
        assertEquals(create.getString(R.string.input_question_desc), ShadowToast.getTextOfLatestToast());

        app.idle(1000);
        assertFalse(create.isFinishing());
        // Neither refused submit stores a row or closes the screen.
        assertEquals(before, app.server.state().table("feedbacks").size());
    }
}
