package com.galrenex.system.training.util.smartview;

import android.content.Context;
import android.util.AttributeSet;

import com.galrenex.training.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicHeadNew extends ClassicsHeader {
    private String refreshTimeLabel = "";

    public ClassicHeadNew(Context context) {
        super(context);
    }

    public ClassicHeadNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLocalizedText(context);
    }

    public ClassicHeadNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLocalizedText(context);
    }

    /**
     * Sets inherited fields from string resources and the default-locale formatter. Only the
     * constructors that take attributes call this.
     */
    private void applyLocalizedText(Context context) {
        t = context.getString(R.string.drop_to_refresh);
        u = context.getString(R.string.refreshing);
        v = context.getString(R.string.refresh_loading);
        w = context.getString(R.string.release_hand_refresh);
        x = context.getString(R.string.refresh_complete);
        y = context.getString(R.string.refresh_failure);
        A = context.getString(R.string.refresh_hand_to_next);

        // The leading space keeps the label and the time apart when they are joined.
        z = " MM-dd HH:mm";
        refreshTimeLabel = context.getString(R.string.refresh_time_last);
        l = new SimpleDateFormat(z, Locale.getDefault());
        String lastTime = refreshTimeLabel + l.format(new Date());
        d.setText(lastTime);

        c.setTextSize(14);
        d.setTextSize(10);
    }

    @Override
    public ClassicsHeader w(Date lastUpdateTime) {
        b = lastUpdateTime;
        String lastTime = refreshTimeLabel + l.format(b);
        d.setText(lastTime);
        if (g != null && !isInEditMode()) {
            g.edit().putLong(a_5, lastUpdateTime.getTime()).apply();
        }
        return this;
    }
}
