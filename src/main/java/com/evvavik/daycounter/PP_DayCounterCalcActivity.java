/*
 * Lets the user pick dates for one of three counter types, read from the launching intent's "type"
 * extra, hands them to a PP_DayCounter to compute the interval, and shows the result. onCreate
 * must run first: it binds the views, sets up the date pickers for the type and, for types 1 and
 * 2, keeps the first shown picker date in the end or start fields. calculateDate_method reads the
 * pickers into those fields and fills the result views. clearDate_method and onBackPressed reset
 * the screen, and saveDateCounterInDB_method forwards the stored dates to
 * PP_SaveDateCounterActivity. The picker listeners share the back flag and button states with
 * these methods, so any date change throws away a shown result.
 */
package com.evvavik.daycounter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * @class PP_DayCounterCalcActivity
 * @brief This class shows the user interface,
 *        where the user can set dates and calculate
 *        with for them
 */
public class PP_DayCounterCalcActivity extends AppCompatActivity {
    /*
    * PRIVATE ATTRIBUTES
    * */
    private DatePicker m_datePicker;
    private DatePicker m_endDatePicker;
    /**
     * The month fields hold 1 to 12 while DatePicker uses 0 to 11, so reads from a picker add 1
     * and writes to a picker subtract 1.
     */
    private int m_startYear;
    private int m_endYear;
    private int m_actualYear;
    private int m_startMonth;
    private int m_endMonth;
    private int m_actualMonth;
    private int m_startDay;
    private int m_endDay;
    private int m_actualDay;
    /**
     * Taken when the activity object is created; types 1 and 2 use it as a picker limit, and type
     * 3 parses today's fields out of it.
     */
    private Date m_actualDate = new Date();
    private TextView m_dateCalculationResult;
    private TextView m_dateCalculationResultType3;
    private TextView m_dateCalculationTitle;
    private PP_DayCounter m_dateCounter;
    private Button m_clearBtn;
    private Button m_saveBtn;
    /**
     * Stays 0 until onCreate reads the intent extra; only 1, 2 and 3 select a setup branch.
     */
    private int m_type = 0;
    private Intent m_gotoSaveDateCounter;
    //This attribute is needed to clear the result screen before back,
    //otherwise the app will jump one back
    private boolean m_resultToClearBeforeBack = false;

    /*
* The system calls this method when activity starts,
* and here is were we set everything up
 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter_calc);

        m_clearBtn = findViewById(R.id.date_calculation_clear_btn);
        // Clear and save start disabled because there is no result or changed date yet.
        m_clearBtn.setEnabled(false);

        m_saveBtn = findViewById(R.id.date_calculation_save_btn);
        m_saveBtn.setEnabled(false);

        m_datePicker = findViewById(R.id.date_calculation_datepicker_start);
        m_endDatePicker = findViewById(R.id.date_calculation_datepicker_end);

        m_dateCalculationTitle = findViewById(R.id.date_calculation_info);
        m_dateCalculationResult = findViewById(R.id.date_calculation_result);
        m_dateCalculationResultType3 = findViewById(R.id.date_calculation_result_typ3);

        m_dateCalculationResult.setText("");
        m_dateCalculationResultType3.setText("");

        /*Instancing the Date Calculator Helper Object*/
        m_dateCounter = new PP_DayCounter();
        /*Getting the context into the Date Calculator Helper Object,
        * because if not When I show Toast in my Date Calculator Helper Object
        * it will crash, because "not instantiated instance of context"*/
        m_dateCounter.setContext_method(getApplicationContext());

        //Checking wich calculation type is choosen by the user
        m_type = getIntent().getIntExtra("type",0);

