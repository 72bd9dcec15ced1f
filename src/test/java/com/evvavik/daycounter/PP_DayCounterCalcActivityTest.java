/*
 * Each test builds the screen from an intent that carries only a "type" extra and sets the pickers
 * with updateDate. It compares the result text with a split computed by Period, so the expected
 * values follow today's date.
 */
package com.evvavik.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;

/**
 * Jobs 2 to 4: each counter type calculates, clears, and Back first clears a shown result.
 */
@RunWith(RobolectricTestRunner.class)
public class PP_DayCounterCalcActivityTest {

    private static PP_DayCounterCalcActivity startCalc_method(int type) {
        Intent _intent = new Intent().putExtra("type", type);
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        return Robolectric.buildActivity(PP_DayCounterCalcActivity.class, _intent).setup().get();
    }

    private static void pickDate_method(DatePicker picker, LocalDate date) {
        // DatePicker months start at 0 and LocalDate months at 1, hence the minus one: 1 March
        // becomes month 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    }

    private static String split_method(LocalDate start, LocalDate end) {
        Period _period = Period.between(start, end);
        // Builds the same "x years, y months, z days" text the screen shows, e.g. "1 years, 0
        // months, 1 days", with no singular forms.
        return _period.getYears() + " years, " + _period.getMonths() + " months, " + _period.getDays() + " days";
    }

    /** Checks that Back clears a shown result and stays, and that the next Back leaves. */
    private static void pressBackTwice_method(PP_DayCounterCalcActivity calc, TextView result) {
        // Calculates first so that a result is on screen for the first Back to clear, using
        // whatever the pickers hold at that point.
        calc.findViewById(R.id.date_calculation_calculate_btn).performClick();
        calc.onBackPressed();
        assertEquals("", result.getText().toString());
        assertFalse(calc.isFinishing());
        calc.onBackPressed();
        assertTrue(calc.isFinishing());
    }

    @Test
    public void daysPassedSinceAPastDate() {
        PP_DayCounterCalcActivity _calc = startCalc_method(1);
        DatePicker _picker = _calc.findViewById(R.id.date_calculation_datepicker_start);
        TextView _result = _calc.findViewById(R.id.date_calculation_result);
        // Read before picking, so the year the picker started with can be compared after Clear.
        int _initialYear = _picker.getYear();
        // The expected text is recomputed by split_method and not written as 6, 10, 27, because
        // Period.between need not give back the amounts subtracted when month lengths differ.
        LocalDate _start = LocalDate.now().minusYears(6).minusMonths(10).minusDays(27);

        pickDate_method(_picker, _start);
        _calc.findViewById(R.id.date_calculation_calculate_btn).performClick();
        assertEquals(split_method(_start, LocalDate.now()), _result.getText().toString());
        assertTrue(_calc.findViewById(R.id.date_calculation_save_btn).isEnabled());

        _calc.findViewById(R.id.date_calculation_clear_btn).performClick();
        assertEquals("", _result.getText().toString());
        assertEquals(_initialYear, _picker.getYear());
        assertFalse(_calc.findViewById(R.id.date_calculation_save_btn).isEnabled());

        pressBackTwice_method(_calc, _result);
    }

    @Test
    public void daysLeftUntilAFutureDate() {
        PP_DayCounterCalcActivity _calc = startCalc_method(2);
        // Type 2 takes its one date, the end date, from the picker with the start id.
        DatePicker _picker = _calc.findViewById(R.id.date_calculation_datepicker_start);
        TextView _result = _calc.findViewById(R.id.date_calculation_result);
        LocalDate _end = LocalDate.now().plusYears(1).plusMonths(2).plusDays(3);

        pickDate_method(_picker, _end);
        _calc.findViewById(R.id.date_calculation_calculate_btn).performClick();
        assertEquals(split_method(LocalDate.now(), _end), _result.getText().toString());

        _calc.findViewById(R.id.date_calculation_clear_btn).performClick();
        assertEquals("", _result.getText().toString());
        assertEquals(LocalDate.now().getYear(), _picker.getYear());

        pressBackTwice_method(_calc, _result);
    }

    @Test
    public void daysBetweenTwoDates() {
        PP_DayCounterCalcActivity _calc = startCalc_method(3);
        DatePicker _startPicker = _calc.findViewById(R.id.date_calculation_datepicker_start);
        DatePicker _endPicker = _calc.findViewById(R.id.date_calculation_datepicker_end);
        // Type 3 writes its result to a view of its own, which pressBackTwice_method then checks.
        TextView _result = _calc.findViewById(R.id.date_calculation_result_typ3);

        pickDate_method(_startPicker, LocalDate.of(2019, 2, 28));
        pickDate_method(_endPicker, LocalDate.of(2020, 2, 29));
        _calc.findViewById(R.id.date_calculation_calculate_btn).performClick();
        // 2019-02-28 plus one year is 2020-02-28, and one more day reaches the leap day, giving 1
        // year, 0 months, 1 day.
        assertEquals("1 years, 0 months, 1 days", _result.getText().toString());

        _calc.findViewById(R.id.date_calculation_clear_btn).performClick();
        assertEquals("", _result.getText().toString());
        assertEquals(LocalDate.now().getYear(), _startPicker.getYear());
        assertEquals(LocalDate.now().getYear(), _endPicker.getYear());

        pressBackTwice_method(_calc, _result);
    }
}
