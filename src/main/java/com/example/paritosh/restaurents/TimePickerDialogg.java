/*
 * A time picker dialog that keeps the selection at or after a lower bound. setMin stores the
 * bound, and onTimeChanged moves any earlier time back to it. Before setMin, the bound of -1:-1
 * lets every time through.
 */
package com.example.paritosh.restaurents;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A time picker that, once setMin has been called, turns back any time earlier than the minimum.
 */
public class TimePickerDialogg extends TimePickerDialog {

    private int minHour = -1;
    private int minMinute = -1;

    public TimePickerDialogg(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    public void setMin(int hour, int minute) {
        minHour = hour;
        minMinute = minute;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // With a minimum of 14:30, for example, 14:10 and 13:50 are moved back to 14:30, while
        // 14:45 passes.
        if (hourOfDay < minHour || (hourOfDay == minHour && minute < minMinute)) {
            updateTime(minHour, minMinute);
        } else {
            super.onTimeChanged(view, hourOfDay, minute);
        }
    }
}
