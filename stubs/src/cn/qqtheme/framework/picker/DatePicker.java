/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework): a small working replacement written for
 * this app; not the library's code.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels limited to a date range; 确定 reports the date as strings
 * ("1980", "01", "09": month and day zero-padded to two digits).
 */
public class DatePicker extends WheelPicker {

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear;
    private int endMonth = 12;
    private int endDay = 31;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private boolean resetWhileWheel = true;
    private String yearLabel = "年";
    private String monthLabel = "月";
    private String dayLabel = "日";
    private OnDatePickListener onDatePickListener;

    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        startYear = 1900;
        endYear = today.get(Calendar.YEAR) + 50;
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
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
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** true: turning a wheel moves the wheels after it back to their first value. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setLabel(String year, String month, String day) {
        yearLabel = year;
        monthLabel = month;
        dayLabel = day;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    public String getSelectedYear() {
        readWheels();
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        readWheels();
        return fillZero(selectedMonth);
    }

    public String getSelectedDay() {
        readWheels();
        return fillZero(selectedDay);
    }

    private static String fillZero(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int firstMonth(int year) {
        return year == startYear ? Math.max(1, startMonth) : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? Math.min(12, endMonth) : 12;
    }

    private int firstDay(int year, int month) {
        return year == startYear && month == startMonth ? Math.max(1, startDay) : 1;
    }

    private int lastDay(int year, int month) {
        int days = daysIn(year, month);
        return year == endYear && month == endMonth ? Math.min(days, endDay) : days;
    }

    /** Puts the selection inside the range. */
    private void clampSelection() {
        if (endYear < startYear) {
            endYear = startYear;
        }
        selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
        selectedMonth = Math.max(firstMonth(selectedYear), Math.min(lastMonth(selectedYear), selectedMonth));
        selectedDay = Math.max(firstDay(selectedYear, selectedMonth),
                Math.min(lastDay(selectedYear, selectedMonth), selectedDay));
    }

    private static String[] range(int from, int to, boolean pad) {
        int count = Math.max(0, to - from + 1);
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = pad ? fillZero(from + i) : String.valueOf(from + i);
        }
        return values;
    }

    @Override
    protected View makeCenterView() {
        clampSelection();
        LinearLayout row = newColumnsRow();
        yearWheel = newWheel(range(startYear, endYear, false), selectedYear - startYear);
        monthWheel = newWheel(new String[0], 0);
        dayWheel = newWheel(new String[0], 0);
        fillMonthWheel();
        fillDayWheel();
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = startYear + newVal;
                if (resetWhileWheel) {
                    selectedMonth = firstMonth(selectedYear);
                    selectedDay = 1;
                }
                clampSelection();
                fillMonthWheel();
                fillDayWheel();
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = firstMonth(selectedYear) + newVal;
                if (resetWhileWheel) {
                    selectedDay = 1;
                }
                clampSelection();
                fillDayWheel();
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = firstDay(selectedYear, selectedMonth) + newVal;
            }
        });
        addColumn(row, yearWheel, yearLabel);
        addColumn(row, monthWheel, monthLabel);
        addColumn(row, dayWheel, dayLabel);
        return row;
    }

    private void fillMonthWheel() {
        int first = firstMonth(selectedYear);
        setWheelValues(monthWheel, range(first, lastMonth(selectedYear), true), selectedMonth - first);
    }

    private void fillDayWheel() {
        int first = firstDay(selectedYear, selectedMonth);
        setWheelValues(dayWheel, range(first, lastDay(selectedYear, selectedMonth), true), selectedDay - first);
    }

    /** Takes the values the wheels show now (also when they were set without a change event). */
    private void readWheels() {
        if (yearWheel == null) {
            clampSelection();
            return;
        }
        selectedYear = startYear + yearWheel.getValue();
        selectedMonth = firstMonth(selectedYear) + monthWheel.getValue();
        clampSelection();
        selectedDay = firstDay(selectedYear, selectedMonth) + dayWheel.getValue();
        clampSelection();
    }

    @Override
    protected void onSubmit() {
        readWheels();
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(
                    String.valueOf(selectedYear), fillZero(selectedMonth), fillZero(selectedDay));
        }
    }
}
