/*
 * Receives the date chosen in the draft editor's picker, stores year, month and day on the
 * activity, and shows the formatted date.
 */
package com.selnodex.esmsscheduler;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.selnodex.esmsscheduler.model.ContactHelper;

import java.util.Calendar;

class DraftDateSetListener implements DatePickerDialog.OnDateSetListener {
    final EditDraftAndScheduleActivity activity;

    DraftDateSetListener(EditDraftAndScheduleActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.year = year;
        activity.month = month;
        activity.day = day;
        // Time-of-day fields keep the current clock; month passes straight through, since the
        // picker and Calendar both count from 0 (March is 2).
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, activity.year);
        c.set(Calendar.MONTH, activity.month);
        c.set(Calendar.DAY_OF_MONTH, activity.day);
        activity.title = ContactHelper.formatFullDate(c);
        activity.dateText.setText(activity.title);
    }
}
