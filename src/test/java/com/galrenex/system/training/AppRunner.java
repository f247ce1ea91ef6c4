package com.galrenex.system.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.cysator.riverchief.framework.util.ClickUtils;
import com.cysator.riverchief.framework.util.system.UserPrefs;
import com.galrenex.system.training.ui.main.MainActivity;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.TrainingServer;

/** Runs the app the way its user does: the server stand-in, the launcher, the screens that follow. */
public final class AppRunner {

    public final TrainingServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    public AppRunner() throws IOException {
        this(0);
    }

    public AppRunner(int port) throws IOException {
        resetPrefs();
        server = TrainingServer.start(port);
        System.setProperty("training.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(
                "android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_IMAGES");
    }

    /** Each test gets a new application; the prefs singleton must not keep the previous one's store. */
    private static void resetPrefs() {
        try {
            Field instance = UserPrefs.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            // the double-tap guard's last tap, from the previous test's clock
            Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            Field interval = ClickUtils.class.getDeclaredField("MIN_CLICK_INTERVAL");
            interval.setAccessible(true);
            lastClick.setLong(null, -((Number) interval.get(null)).longValue());
            // ButterKnife's click guard, left closed when the previous test ended right after a click
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        System.clearProperty("training.server");
        server.stop();
    }

    /** Starts an activity from an intent, as the system would. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            if (intent.getComponent() == null) {
                intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            }
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller);
            idle(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A saved login, as the login screen leaves it (token, user id, logged-in flag) with the guide
     * already seen: the next launch resumes it.
     */
    public void loginAs(String loginName) {
        String token = server.issueToken(loginName);
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.setTokenType("Bearer ");
        prefs.setToken(token);
        prefs.setUserId(server.state().userByLogin(loginName).id);
        prefs.setLoggedIn(true);
        prefs.setFlashShow(true);
    }

    /** Ends a screen the app has finished, as the system then does: paused, stopped, destroyed. */
    public void destroy(Activity activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Logs in as the user and launches the app, following it to the main screen. */
    public MainActivity startMain(String loginName) {
        loginAs(loginName);
        launch();
        Activity main = follow(10000);
        if (!(main instanceof MainActivity)) {
            throw new IllegalStateException("the launcher led to " + main + ", not the main screen");
        }
        idle(1000);
        return (MainActivity) main;
    }

    /** Starts the launcher activity. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** The next activity the app asked for, started; null if it asked for none within the time. */
    public Activity follow(long timeoutMs) {
        Intent next = nextStarted(timeoutMs);
        return next == null ? null : start(next);
    }

    /** The next activity intent the app sent, not started; null if it sent none within the time. */
    public Intent nextStarted(long timeoutMs) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                timeoutMs);
        return next[0];
    }

    /** Lets the main looper and the app's background work run for a while. */
    public void idle(long ms) {
        waitFor(() -> false, ms);
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // the main looper's clock follows real time, so delayed posts (splash timers) come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown TextView whose text is exactly the given one, in the view's tree; null if none. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the screen into target/screens/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
