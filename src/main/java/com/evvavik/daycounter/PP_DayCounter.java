package com.evvavik.daycounter;

import android.content.Context;
import android.content.Intent;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;

/**
 * @class PP_DayCounter
 * @brief The date interval of one counter.
 *
 *        Type 1 counts the days passed from the start date to today,
 *        type 2 the days to come from today to the end date,
 *        type 3 the days from the start date to the end date.
 *        Months are 1-based.
 */
public class PP_DayCounter {

    private Context m_context;
    private long m_id;
    private String m_counterName;
    private int m_type;
    private int m_startYear, m_startMonth, m_startDay, m_endYear, m_endMonth, m_endDay;
    /**
     * The total and the three split fields stay zero until calculateDateInterval_method runs.
     */
    private long m_allDaysPass;
    private int m_yearsPass, m_monthsPass, m_daysPass;

    public PP_DayCounter(){
    }

    public PP_DayCounter(int type, int sYear, int sMonth, int sDay, int eYear, int eMonth, int eDay){
        setStartAndEndDates_method(type, sYear, sMonth, sDay, eYear, eMonth, eDay);
    }

    public void setStartAndEndDates_method(int type, int sYear, int sMonth, int sDay, int eYear, int eMonth, int eDay){
        m_type = type;
        m_startYear = sYear;
        m_startMonth = sMonth;
        m_startDay = sDay;
        m_endYear = eYear;
        m_endMonth = eMonth;
        m_endDay = eDay;
    }

    /**
     * The context the text methods read their string resources from.
     * @param context the application context
     */
    public void setContext_method(Context context){
        m_context = context;
    }

    /**
     * This method counts the calendar days of the interval, and splits it
     * into whole years, whole months and the remaining days.
     * Type 1 ignores the end fields and type 2 the start fields: today stands in for them.
     */
    public void calculateDateInterval_method(){
        // Today is read once, so start and end use the same day even if the clock passes midnight
        // during the call.
        LocalDate _today = LocalDate.now();
        // LocalDate.of throws for out-of-range fields such as month 0. Type 2 never reads the
        // start fields, so a type 2 counter saved with start 0/0/0 still calculates.
        LocalDate _start = (m_type == 2) ? _today : LocalDate.of(m_startYear, m_startMonth, m_startDay);
        LocalDate _end = (m_type == 1) ? _today : LocalDate.of(m_endYear, m_endMonth, m_endDay);

        // Months and years come first and the rest is days. For example, 2020-01-31 to 2020-03-01
        // gives 1 month (Jan 31 clamps to Feb 29) plus 1 day. If the end is before the start, all
        // parts come out negative.
        Period _period = Period.between(_start, _end);
        m_yearsPass = _period.getYears();
        m_monthsPass = _period.getMonths();
        m_daysPass = _period.getDays();
        // The end day is not counted: the same date gives 0, and 2020-01-31 to 2020-03-01 gives
        // 30.
        m_allDaysPass = ChronoUnit.DAYS.between(_start, _end);
    }

    /**
     * @return the interval split into years, months and days, e.g. "6 years, 10 months, 27 days"
     */
    @Override
    public String toString(){
        // setContext_method must be called first, or m_context is null.
        return m_context.getString(R.string.str_date_counter_split, m_yearsPass, m_monthsPass, m_daysPass);
    }

    /**
     * @return the total days in the type's words, then the split,
     *         e.g. "2523 days passed (6 years, 10 months, 27 days)"
     */
    public String toStringDetail_method(){
        // Any type other than 1 or 2 gets the type 3 wording.
        int _detailStr = R.string.str_date_counter_type_3_detail;
        if(m_type == 1){
            _detailStr = R.string.str_date_counter_type_1_detail;
        }else if(m_type == 2){
            _detailStr = R.string.str_date_counter_type_2_detail;
        }
        return m_context.getString(_detailStr, m_allDaysPass, toString());
    }

    public void setCounterName_method(String name){
        m_counterName = name;
    }

    public String getCounterName_method(){
        return m_counterName;
    }

    public void setId_method(long id){
        m_id = id;
    }

    public long getId_method(){
        return m_id;
    }

    public int getCounterType_method(){
        return m_type;
    }

    /**
     * @return a new Intent holding the counter's id, name, type and dates,
     *         under the keys that the show and save screens read back
     */
    public Intent putDataCounterIntoIntent_method(){
        // The key names must match the ones the show and save screens read back.
        Intent _dcIntent = new Intent();
        _dcIntent.putExtra("id", m_id);
        _dcIntent.putExtra("name", m_counterName);
        _dcIntent.putExtra("type", m_type);
        _dcIntent.putExtra("sYear", m_startYear);
        _dcIntent.putExtra("sMonth", m_startMonth);
        _dcIntent.putExtra("sDay", m_startDay);
        _dcIntent.putExtra("eYear", m_endYear);
        _dcIntent.putExtra("eMonth", m_endMonth);
        _dcIntent.putExtra("eDay", m_endDay);
        return _dcIntent;
    }
}
