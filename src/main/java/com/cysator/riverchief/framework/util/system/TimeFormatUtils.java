/*
 * Turns a count of seconds given as text into hours, minutes and seconds, each followed by its
 * unit string, leaving out zero parts.
 */
package com.cysator.riverchief.framework.util.system;

import android.content.Context;

import com.cysator.riverchief.framework.R;

/**
 * 时长显示
 */
public class TimeFormatUtils {

    /**
     * 把秒数显示为时、分、秒，省略为 0 的部分：3725 显示为 "1时2分5秒"，0 显示为 "0秒"
     *
     * @param seconds 秒数，可带小数（舍去）
     * @throws NumberFormatException seconds 不是数字
     */
    public static String formatTime(String seconds, Context context) {
        // The cast truncates: "90.7" becomes 90, shown as 1 minute 30 seconds.
        long total = (long) Double.parseDouble(seconds.trim());
        if (total < 0) {
            total = 0;
        }
        long hours = total / 3600;
        long minutes = total % 3600 / 60;
        long secs = total % 60;
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(hours).append(context.getString(R.string.unit_hour));
        }
        if (minutes > 0) {
            builder.append(minutes).append(context.getString(R.string.unit_minute));
        }
        // Seconds also show when nothing was written, so 0 or a negative input gives "0" plus the
        // seconds unit.
        if (secs > 0 || builder.length() == 0) {
            builder.append(secs).append(context.getString(R.string.unit_second));
        }
        return builder.toString();
    }
}
