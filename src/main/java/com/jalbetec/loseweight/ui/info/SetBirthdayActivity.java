/*
 * Collects the user's birth date on a screen of three number pickers for day, month and year, and
 * shows a boy or girl image chosen by the "isBoy" intent extra. After the views are bound, init
 * sets up the pickers and attaches one shared listener to the year and month pickers, which keeps
 * the day picker's upper bound in step with the chosen month and year. When the Next menu item is
 * chosen, the three picker values are copied into the birth fields. They are stored on MApp.me as
 * a "yyyy-MM-dd" string plus a whole-year age, and the height and weight screen is started.
 */
package com.jalbetec.loseweight.ui.info;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.jalbetec.loseweight.R;
import com.jalbetec.loseweight.app.MApp;
import com.jalbetec.loseweight.ui.base.MBaseActivity;
import com.selrelio.android.device.ActivityStack;
import com.selrelio.android.ui.widget.numberpicker.NumberPicker;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_birthday)
public class SetBirthdayActivity extends MBaseActivity {
    @ViewById(R.id.img_sex)
    ImageView imgSex;

    /**
     * Filled by initPickers, so none of the listener or menu code may run before init has run.
     */
    NumberPicker dayPicker = null;
    NumberPicker monthPicker = null;
    NumberPicker yearPicker = null;
    boolean isBoy;
    /**
     * Birth fields hold the picker values only from the moment Next is chosen; until then they
     * stay 0.
     */
    int birthDay = 0;
    int birthMonth = 0;
    int birthYear = 0;

    /**
     * Shared by the year and month pickers, and it branches on which picker fired. It only ever
     * changes the day picker's maximum, never its current value directly.
     */
    NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            // A year change matters only in February, the one month whose length depends on the
            // year; for example, moving from 2000 to 2001 drops the day limit from 29 to 28.
            if (picker.getId() == R.id.np_year) {
                if (monthPicker.getValue() == 2) {
                    if (isLeapYear(yearPicker.getValue())) {
                        dayPicker.setMaxValue(29);
                    } else {
                        dayPicker.setMaxValue(28);
                    }
                }
            } else if (picker.getId() == R.id.np_month) {
                // Months 1, 3, 5, 7, 8, 10 and 12 have 31 days, February has 28 or 29, and the
                // default covers April, June, September and November with 30.
                switch (newVal) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        dayPicker.setMaxValue(31);
                        break;
                    case 2:
                        if (isLeapYear(yearPicker.getValue())) {
                            dayPicker.setMaxValue(29);
                        } else {
                            dayPicker.setMaxValue(28);
                        }
                        break;
                    default:
                        dayPicker.setMaxValue(30);
                        break;
                }
            }
        }
    };

    /**
     * Gregorian rule: years divisible by 4 but not by 100 are leap years, and so are years
     * divisible by 400. For example, 1996 is true, 1900 is false and 2000 is true through the
     * second test.
     */
    private boolean isLeapYear(int year) {
        if (year % 4 == 0 && year % 100 != 0) {
            return true;
        } else if (year % 400 == 0) {
            return true;
        }
        return false;
    }

    /**
     * Year runs from 1930 to the current calendar year and starts at 1990, while month and day
     * start at today's month and date. The day maximum must be set before the day value, so
     * today's date lies within the allowed range.
     */
    private void initPickers() {
        dayPicker = (NumberPicker) findViewById(R.id.np_day);
        monthPicker = (NumberPicker) findViewById(R.id.np_month);
        yearPicker = (NumberPicker) findViewById(R.id.np_year);
        yearPicker.setOnValueChangedListener(onValueChangeListener);
        monthPicker.setOnValueChangedListener(onValueChangeListener);
        Calendar c = Calendar.getInstance();
        yearPicker.setMaxValue(c.get(Calendar.YEAR));
        yearPicker.setMinValue(1930);
        yearPicker.setFocusable(true);
        yearPicker.setFocusableInTouchMode(true);
        yearPicker.setValue(1990);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setFocusable(true);
        monthPicker.setFocusableInTouchMode(true);
        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        // Setting a value does not fire the listener, so the day bound is set here for the month
        // shown in the year shown.
        dayPicker.setMaxValue(new java.util.GregorianCalendar(1990, c.get(Calendar.MONTH), 1).getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setMinValue(1);
        dayPicker.setFocusable(true);
        dayPicker.setFocusableInTouchMode(true);
        dayPicker.setValue(c.get(Calendar.DATE));
    }

    /**
     * Month and day are zero-padded to two digits; for example, year 1990, month 3 and day 7 give
     * "1990-03-07".
     */
    private String formatBirthday() {
        StringBuffer date = new StringBuffer();
        date.append(String.format("%d-%02d-%02d", birthYear, birthMonth, birthDay));
        return date.toString();
    }

    @AfterViews
    public void init() {
        ActivityStack.pushActivity(this);
        titleView.setText(R.string.birthday);
        // A missing extra counts as a boy.
        isBoy = getIntent().getBooleanExtra("isBoy", true);
        imgSex.setImageResource(isBoy ? R.drawable.img_boy : R.drawable.img_girl);
        initPickers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        int id = item.getItemId();

        // Values are read from the pickers only here, so the last visible selection is what gets
        // saved.
        if (id == R.id.action_next) {
            flag = true;
            birthYear = yearPicker.getValue();
            birthMonth = monthPicker.getValue();
            birthDay = dayPicker.getValue();
            if (null != MApp.me) {
                MApp.me.setBirthday(formatBirthday());
                Calendar c = Calendar.getInstance();
                // Age is the current year minus the birth year, with no regard to month or day, so
                // a birth year of 1990 gives the same age all through any given year.
                MApp.me.setAge(c.get(Calendar.YEAR) - birthYear);
            }
            // The next screen is started even when MApp.me is null, in which case nothing is
            // saved.
            startActivity(new Intent(this, SetHeightWeightActivity_.class));
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
