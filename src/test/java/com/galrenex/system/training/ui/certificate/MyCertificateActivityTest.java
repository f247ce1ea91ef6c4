/*
 * Drives the certificate list opened from the Me tab. It pages the list to the twelve certificates
 * the tab's count shows, opens one as a web page, filters the search screen's list by name and
 * renders the native preview for one id. openCertificates and openSearch are the shared paths in.
 * They wait on the title text or the row count, since the rows arrive only after the screen has
 * started.
 */
package com.galrenex.system.training.ui.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.web.CommonWebActivity;
import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** Certificates from the Me tab, their page, the search filter and the native preview. */
@RunWith(RobolectricTestRunner.class)
public class MyCertificateActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE keeps any current time minus it within long range, so no tap of
        // an earlier test counts as recent.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openCertificates() {
        MainActivity main = app.startMain("zhangsan");
        main.findViewById(R.id.main_my_bt).performClick();
        TextView title = main.findViewById(R.id.myfragment_my_certificate);
        // The title ends with the total in full-width parentheses, （12）, the count the list
        // reaches after its second page.
        assertTrue(app.waitFor(() -> title.getText().toString().endsWith("（12）"), 5000));
        main.findViewById(R.id.myfragment_my_certificate_more).performClick();
        Activity list = app.follow(3000);
        assertTrue(list instanceof MyCertificateActivity);
        return list;
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.my_certificate_list_recycle);
    }

    private Activity openSearch(Activity list) {
        // Waits out the tap guard before tapping the title bar's right image, which opens the
        // search screen; that screen starts with a first page of ten rows.
        app.idle(600);
        list.findViewById(R.id.native_title_rigth_img).performClick();
        Activity search = app.follow(3000);
        assertTrue(app.waitFor(() -> rows(search).getAdapter().getItemCount() == 10, 5000));
        return search;
    }

    private void search(Activity screen, String text) {
        EditText field = screen.findViewById(R.id.search_top_search);
        field.setText(text);
        // Fires the keyboard's search action, since setting the text alone does not search, then
        // gives the filtered list 1500 ms to show.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle(1500);
    }

    @Test
    public void certificatesPageByPageAndOneOpensItsPage() {
        Activity list = openCertificates();
        // First page: 10 rows; autoLoadMore fetches the second, bringing the list to the 12 the Me
        // tab's title counts.
        assertTrue(app.waitFor(() -> rows(list).getAdapter().getItemCount() == 10, 5000));
        ((SmartRefreshLayout) list.findViewById(R.id.my_certificate_list_recycle_smartview)).autoLoadMore();
        assertTrue(app.waitFor(() -> rows(list).getAdapter().getItemCount() == 12, 5000));

        app.idle(600);
        // Another tap-guard wait before the first row is tapped.
        rows(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity page = app.follow(5000);
        assertTrue(page instanceof CommonWebActivity);
        WebView web = findWebView(page.getWindow().getDecorView());
        // The row opens a CommonWebActivity whose WebView loaded a certificate page carrying a tk=
        // parameter. The URL is passed as the assertion message, so a failure shows it.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("train-certificate-h5") && url.contains("tk="));
    }

    /**
     * Depth-first search for the first WebView in the tree; unlike AppRunner.find it ignores
     * visibility.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void previewShowsTheCertificateOfItsId() {
        app.loginAs("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviwCertificateActivity.class);
        // The id goes in as a String extra, and the preview is started directly with only a saved
        // login behind it.
        intent.putExtra("id", "702");
        Activity preview = app.start(intent);
        assertTrue(app.waitFor(() -> AppRunner.texts(preview).contains("Fire Safety Officer"), 5000));
        List<String> texts = AppRunner.texts(preview);
        assertTrue(texts.toString(), texts.contains("Zhang San"));
        // Matched with contains, since the number may share its TextView with other text.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("NW-2024-0002")));
    }

    @Test
    public void searchKeepsOnlyCertificatesWhoseNameMatches() {
        Activity search = openSearch(openCertificates());
        // Lower-case "safety" must match both "Safety" names, so the filter is expected to ignore
        // case; the screen's texts serve as the failure message.
        search(search, "safety");
        assertEquals(2, rows(search).getAdapter().getItemCount());
        List<String> texts = AppRunner.texts(search);
        assertTrue(texts.toString(), texts.contains("Fire Safety Officer") && texts.contains("Safety Induction"));

        search(search, "welding");
        // With no match, the empty view shows together with its message.
        assertEquals(View.VISIBLE, search.findViewById(R.id.my_certificate_list_recycle_empt).getVisibility());
        assertTrue(AppRunner.texts(search).contains(search.getString(R.string.no_relevant_certificate_found)));
    }

    @Test
    public void blankSearchLeavesTheListAsItWas() {
        Activity search = openSearch(openCertificates());
        // Blank text must keep the ten rows of the first page and start no refresh.
        search(search, "   ");
        assertEquals(10, rows(search).getAdapter().getItemCount());
        assertFalse(((SmartRefreshLayout) search.findViewById(R.id.my_certificate_list_recycle_smartview)).isRefreshing());
    }
}
