/*
 * Shows a date counter passed in through intent extras and lets the user name it before it is
 * stored. onCreate reads the counter type and the start and end date parts from the launching
 * intent. It shows the dates that matter for that type, builds a PP_DayCounter, and shows its
 * detail text coloured by type. onResume fills or clears the name field according to the "action"
 * extra. Saving forwards the same extras plus the name, and the id when editing, to
 * PP_SaveListActivity, which does the database write; then this screen finishes.
 */
package com.evvavik.daycounter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class PP_SaveDateCounterActivity extends AppCompatActivity{
	
	private EditText m_nameEditTxt;
	private TextView m_resultTxt;
	private TextView m_startDateTxt;
	private TextView m_startDateVal;
	private Space m_startDateEndDateSpace;
	private TextView m_endDateTxt;
	private TextView m_endDateVal;
	private PP_DayCounter m_dc;
	private Intent m_dcIntent;
	private Intent m_saveDcIntent;
	/**
	 * Date parts and counter type are copied from the launching intent in onCreate and forwarded
	 * unchanged when saving, so this screen never alters the dates themselves.
	 */
	private int m_startDay, m_startMonth, m_startYear, m_endDay, m_endMonth, m_endYear, m_type;
	private String m_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_save_counter);
		
		m_nameEditTxt = findViewById(R.id.save_calculation_name_edittext);
		m_resultTxt = findViewById(R.id.save_calculation_result);
        m_startDateTxt = findViewById(R.id.save_calculation_start_date_txt);
        m_startDateVal = findViewById(R.id.save_calculation_start_date_value);
        m_startDateEndDateSpace = findViewById(R.id.save_calculation_start_date_space);
        m_endDateTxt = findViewById(R.id.save_calculation_end_date_txt);
        m_endDateVal = findViewById(R.id.save_calculation_end_date_value);

		// Any missing numeric extra reads as 0, so a counter launched without dates gets type 0
		// and all-zero date parts.
		m_dcIntent = getIntent();
		m_type = m_dcIntent.getIntExtra("type", 0);
		m_startYear = m_dcIntent.getIntExtra("sYear", 0);
		m_startMonth = 	m_dcIntent.getIntExtra("sMonth", 0);
		m_startDay = m_dcIntent.getIntExtra("sDay", 0);
		m_endYear = m_dcIntent.getIntExtra("eYear", 0);
		m_endMonth = m_dcIntent.getIntExtra("eMonth", 0);
		m_endDay = m_dcIntent.getIntExtra("eDay", 0);

        // Must run after the views are looked up and the fields are read from the intent, because
        // it both fills and hides views depending on m_type.
        displayStartDateEndDate_method();
		
		// The counter is constructed, its interval calculated and its context set before its
		// detail text is read; the list and show screens follow the same steps before reading that
		// text.
		m_dc = new PP_DayCounter(m_type, m_startYear, m_startMonth, m_startDay, m_endYear, m_endMonth, m_endDay);
		m_dc.calculateDateInterval_method();
		m_dc.setContext_method(getApplicationContext());
		m_resultTxt.setText(m_dc.toStringDetail_method());
		// Types 1, 2 and 3 each map to a fixed hex colour string, which Color.parseColor turns
		// into the text colour.
		m_resultTxt.setTextColor(Color.parseColor(getResultTextColor_method(m_type)));
	}
	
	@Override
	public void onResume(){
		// For "edit" the field is prefilled with the stored name. Any action other than "edit" or
		// "show", such as "save", clears it. "show" leaves the field as it is. This runs on every
		// resume, not only the first.
		if (m_dcIntent.getStringExtra("action").equals("edit")) {			
			m_nameEditTxt.setText(m_dcIntent.getStringExtra("name"));
			// Putting the selection at the text length places the cursor after the last character,
			// so typing appends to the existing name.
			m_nameEditTxt.setSelection(m_nameEditTxt.length());
		}
		else if (!m_dcIntent.getStringExtra("action").equals("show")) {
			m_nameEditTxt.setText("");
		}
		super.onResume();
	}
	
	/**
	 * Takes a View so it can act as a click handler. It packs the name and every counter field
	 * into an intent for PP_SaveListActivity, which inserts or updates the record according to the
	 * forwarded action.
	 */
	public void saveDateCounterInDB_method(View view){
		
		m_saveDcIntent = new Intent(getApplicationContext(), PP_SaveListActivity.class);
		
		m_name = m_nameEditTxt.getText().toString();
		
		// Only the length is checked, so an empty name shows a toast and nothing is forwarded,
		// while a name of spaces passes.
		if(m_name.length() > 0) {
			// The incoming action is forwarded as is: PP_SaveListActivity inserts all fields on
			// "save" and updates only the name on "edit".
			m_saveDcIntent.putExtra("action", m_dcIntent.getStringExtra("action"));
			m_saveDcIntent.putExtra("type", m_type);
			m_saveDcIntent.putExtra("name", m_name);
			m_saveDcIntent.putExtra("sYear", m_startYear);
			m_saveDcIntent.putExtra("sMonth", m_startMonth);
			m_saveDcIntent.putExtra("sDay", m_startDay);
			m_saveDcIntent.putExtra("eYear", m_endYear);
			m_saveDcIntent.putExtra("eMonth", m_endMonth);
			m_saveDcIntent.putExtra("eDay", m_endDay);
			
			// Only an edit carries the record id, which the list screen needs to find the row to
			// rename; a missing id reads as 0.
			if (m_dcIntent.getStringExtra("action").equals("edit")) {
				m_saveDcIntent.putExtra("id", m_dcIntent.getLongExtra("id", 0));		
			}
			
			startActivity(m_saveDcIntent);
			
			// Finishing removes this form from the back stack, so pressing back on the list does
			// not return to it.
			finish();
		}
		else {
			Toast.makeText(getApplicationContext(),getString(R.string.str_save_calculation_name_cant_be_empty),Toast.LENGTH_SHORT).show();
		}
	}
	
	public void goBack_method(View v) {
		finish();
	}
	
	
	
	/**
	 * Returns the hex colour for types 1 to 3; for any other type the variable stays null.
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
	 * Chooses the date order by device language: "ko" gives year/month/day, "en" gives
	 * month/day/year, and any other language gives day/month/year. Parts are not zero padded, so
	 * 2024, 3, 5 in English shows "3/5/2024".
	 */
	private void displayStartDateEndDate_method(){
        String language = Locale.getDefault().getLanguage();

        switch (language) {
            case "ko":
                // In every language branch, type 1 shows only the start date, type 2 only the end
                // date, and type 3 both. Types 1 and 2 also hide the other label and the spacer
                // between the two dates.
                if (m_type == 1) {
                    m_startDateVal.setText(m_startYear + "/" + m_startMonth + "/"+ m_startDay);
                    m_endDateVal.setVisibility(View.GONE);
                    m_endDateTxt.setVisibility(View.GONE);
                    m_startDateEndDateSpace.setVisibility(View.GONE);
                }

                if (m_type == 2) {
                    m_endDateVal.setText(m_endYear + "/" + m_endMonth + "/"+ m_endDay);
                    m_startDateVal.setVisibility(View.GONE);
                    m_startDateTxt.setVisibility(View.GONE);
                    m_startDateEndDateSpace.setVisibility(View.GONE);
                }

                if (m_type == 3) {
                    m_startDateVal.setText(m_startYear + "/" + m_startMonth + "/"+ m_startDay);
                    m_endDateVal.setText(m_endYear + "/" + m_endMonth + "/"+ m_endDay);
                }
                break;
            case "en":
                if (m_type == 1) {
                    m_startDateVal.setText(m_startMonth + "/" + m_startDay + "/"+ m_startYear);
                    m_endDateVal.setVisibility(View.GONE);
                    m_endDateTxt.setVisibility(View.GONE);
                    m_startDateEndDateSpace.setVisibility(View.GONE);
                }

                if (m_type == 2) {
                    m_endDateVal.setText(m_endMonth + "/" + m_endDay + "/"+ m_endYear);
                    m_startDateVal.setVisibility(View.GONE);
                    m_startDateTxt.setVisibility(View.GONE);
                    m_startDateEndDateSpace.setVisibility(View.GONE);
                }

                if (m_type == 3) {
                    m_startDateVal.setText(m_startMonth + "/" + m_startDay + "/"+ m_startYear);
                    m_endDateVal.setText(m_endMonth + "/" + m_endDay + "/"+ m_endYear);
                }
                break;
            default:
                if (m_type == 1) {
                    m_startDateVal.setText(m_startDay + "/" + m_startMonth + "/"+ m_startYear);
                    m_endDateVal.setVisibility(View.GONE);
                    m_endDateTxt.setVisibility(View.GONE);
                    m_startDateEndDateSpace.setVisibility(View.GONE);
                }

                if (m_type == 2) {
                    m_endDateVal.setText(m_endDay + "/" + m_endMonth + "/"+ m_endYear);
                    m_startDateVal.setVisibility(View.GONE);
                    m_startDateTxt.setVisibility(View.GONE);
                    m_startDateEndDateSpace.setVisibility(View.GONE);
                }

                if (m_type == 3) {
                    m_startDateVal.setText(m_startDay + "/" + m_startMonth + "/"+ m_startYear);
                    m_endDateVal.setText(m_endDay + "/" + m_endMonth + "/"+ m_endYear);
                }
                break;
        }
    }
	
}
