/*
 * Wraps one DatePickerDialog that opens on today's date; init must run before show, because show
 * otherwise calls a null dialog. The chosen date goes to the listener together with the index
 * given at construction, so one listener can tell two pickers apart.
 */
package com.jalnevik.wwhome.my.popup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks one date, "yyyy-MM-dd"; index 0 is the start of a range, 1 its end.
 */
public class DatePickerPopup {
    private Activity activity;
    private int index;
    private DatePickerDialog dialog;
    private DateSelectListener listener;

    public DatePickerPopup(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void init() {
        Calendar today = Calendar.getInstance();
        dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // With no listener set, the picked date is dropped.
                if (listener != null) {
                    // DatePicker months count from 0, hence month + 1; for example month 11 with
                    // day 3 is written as "-12-03", with the year padded to four digits.
                    listener.onDateSelected(index, String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Every index other than 0 gets the end title.
        dialog.setTitle(index == 0 ? "开始时间" : "结束时间");
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface DateSelectListener {
        void onDateSelected(int index, String date);
    }
}
