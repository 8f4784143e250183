// Stand-in for the codbking DatePicker library (com.codbking.widget), which is not served:
// called with the date and time picked when the dialog is confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
