/*
 * Shows a dialog for picking a year and month between 2010 and 2030 and passes the chosen date to
 * the listener given at construction. The picker is built on the first call to show(), with the
 * current date selected, and the same instance is reused for later calls. After the build, all
 * buttons in the dialog are walked so their text is shown as written, without a transform such as
 * capitalisation.
 */
package com.galrenex.system.training.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cysator.riverchief.framework.util.Logger;
import com.galrenex.training.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerHelper {

    /**
     * Stays null until the first show(), which builds it through initPicker().
     */
    private TimePickerView timePicker;
    /**
     * May be null, in which case a selection is ignored.
     */
    private OnTimeSelectListener listener;
    private Context context;

    public TimePickerHelper(Context context, OnTimeSelectListener listener) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * 取消按钮文字的转换效果(如大写)
     */
    private void disableButtonTransform(ViewGroup parentView) {
        // Recurses into nested ViewGroups, so buttons at any depth in the dialog are reached.
        int childCount = parentView.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = parentView.getChildAt(index);
            if (childView instanceof ViewGroup) {
                disableButtonTransform((ViewGroup) childView);
            } else if (childView instanceof Button) {
                ((Button) childView).setTransformationMethod(null);
            }
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initPicker() {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        //设置开始时间
        calendarStart.set(2010, Calendar.JANUARY, 1);
        //设置结束时间
        calendarEnd.set(2030, Calendar.DECEMBER, 30);
        // The builder's select callback is routed through onTimeSelected, so the listener's null
        // check is done in one place.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, (date, v) -> onTimeSelected(date, v));
        //只显示年、月
        boolean[] type = new boolean[]{true, true, false, false, false, false};
        timePickerBuilder.setType(type);
        //取消
        timePickerBuilder.setCancelText(context.getString(R.string.cancel));
        //完成
        timePickerBuilder.setSubmitText(context.getString(R.string.sure));
        timePickerBuilder.setContentTextSize(18);
        timePickerBuilder.setTitleSize(20);
        //标题名称
        timePickerBuilder.setTitleText(context.getString(R.string.select_time));
        timePickerBuilder.setOutSideCancelable(true);
        // Non-cyclic wheels stop at the ends of the range instead of wrapping around.
        timePickerBuilder.isCyclic(false);
        //默认选中当前时间
        timePickerBuilder.setDate(currentCalendar);
        //开始时间和结束时间
        timePickerBuilder.setRangDate(calendarStart, calendarEnd);
        //标签文字(年、月、日、时、分、秒)
        timePickerBuilder.setLabel(context.getString(R.string.year),
                context.getString(R.string.month),
                context.getString(R.string.day),
                context.getString(R.string.hour),
                context.getString(R.string.minute),
                context.getString(R.string.second));
        timePickerBuilder.isCenterLabel(false);
        timePickerBuilder.isDialog(true);
        timePicker = timePickerBuilder.build();
        // The transform is cleared only after build(), because the dialog's views exist only from
        // that point.
        ViewGroup parentView = timePicker.getDialogContainerLayout();
        try {
            disableButtonTransform(parentView);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * 时间选中回调
     */
    private void onTimeSelected(Date date, View view) {
        // The listener receives the library's Date together with the view passed to the callback.
        if (null != listener) {
            listener.onTimeSelect(date, view);
        }
    }

    /**
     * 显示时间选择弹窗
     */
    public void show() {
        // Only the first call builds the picker, and later calls show the same instance again.
        if (null == timePicker) {
            initPicker();
        }
        timePicker.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