        //Restricting the date pickers
        if(m_type == 1){
            // Type 1 forbids dates after now. The picker's current date is then kept in the end
            // fields, which calculateDate_method sends unchanged as the end of the interval and
            // clearDate_method uses to reset the picker.
            m_datePicker.setMaxDate(m_actualDate.getTime());
            m_endYear = m_datePicker.getYear();
            m_endMonth = m_datePicker.getMonth() + 1;
            m_endDay = m_datePicker.getDayOfMonth();
            // init sets the same date again only to attach the listener. Any change drops the
            // shown result, allows clearing, blocks saving until the next calculation and lets
            // Back leave again.
            m_datePicker.init(m_endYear,m_endMonth - 1,m_endDay,
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            m_dateCalculationResult.setText("");
                            m_clearBtn.setEnabled(true);
                            m_saveBtn.setEnabled(false);
                            m_resultToClearBeforeBack = false;
                        }
                    });
        }else if(m_type == 2){
            // Mirrors type 1: dates before now are forbidden, and the date shown at start becomes
            // the fixed start fields.
            m_datePicker.setMinDate(m_actualDate.getTime());
            m_startYear = m_datePicker.getYear();
            m_startMonth = m_datePicker.getMonth() + 1;
            m_startDay = m_datePicker.getDayOfMonth();
            m_datePicker.init(m_startYear,m_startMonth - 1,m_startDay,
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            m_dateCalculationResult.setText("");
                            m_clearBtn.setEnabled(true);
                            m_saveBtn.setEnabled(false);
                            m_resultToClearBeforeBack = false;
                        }
                    });
            m_dateCalculationResult.setTextColor(Color.parseColor("#4374D9"));
            m_dateCalculationTitle.setText(R.string.str_choose_counter_type_2_btn);
        }else if(m_type == 3){
            // With the pattern dd.MM.yyyy, characters 0-1 are the day, 3-4 the month and 6-9 the
            // year, so the three substrings give today's fields.
            m_actualYear = Integer.parseInt(DateFormat.format("dd.MM.yyyy",m_actualDate).subSequence(6,10).toString());
            m_actualMonth = Integer.parseInt(DateFormat.format("dd.MM.yyyy",m_actualDate).subSequence(3,5).toString());
            m_actualDay = Integer.parseInt(DateFormat.format("dd.MM.yyyy",m_actualDate).subSequence(0,2).toString());

            // The calendar is built from the parsed fields, so both bounds fall at the start of
            // today: the start picker cannot go past today and the end picker cannot go before it.
            m_datePicker.setMaxDate(new GregorianCalendar(m_actualYear,m_actualMonth - 1,m_actualDay).getTimeInMillis());
            m_endDatePicker.setMinDate(new GregorianCalendar(m_actualYear,m_actualMonth - 1,m_actualDay).getTimeInMillis());

            m_endDatePicker.setVisibility(View.VISIBLE);

            m_datePicker.init(m_actualYear, m_actualMonth - 1, m_actualDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    m_dateCalculationResult.setText("");
                    m_clearBtn.setEnabled(true);
                    m_saveBtn.setEnabled(false);
                    m_datePicker.setAlpha(1.0f);
                    m_endDatePicker.setAlpha(1.0f);
                    m_dateCalculationResultType3.setVisibility(View.INVISIBLE);
                    m_resultToClearBeforeBack = false;
                    // Raising the end picker's minimum to the chosen start keeps the end from ever
                    // coming before the start.
                    m_endDatePicker.setMinDate(new GregorianCalendar(year,monthOfYear,dayOfMonth).getTimeInMillis());
                }
            });

            m_endDatePicker.init(m_actualYear, m_actualMonth - 1, m_actualDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    m_dateCalculationResult.setText("");
                    m_clearBtn.setEnabled(true);
                    m_saveBtn.setEnabled(false);
                    m_datePicker.setAlpha(1.0f);
                    m_endDatePicker.setAlpha(1.0f);
                    m_dateCalculationResultType3.setVisibility(View.INVISIBLE);
                    m_resultToClearBeforeBack = false;
                    // Lowering the start picker's maximum to the chosen end keeps the same order
                    // from the other side.
                    m_datePicker.setMaxDate(new GregorianCalendar(year,monthOfYear,dayOfMonth).getTimeInMillis());
                }
            });

            // Type 3 shows results only in its own view; the main view is hidden but still
            // receives the same text.
            m_dateCalculationResult.setVisibility(View.INVISIBLE);
            m_dateCalculationResultType3.setVisibility(View.VISIBLE);

            m_dateCalculationTitle.setText(R.string.str_choose_counter_type_3_btn);
            m_dateCalculationResult.setTextColor(Color.parseColor("#D941C5"));
            m_dateCalculationResultType3.setTextColor(Color.parseColor("#D941C5"));
        }
    }

    /**
     * This method calculates the date interval
     * @param view The view
     */
    public void calculateDate_method(View view){
        // Set first so that Back after a calculation clears the result instead of leaving the
        // activity.
        m_resultToClearBeforeBack = true;

        if(m_type == 1){
            // Only the picked side is read; for types 1 and 2 the other side keeps the date
            // captured in onCreate.
            m_startYear = m_datePicker.getYear();
            m_startMonth = m_datePicker.getMonth() + 1;
            m_startDay = m_datePicker.getDayOfMonth();

        }else if(m_type == 2){
            m_endYear = m_datePicker.getYear();
            m_endMonth = m_datePicker.getMonth() + 1;
            m_endDay = m_datePicker.getDayOfMonth();

        }else if(m_type == 3){
            m_startYear = m_datePicker.getYear();
            m_startMonth = m_datePicker.getMonth() + 1;
            m_startDay = m_datePicker.getDayOfMonth();

            m_endYear = m_endDatePicker.getYear();
            m_endMonth = m_endDatePicker.getMonth() + 1;
            m_endDay = m_endDatePicker.getDayOfMonth();

            // The pickers are dimmed while a type 3 result is shown; a date change or a clear
            // restores full opacity.
            m_datePicker.setAlpha(0.4f);
            m_endDatePicker.setAlpha(0.4f);
            m_dateCalculationResultType3.setVisibility(View.VISIBLE);
        }

        // The dates are handed over before the interval is computed, and toString is read only
        // afterwards, so the text matches this calculation.
        m_dateCounter.setStartAndEndDates_method(m_type,m_startYear,m_startMonth,m_startDay,m_endYear,m_endMonth,m_endDay);
        m_dateCounter.calculateDateInterval_method();

        String _passDateText = m_dateCounter.toString();
        // Both views get the text; which one the user sees depends on the visibility set for the
        // type.
        m_dateCalculationResultType3.setText(_passDateText);
        m_dateCalculationResult.setText(_passDateText);

        m_clearBtn.setEnabled(true);
        m_saveBtn.setEnabled(true);
    }

    /**
     * This method clears the result, and put the DatePickers back to the start dates,
     * @param view The view
     */
    public void clearDate_method(View view){

        // Each type puts the picker back on the date first shown in onCreate. updateDate can fire
        // the date listeners, which enable the clear button, so the resets below must run after it
        // to leave both buttons disabled.
        if(m_type == 1){
            m_datePicker.updateDate(m_endYear,m_endMonth - 1,m_endDay);

        }else if (m_type == 2){
            m_datePicker.updateDate(m_startYear,m_startMonth - 1,m_startDay);

        }else if (m_type == 3){
            m_datePicker.updateDate(m_actualYear,m_actualMonth - 1,m_actualDay);
            m_endDatePicker.updateDate(m_actualYear,m_actualMonth - 1,m_actualDay);
        }

        m_dateCalculationResult.setText("");
        m_dateCalculationResultType3.setText("");
        m_datePicker.setAlpha(1.0f);
        m_endDatePicker.setAlpha(1.0f);
        m_clearBtn.setEnabled(false);
        m_saveBtn.setEnabled(false);
        m_resultToClearBeforeBack = false;
    }

    /**
     * This is a calback method.
     * This Method sends the user to the actual DateCounter save actvitiy
     * @param view The view
     */
    public void saveDateCounterInDB_method(View view){
        m_gotoSaveDateCounter = new Intent();
        m_gotoSaveDateCounter.putExtra("action","save");
        m_gotoSaveDateCounter.putExtra("type",m_type);
        // Type 1 sends only the start fields and type 2 only the end fields, matching the side the
        // user picked; type 3 sends both.
        if(m_type == 1 || m_type == 3){
            m_gotoSaveDateCounter.putExtra("sYear",m_startYear);
            m_gotoSaveDateCounter.putExtra("sMonth",m_startMonth);
            m_gotoSaveDateCounter.putExtra("sDay",m_startDay);
        }
        if(m_type == 2 || m_type == 3){
            m_gotoSaveDateCounter.putExtra("eYear",m_endYear);
            m_gotoSaveDateCounter.putExtra("eMonth",m_endMonth);
            m_gotoSaveDateCounter.putExtra("eDay",m_endDay);
        }
        m_gotoSaveDateCounter.setClass(getApplicationContext(),PP_SaveDateCounterActivity.class);
        startActivity(m_gotoSaveDateCounter);
        // finish removes this screen, so Back from the save screen does not return to it.
        finish();
    }

    /**
     * This is a callback method.
     * When the user presses Back while a result is shown, the result is cleared,
     * otherwise the default back behaviour runs.
     */
    @Override
    public void onBackPressed(){
        //If a result is shown, clear it instead of leaving the activity
        if(m_resultToClearBeforeBack){
            // Same reset as clearDate_method, except that the pickers keep their chosen dates.
            m_dateCalculationResult.setText("");
            m_dateCalculationResultType3.setText("");
            m_datePicker.setAlpha(1.0f);
            m_endDatePicker.setAlpha(1.0f);
            m_clearBtn.setEnabled(false);
            m_saveBtn.setEnabled(false);
            m_resultToClearBeforeBack = false;
        }else{
            // With no result shown, Back leaves the activity as usual.
            super.onBackPressed();
        }
    }
}
