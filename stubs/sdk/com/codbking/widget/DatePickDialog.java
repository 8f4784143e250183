// Stand-in for the codbking DatePicker library (com.codbking.widget), which is not served: a dialog
// with a title, the picked date and time shown in the message format, wheels for year (the start
// date's year plus and minus the year limit), month, day, hour and minute, and cancel / confirm
// buttons; confirming calls the OnSureLisener with the picked date and time.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Unlike the codbking library, which builds its dialog from its own wheel views and layout, this
 * class lays out platform NumberPicker wheels in code. The type passed to setType is ignored, so
 * the year, month, day, hour and minute wheels are all shown whatever type is set.
 */
public class DatePickDialog extends Dialog implements NumberPicker.OnValueChangeListener {

    private int yearLimit = 10;
    private Date startDate = new Date();
    private String title;
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private TextView messageText;
    private NumberPicker year, month, day, hour, minute;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** TYPE_ALL, the one type here: year to minute. */
    public void setType(DateType type) {
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setText(title);
        root.addView(titleText);
        messageText = new TextView(context);
        root.addView(messageText);
        LinearLayout wheels = new LinearLayout(context);
        year = addWheel(wheels, start.get(Calendar.YEAR) - yearLimit, start.get(Calendar.YEAR) + yearLimit, start.get(Calendar.YEAR));
        month = addWheel(wheels, 1, 12, start.get(Calendar.MONTH) + 1);
        day = addWheel(wheels, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
        hour = addWheel(wheels, 0, 23, start.get(Calendar.HOUR_OF_DAY));
        minute = addWheel(wheels, 0, 59, start.get(Calendar.MINUTE));
        root.addView(wheels);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(getSelectedDate());
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        showMessage();
    }

    private NumberPicker addWheel(LinearLayout wheels, int min, int max, int value) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setOnValueChangedListener(this);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // the days of the month picked
        Calendar month1st = Calendar.getInstance();
        month1st.clear();
        month1st.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(month1st.getActualMaximum(Calendar.DAY_OF_MONTH));
        showMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(getSelectedDate());
        }
    }

    private void showMessage() {
        messageText.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(getSelectedDate()));
    }

    private Date getSelectedDate() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return picked.getTime();
    }
}
