// Stand-in for the codbking DatePicker library (com.codbking.widget), which is not served:
// called with the date and time on the wheels whenever one of them turns.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
