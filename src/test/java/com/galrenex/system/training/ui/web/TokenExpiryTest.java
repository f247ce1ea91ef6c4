/*
 * Checks that a web page's report of an expired token sends the user back to the login screen. The
 * helper walks from the main screen's to-do entry to a CommonWebActivity page, clears the server's
 * tokens and calls the page's bridge method. It then expects the page to finish and the login
 * action to be started, and it starts that login screen itself. The first test checks the toast,
 * the logged-out preferences and the finished main screen. The second test logs in again through
 * the login form and expires the new session the same way.
 */
package com.galrenex.system.training.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** A web page that finds the token expired sends the user back to the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokenExpiryTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE, rather than MIN_VALUE itself, keeps a difference such as now
        // minus this value within the range of long, so the interval since the last tap comes out
        // huge and positive.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** From the main screen's to-do entry to its web page, whose script then finds the token expired. */
    private LoginActivity expireOnPage(MainActivity main) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        main.findViewById(R.id.home_todo_group).performClick();
        CommonWebActivity page = (CommonWebActivity) app.follow(3000);
        WebView web = page.findViewById(R.id.activity_review_file_web);
        // The loaded address contains the current token, which confirms that the page was opened
        // with the session that is expired next.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(UserPrefs.getInstance().getToken()));

        // the server lets the token lapse; the page's next call fails and its script tells the app
        app.server.state().tokens().clear();
        ((CommonWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("GalrenexAndroidJs")).tokenExpired();
        // The finishing page and the started login intent are checked only after 300 ms of idling.
        app.idle(300);
        assertTrue(page.isFinishing());

        // The login screen is started through an implicit action. The test therefore resolves the
        // action through the package manager and sets the class explicitly, so that app.start can
        // create the activity.
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jump.action.galrenex.training.login", toLogin.getAction());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(toLogin, 0);
        toLogin.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return app.start(toLogin);
    }

    @Test
    public void anExpiredTokenReportedByAPageLeadsToLogin() throws Exception {
        MainActivity main = app.startMain("zhangsan");
        LoginActivity login = expireOnPage(main);
        AppRunner.screenshot(login, "token_expired");
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.getInstance().isLoggedIn());
        // The main screen is finishing as well, so no screen from the expired session remains.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNextLoginCanExpireAgain() throws Exception {
        LoginActivity login = expireOnPage(app.startMain("zhangsan"));
        String serverKey = app.server.state().rsa().publicKeyBase64();
        // The login is typed and sent only once the app holds the same public key the server uses.
        assertTrue(app.waitFor(() -> serverKey.equals(UserPrefs.getInstance().getRsaPublicKey()), 5000));
        ((EditText) login.findViewById(R.id.login_username)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password)).setText("Train@2024");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        login.findViewById(R.id.login_bt).performClick();
        // A longer wait than for other screen changes, because the login has to reach the server
        // before the main screen opens.
        MainActivity main = (MainActivity) app.follow(10000);
        app.idle(1000);

        // The second expiry starts from the main screen opened by the new login. This checks that
        // the fresh session can be reported as expired again.
        expireOnPage(main);
        assertFalse(UserPrefs.getInstance().isLoggedIn());
    }
}
