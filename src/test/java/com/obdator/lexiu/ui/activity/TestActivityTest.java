/*
 * Drives TestActivity under Robolectric: tapping a text field opens a wheel picker, spin sets each
 * NumberPicker inside the wheels container by its position, and submit writes the formatted choice
 * back into the tapped field and removes the wheels. The back key must close an open picker
 * without finishing the activity.
 */
package com.obdator.lexiu.ui.activity;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class TestActivityTest extends AppTestBase {

    /**
     * Sets the wheels left to right, with values[i] going to child i. The order must match the
     * wheel order in the container, and every child is cast to NumberPicker.
     */
    private static void spin(TestActivity activity, int... values) {
        ViewGroup wheels = (ViewGroup) activity.findViewById(R.id.picker_wheels);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
    }

    @Test
    public void pickersWriteTheirValueAndBackClosesThem() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        TextView timeText = (TextView) activity.findViewById(R.id.tvTime);
        TextView optionsText = (TextView) activity.findViewById(R.id.tvOptions);

        timeText.performClick();
        spin(activity, 3, 15, 9, 5);
        activity.findViewById(R.id.picker_submit).performClick();
        // The four wheels 3, 15, 9, 5 give month 03, day 15 and 09:05. The year has no wheel, so
        // the expected text takes the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-03-15 09:05", timeText.getText().toString());
        assertNull(activity.findViewById(R.id.picker_wheels));

        optionsText.performClick();
        spin(activity, 1, 8, 3);
        activity.findViewById(R.id.picker_submit).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Wheels 1, 8, 3 produce tomorrow's date followed by 08点30分. The expected date is built
        // the same way, so the test holds on any day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + "08点30分",
                optionsText.getText().toString());

        optionsText.performClick();
        assertNotNull(activity.findViewById(R.id.picker_wheels));
        // Back while a picker is open only closes the picker, and the activity must not start
        // finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(activity.findViewById(R.id.picker_wheels));
        assertFalse(activity.isFinishing());
    }
}
