/*
 * Shows three wheels for year, month and day: the year wheel spans the range's start and end
 * years, while month and day always list 1-12 and 1-31. Range limits and real month lengths are
 * applied only in onConfirm, which corrects the picked date and passes zero-padded strings to the
 * listener.
 */
package com.midalio.android.fate_it.ui.custom.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Year, month and day wheels within a range; confirm reports the date (month 1-12).
 */
public class DatePickerDialog extends WheelPickerDialog {

    public interface DateSetListener {
        void onDateSet(String year, String month, String day);
    }

    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = Calendar.getInstance().get(Calendar.YEAR), endMonth = 12, endDay = 31;
    private int year = 1990, month = 1, day = 1;
    private DateSetListener listener;
    private WheelView yearWheel, monthWheel, dayWheel;

    public DatePickerDialog(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setLabelVisible(boolean visible) {
    }

    public void setOnDatePickListener(DateSetListener listener) {
        this.listener = listener;
    }

    private static List<String> range(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Pads values below 10 to two digits, e.g. range(1, 3) gives "01", "02", "03".
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        yearWheel = newWheel();
        // The index is year minus startYear, with year capped at endYear and the result floored at
        // 0: a year 20 above startYear gives index 20, and a year before startYear gives 0.
        yearWheel.setItems(range(startYear, endYear), Math.max(0, Math.min(year, endYear) - startYear));
        monthWheel = newWheel();
        monthWheel.setItems(range(1, 12), month - 1);
        dayWheel = newWheel();
        dayWheel.setItems(range(1, 31), day - 1);
        row.addView(yearWheel, wheelParams());
        row.addView(monthWheel, wheelParams());
        row.addView(dayWheel, wheelParams());
    }

    @Override
    protected void onConfirm() {
        int y = startYear + yearWheel.getSelectedIndex();
        int m = monthWheel.getSelectedIndex() + 1;
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, and day 1 keeps set from rolling into the next month
        // before the maximum is read; a picked day 31 in a 30-day month becomes 30.
        calendar.set(y, m - 1, 1);
        int d = Math.min(dayWheel.getSelectedIndex() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Only the first and last years of the range are checked; there, a date outside the range
        // takes the range's start or end month and day. For example, month 3, day 20 in startYear
        // with a start of month 5, day 10 becomes 5/10.
        if (y == startYear && (m < startMonth || (m == startMonth && d < startDay))) {
            m = startMonth;
            d = startDay;
        }
        if (y == endYear && (m > endMonth || (m == endMonth && d > endDay))) {
            m = endMonth;
            d = endDay;
        }
        if (listener != null) {
            listener.onDateSet(String.valueOf(y), m < 10 ? "0" + m : String.valueOf(m), d < 10 ? "0" + d : String.valueOf(d));
        }
    }
}
