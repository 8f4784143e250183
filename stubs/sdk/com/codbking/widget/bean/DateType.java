// Stand-in for the codbking DatePicker library (com.codbking.widget), which is not served:
// which wheels the dialog shows; TYPE_ALL is year, month, day, hour and minute.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_ALL
}
