package com.galrenex.system.training;

import android.app.Activity;
import android.view.View;

import com.galrenex.system.training.ui.welcome.WelcomeActivity;
import com.galrenex.training.R;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the server stand-in, then the launcher under Robolectric, followed screen
 * by screen as a first-time user goes (guide pages, version check, login). Prints what each screen
 * shows and writes a screenshot of each under target/screens/. Run with
 * {@code mvn -B test -Dtest=StartApp -Dstart.port=8089}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner app = new AppRunner(Integer.getInteger("start.port", 0));
        try {
            System.out.println("Server stand-in: " + app.server.url());
            Activity screen = app.launch();
            app.idle(1500);
            show(screen, "1-welcome");
            View jumpOver = screen.findViewById(R.id.welcom_jump_over);
            Banner<?, ?> guide = screen.findViewById(R.id.welcome_rollpager);
            if (guide != null && guide.getAdapter() != null) {
                guide.setCurrentItem(2);
                app.idle(800);
                show(screen, "2-guide");
                jumpOver.performClick();
            }
            Activity next;
            int n = 3;
            while ((next = app.follow(4000)) != null && n < 8) {
                app.idle(1500);
                show(next, n++ + "-" + next.getClass().getSimpleName());
            }
        } finally {
            app.stop();
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        for (String text : AppRunner.texts(screen)) {
            System.out.println("  " + text);
        }
        System.out.println("  screenshot: " + AppRunner.screenshot(screen, name));
    }
}
