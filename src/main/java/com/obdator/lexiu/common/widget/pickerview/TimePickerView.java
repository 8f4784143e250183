/*
 * Four NumberPicker wheels edit the month, day, hour and minute of one shared Calendar and hand
 * the result out as a Date. setTime loads the wheels from that Calendar, and the month wheel's
 * listener re-bounds the day wheel. onSubmit rebuilds a Date on a clone with seconds and
 * milliseconds zeroed.
 */
package com.obdator.lexiu.common.widget.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for month, day, hour and minute. The picked date keeps the year of the time set.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        MONTH_DAY_HOUR_MIN
    }

    /**
     * FIELDS, MIN and MAX are parallel by index; the month wheel shows 1 to 12 while
     * Calendar.MONTH counts from 0, so month values are shifted by one in setTime, updateDays and
     * onSubmit.
     */
    private static final int[] FIELDS = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final int[] MIN = {1, 1, 0, 0};
    private static final int[] MAX = {12, 31, 23, 59};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar calendar = Calendar.getInstance();
    private OnTimeSelectListener timeSelectListener;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        for (int i = 0; i < FIELDS.length; i++) {
            wheels[i] = addWheel();
            wheels[i].setMinValue(MIN[i]);
            wheels[i].setMaxValue(MAX[i]);
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        });
        setTime(new Date());
    }

    public void setTime(Date date) {
        calendar.setTime(date);
        wheels[0].setValue(calendar.get(Calendar.MONTH) + 1);
        // Re-bounds the day wheel before the loop sets the day, so a day such as 31 is set only
        // once the wheel allows it.
        updateDays();
        for (int i = 1; i < FIELDS.length; i++) {
            wheels[i].setValue(calendar.get(FIELDS[i]));
        }
    }

    /**
     * The day wheel ends at the last day of the picked month.
     */
    private void updateDays() {
        Calendar month = (Calendar) calendar.clone();
        // Day 1 goes in before the month: on the 31st, switching to a 30-day month would otherwise
        // roll the lenient Calendar into the month after and read that month's length.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.MONTH, wheels[0].getValue() - 1);
        wheels[1].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    @Override
    protected void onSubmit() {
        Calendar picked = (Calendar) calendar.clone();
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        // This follows the same reason as in updateDays; the loop then sets the day from its
        // wheel, whose maximum already fits the picked month.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            picked.set(FIELDS[i], wheels[i].getValue() - (i == 0 ? 1 : 0));
        }
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(picked.getTime());
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }
}
