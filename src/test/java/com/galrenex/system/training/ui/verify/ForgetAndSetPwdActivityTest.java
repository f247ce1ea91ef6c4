/*
 * Walks the forgot-password flow from a launch. The login screen's link opens the reset screen,
 * where an SMS code is requested for a phone number and read back from the test server's outbox
 * table. A new password is then set and used to log in. The second test feeds three invalid
 * password pairs in turn, checks each rejection toast, and ends with the stored password
 * unchanged. tap advances the main looper 600 ms before every click, so no tap comes too soon
 * after the previous one.
 */
package com.galrenex.system.training.ui.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Reset a forgotten password by SMS code and log in with it; the rules of a new password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForgetAndSetPwdActivityTest {

    /**
     * Made in setUp and stopped in tearDown, so each test works on its own instance.
     */
    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Long.MIN_VALUE / 2 lies far in the past, while the current time minus it cannot overflow
        // a long.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        // Advances the looper clock first, so consecutive taps from a test are spaced apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(id).performClick();
    }

    /** Launcher, login screen, "forgot password". */
    private ForgetAndSetPwdActivity openReset() {
        // Set before the launch, which is then expected to reach the login screen within 5 s.
        UserPrefs.getInstance().setFlashShow(true);
        app.launch();
        LoginActivity login = (LoginActivity) app.follow(5000);
        tap(login, R.id.forget_pwd);
        return (ForgetAndSetPwdActivity) app.follow(3000);
    }

    private void newPassword(Activity reset, String password, String repeated) {
        type(reset, R.id.portal_settingpwd_newpsw_input, password);
        type(reset, R.id.portal_settingpwd_repeatpsw_input, repeated);
        // Both fields are filled before the finish tap, so each call starts from a fresh pair.
        tap(reset, R.id.portal_settingpwd_finish);
    }

    @Test
    public void resetsTheForgottenPasswordThenLogsInWithIt() throws Exception {
        ForgetAndSetPwdActivity reset = openReset();
        type(reset, R.id.portal_settingpwd_change_account_input, "13800000002");
        // Tapping this view requests the code; the server records the message in its smsOutbox
        // table.
        tap(reset, R.id.portal_settingpwd_change_verify_time);
        List<JsonObject> outbox = app.server.state().table("smsOutbox");
        // Polled until the server has recorded the message.
        assertTrue(app.waitFor(() -> !outbox.isEmpty(), 5000));
        // The recorded address is the typed number prefixed with "86-".
        assertEquals("86-13800000002", outbox.get(0).get("addr").getAsString());
        // The code read from the outbox is typed, as a user would copy it from the SMS.
        type(reset, R.id.portal_settingpwd_verify_code_input, outbox.get(0).get("code").getAsString());
        AppRunner.screenshot(reset, "reset_password");
        newPassword(reset, "Better2025x", "Better2025x");

        // A successful reset returns to the login screen with a toast.
        LoginActivity login = (LoginActivity) app.follow(5000);
        assertEquals("The password has been reset", ShadowToast.getTextOfLatestToast());
        // The server now holds the new password for the account behind this phone number.
        assertEquals("Better2025x", app.server.state().userByLogin("lisi").password);
        String serverKey = app.server.state().rsa().publicKeyBase64();
        // The test waits until the prefs hold the same RSA public key as the server before tapping
        // login.
        assertTrue(app.waitFor(() -> serverKey.equals(UserPrefs.getInstance().getRsaPublicKey()), 5000));
        tap(login, R.id.login_bt);
        // Login with the new password reaches the main screen.
        assertTrue(app.follow(10000) instanceof MainActivity);
        // The token now in the prefs maps to the account whose password was reset.
        assertEquals("lisi", app.server.state().tokens()
                .userOf(UserPrefs.getInstance().getToken(), app.server.state()).username);
    }

    @Test
    public void newPasswordMustBeRepeatedLongAndMixed() {
        ForgetAndSetPwdActivity reset = openReset();
        type(reset, R.id.portal_settingpwd_change_account_input, "13800000002");
        // The code is typed without being requested; the test only checks the button's state and
        // the local checks.
        type(reset, R.id.portal_settingpwd_verify_code_input, "123456");
        type(reset, R.id.portal_settingpwd_newpsw_input, "Better2025x");
        // The finish button stays disabled while the repeat field is empty.
        assertFalse(reset.findViewById(R.id.portal_settingpwd_finish).isEnabled());

        // The checks run in this order: a mismatch first, then the 4 characters of "Ab12" against
        // the minimum of 8, then "abcdefgh", which passes the length but has no digit.
        newPassword(reset, "Better2025x", "Better2025y");
        assertEquals("The two passwords do not match", ShadowToast.getTextOfLatestToast());
        newPassword(reset, "Ab12", "Ab12");
        assertEquals("The password must have at least 8 characters", ShadowToast.getTextOfLatestToast());
        newPassword(reset, "abcdefgh", "abcdefgh");
        assertEquals("The password must mix letters and digits", ShadowToast.getTextOfLatestToast());
        // Gives any request time to reach the server before its stored password is checked.
        app.idle(500);
        // The stored password is still the account's original one, so none of the rejected
        // attempts reached the server.
        assertEquals("Study#5678", app.server.state().userByLogin("lisi").password);
    }
}
