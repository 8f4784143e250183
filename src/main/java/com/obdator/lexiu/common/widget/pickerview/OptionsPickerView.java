/*
 * Builds a three-level cascade of day, hour and minute choices and shows it on three NumberPicker
 * wheels, where each wheel's value is an index into its level's list. init must run first: it
 * fills the lists and the wheels. The change listeners on the first two wheels look items up by
 * index, so before init they would hit empty lists.
 */
package com.obdator.lexiu.common.widget.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Three linked wheels: a day, an hour of that day and a minute of that hour. The day's value
 * ("yyyy-MM-dd") and the hour and minute names ("HH点", "mm分") join to "yyyy-MM-ddHH点mm分".
 */
public class OptionsPickerView extends BasePickerView {

    private static final int DAYS = 3;
    private static final int MINUTE_STEP = 10;

    /**
     * The three lists are parallel by index: options2Items.get(d) holds day d's hours and
     * options3Items.get(d).get(h) holds that hour's minutes, so wheel values double as indexes.
     */
    private final List<OptionItem> options1Items = new ArrayList<>();
    private final List<List<OptionItem>> options2Items = new ArrayList<>();
    private final List<List<List<OptionItem>>> options3Items = new ArrayList<>();
    private final NumberPicker wheel1, wheel2, wheel3;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        // Refills the hours for the new day, then the minutes, using wheel2's value after that
        // refill; the order matters because the minute list is looked up by the current hour
        // index.
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel2, names(options2Items.get(newVal)));
                fill(wheel3, names(options3Items.get(newVal).get(wheel2.getValue())));
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheel3, names(options3Items.get(wheel1.getValue()).get(newVal)));
            }
        });
    }

    /**
     * Fills the wheels with the days from today on, each with all its hours and minutes.
     */
    public void init() {
        List<OptionItem> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hours.add(new OptionItem(String.format(Locale.US, "%02d点", h), String.format(Locale.US, "%02d", h)));
        }
        List<OptionItem> minutes = new ArrayList<>();
        // With MINUTE_STEP 10 the loop runs m = 0, 10, 20, 30, 40, 50, giving six entries.
        for (int m = 0; m < 60; m += MINUTE_STEP) {
            minutes.add(new OptionItem(String.format(Locale.US, "%02d分", m), String.format(Locale.US, "%02d", m)));
        }
        SimpleDateFormat value = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat name = new SimpleDateFormat("MM月dd日", Locale.US);
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < DAYS; d++) {
            options1Items.add(new OptionItem(name.format(day.getTime()), value.format(day.getTime())));
            // Every day shares the same hours list object and every hour the same minutes list, so
            // changing one through the getters changes all of them.
            options2Items.add(hours);
            List<List<OptionItem>> dayMinutes = new ArrayList<>();
            for (int h = 0; h < hours.size(); h++) {
                dayMinutes.add(minutes);
            }
            options3Items.add(dayMinutes);
            // Calendar.add carries over into the next month and year, so the day after the last of
            // a month is the first of the next.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        fill(wheel1, names(options1Items));
        fill(wheel2, names(options2Items.get(0)));
        fill(wheel3, names(options3Items.get(0).get(0)));
    }

    /**
     * Array index i matches list index i, which lets a wheel value index back into the lists; an
     * empty list gives an empty array.
     */
    private static String[] names(List<OptionItem> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getName();
        }
        return names;
    }

    @Override
    protected void onSubmit() {
        if (optionsSelectListener != null) {
            // Passes the three indexes, not the items; the receiver maps them through the getters,
            // e.g. (1, 9, 3) is tomorrow, 09点, 30分.
            optionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    public List<OptionItem> getOptions1Items() {
        return options1Items;
    }

    public List<List<OptionItem>> getOptions2Items() {
        return options2Items;
    }

    public List<List<List<OptionItem>>> getOptions3Items() {
        return options3Items;
    }
}
