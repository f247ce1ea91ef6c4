/*
 * Number display helpers built on DecimalFormat with US symbols and half-up rounding, plus date
 * methods that forward to DateUtils.
 */
package com.cysator.riverchief.framework.util.system;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 * 数字与日期的显示格式
 */
public class FormatUtils {

    /**
     * 去掉多余的 0，最多两位小数：5.0 显示为 "5"，2.50 显示为 "2.5"；null 显示为 "0"
     */
    public static String formatNumber(Number number) {
        return format(number, "0.##");
    }

    /**
     * 保留一位小数：4 显示为 "4.0"；null 显示为 "0.0"
     */
    public static String formatFloat(Number number) {
        return format(number, "0.0");
    }

    private static String format(Number number, String pattern) {
        // US symbols keep the decimal separator a dot whatever the device locale.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // Replaces DecimalFormat's default HALF_EVEN; e.g. 0.125 with "0.##" gives "0.13" instead
        // of "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Every Number is converted to a double first, so large long or BigDecimal values can lose
        // precision.
        return format.format(number == null ? 0 : number.doubleValue());
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        return DateUtils.formatDate(date, fromPattern, toPattern);
    }

    public static String formatDate(Date date, String pattern) {
        return DateUtils.formatDate(date, pattern);
    }

    public static String formatNow(String pattern) {
        return DateUtils.formatNow(pattern);
    }
}
