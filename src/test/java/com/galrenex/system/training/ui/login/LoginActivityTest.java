/*
 * Tests the login screen reached through the launcher. Each test first waits until the app has
 * stored the server's public key. The tests cover username login, mobile login under a country
 * code chosen by search, the enabled state and empty-field messages of the login button, refusal
 * without a network or with a wrong password, and input limits. Sign-in is checked by mapping the
 * saved token back to a server user. setUp resets the static last-tap time, and tap() waits 600 ms
 * before each click.
 */
package com.galrenex.system.training.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.login.countryCode.CountryAreaCodeActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import server.User;

/** Username login, mobile login with a picked country code and the login form's rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest {

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE keeps a difference such as now minus this value within long
        // range, which Long.MIN_VALUE itself would not.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The launcher, after the guide was seen once, leads to the login screen. */
    private LoginActivity openLogin() {
        UserPrefs.getInstance().setFlashShow(true);
        app.launch();
        LoginActivity login = (LoginActivity) app.follow(5000);
        String serverKey = app.server.state().rsa().publicKeyBase64();
        // Login is only attempted after the key the app saved equals the server's current public
        // key.
        assertTrue(app.waitFor(() -> serverKey.equals(UserPrefs.getInstance().getRsaPublicKey()), 5000));
        return login;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap, after the half second the app wants between two taps. */
    private static void tap(Activity screen, int id) {
        // Advances the main looper clock by 600 ms, just over the half second required between two
        // taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(id).performClick();
    }

    private User signedIn() {
        // Looks up the user behind the token the app saved, through the server's own token table.
        return app.server.state().tokens().userOf(UserPrefs.getInstance().getToken(), app.server.state());
    }

    @Test
    public void logsInWithUsernameAndPassword() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.login_username, "zhangsan");
        type(login, R.id.login_password, "Train@2024");
        AppRunner.screenshot(login, "login");
        tap(login, R.id.login_bt);

        // A successful login starts the main screen, stores the username and shows a "Logged in"
        // toast.
        assertTrue(app.follow(10000) instanceof MainActivity);
        assertEquals("zhangsan", signedIn().username);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan", UserPrefs.getInstance().getUsername());
    }

    @Test
    public void logsInWithMobileUnderACountryCodePickedFromTheList() throws Exception {
        LoginActivity login = openLogin();
        // This tap switches the form to the mobile number fields that this test fills.
        tap(login, R.id.to_factory);
        tap(login, R.id.login_mobile_country_group);
        CountryAreaCodeActivity picker = (CountryAreaCodeActivity) app.follow(3000);
        RecyclerView list = picker.findViewById(R.id.country_area_code_list);
        // Waits until the full country list has loaded, more than ten rows, before searching.
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() > 10, 5000));
        AppRunner.screenshot(picker, "country_codes");

        EditText search = picker.findViewById(R.id.country_area_code_input);
        // Searching "852" narrows the list to the single Hong Kong, China row.
        search.setText("852");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.idle(300);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Hong Kong, China", ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        row.itemView.performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is delivered by hand, with its own intent standing as the request.
        shadowOf(login).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.login_mobile_country_code)).getText().toString());

        type(login, R.id.login_mobile, "61234567");
        type(login, R.id.login_password, "Mobile!9012");
        tap(login, R.id.login_bt);
        assertTrue(app.follow(10000) instanceof MainActivity);
        // The mobile number under +852 belongs to the user wangwu. The code is saved, and the
        // login is marked as a mobile login.
        assertEquals("wangwu", signedIn().username);
        assertEquals("+852", UserPrefs.getInstance().getPhoneAreaCode());
        assertTrue(UserPrefs.getInstance().isLoginFactory());
    }

    @Test
    public void loginButtonWaitsForBothFieldsAndEmptyFieldsAreNamed() {
        LoginActivity login = openLogin();
        TextView button = login.findViewById(R.id.login_bt);
        // The button stays disabled until both fields have text.
        assertFalse(button.isEnabled());
        type(login, R.id.login_password, "Train@2024");
        assertFalse(button.isEnabled());
        // the form's own check behind the switched-off button
        tap(login, R.id.login_bt);
        // performClick calls the listener even on a disabled view, so this tap reaches the form's
        // empty-username message.
        assertEquals("Please enter your username", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_username, "zhangsan");
        assertTrue(button.isEnabled());
        type(login, R.id.login_password, "");
        assertFalse(button.isEnabled());
        tap(login, R.id.login_bt);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        app.idle(500);
        // No screen is started after either refused attempt.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        LoginActivity login = openLogin();
        type(login, R.id.login_username, "zhangsan");
        type(login, R.id.login_password, "Train@2024");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a disconnected Wi-Fi network, so the app finds no connection
        // before it sends anything.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        tap(login, R.id.login_bt);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        app.idle(1000);
        // No token is saved when nothing reaches the server.
        assertEquals("", UserPrefs.getInstance().getToken());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = openLogin();
        type(login, R.id.login_username, "zhangsan");
        type(login, R.id.login_password, "Train@2025");
        tap(login, R.id.login_bt);
        // The refusal comes from the server, so the test polls for the toast. No screen starts and
        // the user is not logged in.
        assertTrue(app.waitFor(() -> "Incorrect username or password".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(UserPrefs.getInstance().isLoggedIn());
    }

    @Test
    public void fieldsTakeAtMostFiftyCharactersAndNoBlankInput() {
        LoginActivity login = openLogin();
        EditText username = login.findViewById(R.id.login_username);
        username.setText("u".repeat(60));
        // Sixty characters are cut to 50, and a toast names the limit.
        assertEquals(50, username.getText().length());
        assertEquals("The username and password may have at most 50 characters", ShadowToast.getTextOfLatestToast());
        username.setText("   ");
        // Input made only of spaces is cleared to nothing.
        assertEquals("", username.getText().toString());
    }
}
