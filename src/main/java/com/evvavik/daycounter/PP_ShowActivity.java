/*
 * Displays one saved counter received through intent extras and offers edit and delete. onCreate
 * reads the extras into fields and builds a PP_DayCounter. It then fills the views with the name,
 * the detail text coloured by type, and zero-padded dates in a language-dependent order. Edit
 * sends the counter and name to PP_SaveDateCounterActivity with action "edit". Delete, after
 * confirmation, starts PP_SaveListActivity with action "delete" and the id, leaving that activity
 * to do the removal. Both paths finish this screen.
 */
package com.evvavik.daycounter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;
import android.widget.TextView;

import java.util.Locale;

public class PP_ShowActivity extends AppCompatActivity {
	
	private TextView m_nameTxt;
	private TextView m_resultTxt;
    private TextView m_startDateTxt;
    private TextView m_startDateVal;
    private Space m_startDateEndDateSpace;
    private TextView m_endDateTxt;
    private TextView m_endDateVal;
	private PP_DayCounter m_dc;
	private Intent m_intent;
	/**
	 * Boxed Long, filled by autoboxing the primitive returned from getLongExtra.
	 */
	private Long m_id;
	private int m_startDay, m_startMonth, m_startYear, m_endDay, m_endMonth, m_endYear, m_type;
	private String m_name;
	private ImageButton m_edit, m_delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_show_day);
		
		m_nameTxt = findViewById(R.id.show_datecounter_name_value);
		m_resultTxt = findViewById(R.id.show_datecounter_result);
        m_startDateTxt = findViewById(R.id.show_datecounter_start_date_txt);
        m_startDateVal = findViewById(R.id.show_datecounter_start_date_value);
        m_startDateEndDateSpace = findViewById(R.id.show_datecounter_start_date_space);
        m_endDateTxt = findViewById(R.id.show_datecounter_end_date_txt);
        m_endDateVal = findViewById(R.id.show_datecounter_end_date_value);
		m_edit = findViewById(R.id.show_datecounter_edit_btn);
		m_delete = findViewById(R.id.show_datecounter_delete_btn);
		
		m_intent = getIntent();
		
		m_dc = getDatecounterFromIntent_method(m_intent);
		
		displayDatecounterInfo_method(m_dc);
	}
	

	/**
	 * Besides returning the counter, this fills the m_ fields, including the name, which
	 * displayDatecounterInfo_method and edit_method read. It must therefore run before either of
	 * them. Missing extras read as 0, or null for the name.
	 */
	private PP_DayCounter getDatecounterFromIntent_method(Intent intent) {
		
		PP_DayCounter _dc = new PP_DayCounter();
		
		m_id = intent.getLongExtra("id", 0);
		m_type = intent.getIntExtra("type", 0);
		m_startYear = intent.getIntExtra("sYear", 0);
		m_startMonth = intent.getIntExtra("sMonth", 0);
		m_startDay = intent.getIntExtra("sDay", 0);
		m_endYear = intent.getIntExtra("eYear", 0);
		m_endMonth = intent.getIntExtra("eMonth", 0);
		m_endDay = intent.getIntExtra("eDay", 0);
		m_name = intent.getStringExtra("name");
		
		_dc.setStartAndEndDates_method(m_type, m_startYear, m_startMonth, m_startDay, m_endYear, m_endMonth, m_endDay);
		_dc.setId_method(m_id);
		_dc.calculateDateInterval_method();
		_dc.setContext_method(getApplicationContext());
		
		return _dc;
	}
	
	/**
	 * The name shown comes from m_name, since the counter built here is given no name.
	 */
	private void displayDatecounterInfo_method(PP_DayCounter dc) {
		
		m_nameTxt.setText(m_name);
		m_resultTxt.setText(dc.toStringDetail_method());
		m_resultTxt.setTextColor(Color.parseColor(getResultTextColor_method(m_type)));
        displayStartDateEndDate_method();
	}
	
	/**
	 * Same type-to-colour mapping as the save screen; any type other than 1 to 3 leaves the result
	 * null.
	 */
	private String getResultTextColor_method(int dcType){
		String color = null;
		if (dcType == 1){
			//#1DDB16
			color = "#1DDB16";
		}
		else if (dcType == 2){
			//#4374D9
			color = "#4374D9";
		}
		else if (dcType == 3){
			//#D941C5
			color = "#D941C5";
		}
		return color;
	}

    /**
     * Dates are built through the helper, so they are zero padded, e.g. "2024/03/05".
     */
    private void displayStartDateEndDate_method(){
        // Type 1 shows only the start date and type 2 only the end date, each hiding the other
        // label and the spacer; type 3 shows both dates.
        if (m_type == 1) {
            m_startDateVal.setText(displayCorrectDate_method(m_startYear, m_startMonth, m_startDay));
            m_endDateVal.setVisibility(View.GONE);
            m_endDateTxt.setVisibility(View.GONE);
            m_startDateEndDateSpace.setVisibility(View.GONE);
        }

        if (m_type == 2) {
            m_endDateVal.setText(displayCorrectDate_method(m_endYear, m_endMonth, m_endDay));
            m_startDateVal.setVisibility(View.GONE);
            m_startDateTxt.setVisibility(View.GONE);
            m_startDateEndDateSpace.setVisibility(View.GONE);
        }

        if (m_type == 3) {
            m_startDateVal.setText(displayCorrectDate_method(m_startYear, m_startMonth, m_startDay));
            m_endDateVal.setText(displayCorrectDate_method(m_endYear, m_endMonth, m_endDay));
        }
    }

    /**
     * Month and day below 10 get a leading zero and the year is left as is. The order depends only
     * on the language: "ko" gives yyyy/MM/dd, "en" gives MM/dd/yyyy, and any other language gives
     * dd/MM/yyyy. For example, 2024, 3, 5 under French gives "05/03/2024".
     */
    private String displayCorrectDate_method(int year, int month, int dayOfMonth ){
        String date = "";

        String _month = month + "";
        String day = dayOfMonth + "";
        String _locale = Locale.getDefault().toString();

        if (month < 10){
            _month = "0" + month;
        }
        if (dayOfMonth < 10){
            day = "0" + dayOfMonth;
        }

        String language = Locale.getDefault().getLanguage();

        switch (language) {
            case "ko":
                switch (_locale)
                {
                    case "pl_PL" :
                        date = year + "/" + _month + "/" + day;
                        break;
                    default :
                        date = year + "/" + _month + "/" + day;
                        break;
                }
                break;
            case "en":
                switch (_locale)
                {
                    case "pl_PL" :
                        date = _month + "/" + day + "/" + year;
                        break;
                    default :
                        date = _month + "/" + day + "/" + year;
                        break;
                }
                break;
            default:
                switch (_locale)
                {
                    case "pl_PL" :
                        date = day + "/" + _month + "/" + year;
                        break;
                    default :
                        date = day + "/" + _month + "/" + year;
                        break;
                }
                break;
        }
        return date;
    }

	public void edit_method(View view) {
			
		// The name is copied onto the counter before the intent is built from it, because the
		// counter was created without one.
		m_dc.setCounterName_method(m_name);
		Intent _editIntent = m_dc.putDataCounterIntoIntent_method();
		_editIntent.setClass(PP_ShowActivity.this, PP_SaveDateCounterActivity.class);
		_editIntent.putExtra("action", "edit");
		startActivity(_editIntent);
		// Finishing means that after the edit screen hands off to the list, back does not return
		// to this stale view.
		finish();		
	}
	
	public void delete_method(View view) {
			
		new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.str_context_menu_are_you_sure_to_delete))
	    .setPositiveButton(getString(R.string.str_context_menu_yes), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	// Nothing is deleted here: PP_SaveListActivity applies the "delete" action with
	        	// this id in its onCreate and then shows the refreshed list.
	        	Intent deleteIntent = new Intent(getApplicationContext(), PP_SaveListActivity.class);
	        	deleteIntent.putExtra("id", m_intent.getLongExtra("id", 0));
	        	deleteIntent.putExtra("action", "delete");
	        	startActivity(deleteIntent);
	        	finish();
	        }
	     })
	     .setNegativeButton(getString(R.string.str_context_menu_no), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	//Nothing happens
	        }
	     })
	     .show();
	}
	

}
