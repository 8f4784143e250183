/*
 * Demonstrates two picker dialogs. Tapping the time text opens a month-day-hour-minute picker, and
 * the chosen Date is written back formatted. Tapping the options text opens a three-level options
 * picker, and the selected indices become one joined string. Both pickers are built once in
 * onCreate and kept in fields, so the back-key handler can close them before the activity handles
 * back itself.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.widget.pickerview.OptionsPickerView;
import com.obdator.lexiu.common.widget.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestActivity extends TitleBackActivity {
    private TextView timeText, optionsText;
    TimePickerView timePicker;
    OptionsPickerView optionsPicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tets);
        timeText = (TextView) findViewById(R.id.tvTime);
        optionsText = (TextView) findViewById(R.id.tvOptions);

        //月日时分
        timePicker = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        //设置初始值
        timePicker.setTime(new Date());
        //设置时间不可循环
        timePicker.setCyclic(false);
        //设置可以取消
        timePicker.setCancelable(true);
        // Runs after the user confirms a time, and the Date is shown through formatDate. For
        // example, 14:07 on 5 March appears with its year followed by -03-05 14:07.
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                timeText.setText(formatDate(date));
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.show();
            }
        });


        optionsPicker = new OptionsPickerView(this);
        optionsPicker.init();
        // The indices address nested lists: options1 picks the first level, options1 then option2
        // pick the second, and all three pick the third. The three parts are joined with no
        // separator, using getValue for the first level and getName for the others.
        optionsPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener(){
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = optionsPicker.getOptions1Items().get(options1).getValue()
                        +optionsPicker.getOptions2Items().get(options1).get(option2).getName()
                        +optionsPicker.getOptions3Items().get(options1).get(option2).get(options3).getName();
                optionsText.setText(tx);
            }
        });
        optionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPicker.show();
            }
        });
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the 24-hour HH and the two-digit MM month.
     */
    public static String formatDate(Date date){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }


    /**
     * While either picker is open, back dismisses both and consumes the key, so the activity does
     * not finish under a dialog. Otherwise the key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK){
            if (optionsPicker.isShowing()||timePicker.isShowing()){
                optionsPicker.dismiss();
                timePicker.dismiss();
                return true;
            }else if(timePicker.isShowing()){
                timePicker.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
