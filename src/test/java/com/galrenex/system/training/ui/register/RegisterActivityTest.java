/*
 * Robolectric tests of registration by mobile number and of the rules for the SMS code, run
 * against AppRunner's server. openRegister goes from launch to the login screen and then to the
 * register screen, and types the number. askForCode taps next and returns the verify screen once
 * its resend control is disabled. enterCode fills the six code boxes with the code read from the
 * server's smsOutbox. The tap helper moves the main looper on by 600 ms before every click, and
 * setUp moves ClickUtils' static last-tap time far into the past.
 */
package com.galrenex.system.training.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.login.LoginActivity;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.verify.ForgetAndSetPwdActivity;
import com.galrenex.system.training.ui.verify.VerifyActivity;
import com.galrenex.training.R;
import com.google.gson.JsonObject;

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
import java.util.ArrayList;
import java.util.List;

import server.User;

/** Register by mobile (number, SMS code, password), then log in with it; the SMS code rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest {

    private static final String MOBILE = "13900000009";
    /**
     * The smsOutbox rows store the number with its country code, in the form "86-13900000009".
     */
    private static final String ADDR = "86-" + MOBILE;
    /**
     * There is one box per digit, so enterCode needs a code of at least 6 characters, or substring
     * throws.
     */
    private static final int[] CODE_BOXES = {R.id.layout_verity_code_edit1, R.id.layout_verity_code_edit2,
            R.id.layout_verity_code_edit3, R.id.layout_verity_code_edit4, R.id.layout_verity_code_edit5,
            R.id.layout_verity_code_edit6};

    private AppRunner app;

    @Before
    public void setUp() throws Exception {
        app = new AppRunner();
        // the time of the last tap is static: a tap of the previous test must not count here
        Field lastTap = ClickUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE keeps the last tap far in the past while a current time minus it
        // still fits in a long.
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
        // Moving the looper clock on by 600 ms runs pending work and spaces each tap from the one
        // before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        screen.findViewById(id).performClick();
    }

    /** The SMS the stand-in "sent" to the number, oldest first. */
    private List<JsonObject> smsTo(String addr) {
        List<JsonObject> out = new ArrayList<>();
        // The table is copied first, so rows added while the loop runs do not affect it.
        for (JsonObject sms : new ArrayList<>(app.server.state().table("smsOutbox"))) {
            if (addr.equals(sms.get("addr").getAsString())) {
                out.add(sms);
            }
        }
        return out;
    }

    /** Launcher, login screen, "register", the number, "next": the code screen once the code is sent. */
    private VerifyActivity askForCode(RegisterActivity register) {
        tap(register, R.id.next_bt);
        VerifyActivity verify = (VerifyActivity) app.follow(5000);
        TextView resend = verify.findViewById(R.id.portal_verify_time);
        // The resend control being disabled is taken as the sign that the code was sent.
        assertTrue(app.waitFor(() -> !resend.isEnabled(), 5000));
        return verify;
    }

    private RegisterActivity openRegister() {
        // This is set before launch, so the launch leads to the login screen that the cast below
        // expects.
        UserPrefs.getInstance().setFlashShow(true);
        app.launch();
        LoginActivity login = (LoginActivity) app.follow(5000);
        tap(login, R.id.to_register);
        RegisterActivity register = (RegisterActivity) app.follow(3000);
        // Next stays disabled until a number is typed.
        assertFalse(register.findViewById(R.id.next_bt).isEnabled());
        type(register, R.id.login_mobile, MOBILE);
        return register;
    }

    private static void enterCode(Activity verify, String code) {
        for (int i = 0; i < CODE_BOXES.length; i++) {
            ((EditText) verify.findViewById(CODE_BOXES[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void registersByMobileThenLogsInWithTheNewPassword() throws Exception {
        VerifyActivity verify = askForCode(openRegister());
        // The hint shows the number with country code and grouping, "+86 139 0000 0009".
        assertEquals("A verification code has been sent to +86 139 0000 0009",
                ((TextView) verify.findViewById(R.id.portal_verify_hint_tv)).getText().toString());
        AppRunner.screenshot(verify, "verify");
        enterCode(verify, smsTo(ADDR).get(0).get("code").getAsString());

        ForgetAndSetPwdActivity setPassword = (ForgetAndSetPwdActivity) app.follow(5000);
        type(setPassword, R.id.portal_settingpwd_newpsw_input, "Welcome2024");
        type(setPassword, R.id.portal_settingpwd_repeatpsw_input, "Welcome2024");
        AppRunner.screenshot(setPassword, "set_password");
        // The stored password must equal the typed one, as the checks below confirm.
        tap(setPassword, R.id.portal_settingpwd_finish);

        LoginActivity login = (LoginActivity) app.follow(5000);
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        User created = app.server.state().userByMobile("86", MOBILE);
        assertEquals("Welcome2024", created.password);
        assertEquals(MOBILE, ((EditText) login.findViewById(R.id.login_mobile)).getText().toString());
        String serverKey = app.server.state().rsa().publicKeyBase64();
        // The login tap waits until the app holds the same public key as the server.
        assertTrue(app.waitFor(() -> serverKey.equals(UserPrefs.getInstance().getRsaPublicKey()), 5000));
        tap(login, R.id.login_bt);
        assertTrue(app.follow(10000) instanceof MainActivity);
        // The token saved in the app's preferences must map on the server to the newly created
        // user.
        assertEquals(created.id, app.server.state().tokens()
                .userOf(UserPrefs.getInstance().getToken(), app.server.state()).id);
    }

    @Test
    public void aWrongCodeIsRefused() {
        VerifyActivity verify = askForCode(openRegister());
        String sent = smsTo(ADDR).get(0).get("code").getAsString();
        // The wrong code must differ from the sent one: a sent "042913" gives "111111", a sent
        // "538120" gives "000000".
        enterCode(verify, sent.startsWith("0") ? "111111" : "000000");
        assertTrue(app.waitFor(() -> "Verification failed".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A refused code starts no further activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void askingAgainWithinAMinuteKeepsTheCodeAlreadySent() {
        RegisterActivity register = openRegister();
        VerifyActivity first = askForCode(register);
        String code = smsTo(ADDR).get(0).get("code").getAsString();
        // Back returns to the register screen, from which the code is asked for again.
        tap(first, R.id.native_title_bar_back);

        VerifyActivity again = askForCode(register);
        assertEquals("A code was sent a moment ago, please use it", ShadowToast.getTextOfLatestToast());
        // Asking again within the minute sends no new SMS, and the code already sent still opens
        // the password screen.
        assertEquals(1, smsTo(ADDR).size());
        enterCode(again, code);
        assertTrue(app.follow(5000) instanceof ForgetAndSetPwdActivity);
    }
}
