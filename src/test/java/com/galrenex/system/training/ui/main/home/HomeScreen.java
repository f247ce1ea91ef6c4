package com.galrenex.system.training.ui.main.home;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysator.riverchief.framework.util.dialog.SelfDialog;
import com.galrenex.system.training.AppRunner;
import com.galrenex.system.training.ui.main.MainActivity;
import com.galrenex.system.training.ui.main.home.calenday.HomeCompanyCalendayFragment;
import com.galrenex.system.training.ui.main.home.calenday.HomeDepartCalendayFragment;
import com.galrenex.training.R;
import com.google.gson.JsonObject;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** The home tab as its user sees it: the calendar pages, their day lists and the dialogs they open. */
public final class HomeScreen {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final AppRunner app;
    public final MainActivity main;

    public HomeScreen(AppRunner app, MainActivity main) {
        this.app = app;
        this.main = main;
    }

    /**
     * ButterKnife's click debouncer is static: a click at the end of the previous test leaves it
     * shut (its re-opening post dies with that test's looper), so the next test's clicks would be
     * dropped. The app's own double-tap guard is reset by AppRunner.
     */
    public static void resetClickGuards() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The day list of the company (false) or department (true) calendar. */
    public RecyclerView list(boolean department) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                for (Fragment page : home.getChildFragmentManager().getFragments()) {
                    boolean isDepartment = page instanceof HomeDepartCalendayFragment;
                    if (page instanceof HomeCompanyCalendayFragment && isDepartment == department && page.getView() != null) {
                        return page.getView().findViewById(R.id.home_canlender_pager_list);
                    }
                }
            }
        }
        return null;
    }

    /** Taps a day of the week the company calendar shows (week layout, weeks start on Sunday). */
    public void tapDay(LocalDate date) {
        View page = (View) list(false).getParent();
        MonthPager pager = page.findViewById(R.id.home_canlender_pager_view);
        Calendar calendar = ((CalendarViewAdapter<?>) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
        float x = (date.getDayOfWeek().getValue() % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = calendar.getHeight() / 12f;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.idle(300);
    }

    /** The names the day list shows, waiting until it holds the expected one (or none if null). */
    public List<String> names(boolean department, String expected) {
        List<String> names = new ArrayList<>();
        app.waitFor(() -> {
            names.clear();
            RecyclerView list = list(department);
            if (list == null || list.getAdapter() == null) {
                return false;
            }
            names.addAll(itemNames(list));
            return expected == null || names.contains(expected);
        }, 8000);
        return names;
    }

    private static List<String> itemNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (Object item : adapter.getData()) {
            String name = nameOf(item);
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    private static String nameOf(Object item) {
        try {
            return (String) item.getClass().getMethod("getName").invoke(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row of the named item, scrolled into view. */
    public View row(boolean department, String name) {
        RecyclerView list = list(department);
        int position = itemNames(list).indexOf(name);
        if (position < 0) {
            throw new AssertionError(name + " is not in the list " + itemNames(list));
        }
        list.scrollToPosition(position);
        app.idle(200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    public String text(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    public void click(boolean department, String name, int id) {
        row(department, name).findViewById(id).performClick();
        app.idle(300);
    }

    /** The confirmation dialog on screen, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SelfDialog && dialog.isShowing() ? dialog : null;
    }

    public String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
    }

    public void confirm() {
        dialog().findViewById(R.id.yes).performClick();
        app.idle(1500);
    }

    /**
     * Moves an activity to later today (order minutes after the next ten), so it has not begun and
     * the day list of today holds it.
     */
    public static void laterToday(AppRunner app, String table, String id, int order) {
        LocalDateTime latest = LocalDate.now().atTime(23, 50);
        LocalDateTime start = LocalDateTime.now().plusMinutes(10 + order);
        if (start.isAfter(latest)) {
            start = latest.plusMinutes(order);
        }
        for (JsonObject row : app.server.state().table(table)) {
            if (id.equals(row.get("id").getAsString())) {
                row.addProperty("startTime", start.withSecond(0).format(TIME));
                row.addProperty("endTime", LocalDate.now().atTime(LocalTime.of(23, 59, 59)).format(TIME));
            }
        }
    }

    /** The user's rows of a per-user table (applications, sign-ins, agenda entries). */
    public static List<JsonObject> rowsOf(AppRunner app, String table, String key, String itemId, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : app.server.state().table(table)) {
            if (itemId.equals(row.get(key).getAsString()) && userId.equals(row.get("userId").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }
}
