/*
 * Applies a pending save, edit or delete passed in the launching intent to the database, then
 * lists every stored counter. onCreate opens PP_DayDBManager, runs the requested action, copies
 * all rows through a cursor into m_dcList, and binds that list to PP_SaveListAdapter. Tapping a
 * row opens PP_ShowActivity for that counter. The context menu offers edit, which opens
 * PP_SaveDateCounterActivity, and delete, which asks for confirmation and then removes the row
 * from both the database and the list. The database manager is closed in onDestroy.
 */
package com.evvavik.daycounter;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PP_SaveListActivity extends AppCompatActivity{
	
	private PP_DayDBManager m_dcDatabaseManager;
	private ListView m_dcListView;
	/**
	 * The same list object is handed to the adapter, so removing an entry here and setting the
	 * adapter again redraws the rows without it.
	 */
	private List<PP_DayCounter> m_dcList;
	private Intent m_dcIntent;
	private Intent m_editDcIntent;
	private Cursor m_dcCursor;
	private PP_SaveListAdapter m_dcListViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_list);
		
		m_dcListView = findViewById(R.id.saved_dates_list_view);
		m_dcList = new ArrayList<PP_DayCounter>();
		m_dcDatabaseManager = new PP_DayDBManager(this.getApplicationContext());
		// Opened here and closed in onDestroy, so the manager stays open while this activity is
		// stopped and shown again.
		m_dcDatabaseManager.open_method();
		
		// The write happens before the query, so the rows read just after already include the
		// inserted, renamed or deleted counter.
		saveOrEditOrDeleteDateCounterInDatabase_method();
		m_dcCursor = getAllDateCountersFromDB_method();	
		updateDateCounterList_method();
		// Once the rows are copied into PP_DayCounter objects the cursor is no longer needed; the
		// list holds no reference to it.
		m_dcCursor.close();
		m_dcListViewAdapter = new PP_SaveListAdapter(this, m_dcList);
		m_dcListView.setAdapter(m_dcListViewAdapter);
		m_dcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				
				Intent showDcIntent;
				
				// The clicked position indexes m_dcList in the same order the adapter shows it.
				// The intent built from that counter is retargeted at PP_ShowActivity with action
				// "show".
				showDcIntent = m_dcList.get(pos).putDataCounterIntoIntent_method();
				showDcIntent.setClass(getApplicationContext(), PP_ShowActivity.class);
				showDcIntent.putExtra("action", "show");
				startActivity(showDcIntent);
				// This list finishes; edit and delete from PP_ShowActivity return through a new
				// instance, which reapplies the action and requeries.
				finish();
			}
		});
		registerForContextMenu(m_dcListView);
	}
	
	/**
	 * "save" inserts a row with name, dates and type. "edit" changes only the name of the row with
	 * the given id. "delete" removes that row. Any other action value writes nothing, and missing
	 * numeric extras read as 0.
	 */
	private void saveOrEditOrDeleteDateCounterInDatabase_method() {
		
		m_dcIntent = getIntent();
		
		String _action = m_dcIntent.getStringExtra("action");
		long _id = m_dcIntent.getLongExtra("id", 0);
		String _name = m_dcIntent.getStringExtra("name");
		int _type = m_dcIntent.getIntExtra("type", 0);
		int _sYear = m_dcIntent.getIntExtra("sYear", 0);
		int _sMonth = m_dcIntent.getIntExtra("sMonth", 0);
		int _sDay = m_dcIntent.getIntExtra("sDay", 0);
		int _eYear = m_dcIntent.getIntExtra("eYear", 0);
		int _eMonth = m_dcIntent.getIntExtra("eMonth", 0);
		int _eDay = m_dcIntent.getIntExtra("eDay", 0);
		
		
		if (_action.equals("save")) {
			m_dcDatabaseManager.insertDateCounter_method(_name, _sYear, _sMonth, _sDay, _eYear, _eMonth, _eDay, _type);
		}
		else if (_action.equals("edit")){
			m_dcDatabaseManager.updateDateCounter_method(_id, _name);
		}
		else if(_action.equals("delete")){
			m_dcDatabaseManager.deleteDateCounter_method(_id);
		}
	}
	
	/**
	 * Stores the cursor in m_dcCursor as well as returning it; updateDateCounterList_method reads
	 * that field, so this must be called first.
	 */
	public Cursor getAllDateCountersFromDB_method() {
		
			m_dcCursor = m_dcDatabaseManager.getAllDateCounters_method();
			if (m_dcCursor != null)
				m_dcCursor.moveToFirst();
			
			return m_dcCursor;	
	}	
	
	/**
	 * Walks every row of m_dcCursor and appends one counter per row. An empty cursor adds nothing,
	 * and the list is never cleared here, so a second call would append each row again.
	 */
	public void updateDateCounterList_method() {
		
		if (m_dcCursor != null && m_dcCursor.moveToFirst()){
			
			do {
								
				long _id = 0;
				String _name = "";
				int _startYear = 0;
				int _startMonth = 0;
				int _startDay = 0;
				int _endYear = 0;
				int _endMonth = 0;
				int _endDay = 0;
				int _type = 0;
				
				_id = m_dcCursor.getLong(PP_DayDBManager._ID_COLUMN);
				_name = m_dcCursor.getString(PP_DayDBManager._NAME_COLUMN);
				_startYear = m_dcCursor.getInt(PP_DayDBManager._START_YEAR_COLUMN);
				_startMonth = m_dcCursor.getInt(PP_DayDBManager._START_MONTH_COLUMN);
				_startDay = m_dcCursor.getInt(PP_DayDBManager._START_DAY_COLUMN);
				_endYear = m_dcCursor.getInt(PP_DayDBManager._END_YEAR_COLUMN);
				_endMonth = m_dcCursor.getInt(PP_DayDBManager._END_MONTH_COLUMN);
				_endDay = m_dcCursor.getInt(PP_DayDBManager._END_DAY_COLUMN);
				_type = m_dcCursor.getInt(PP_DayDBManager._TYPE_COLUMN);
				
				
				// Each row is rebuilt into a counter and its interval calculated for the adapter's
				// detail text. Name and id are set afterwards, since the constructor takes only
				// type and dates; the id is what edit and delete later use.
				PP_DayCounter _dc = new PP_DayCounter(_type, _startYear,_startMonth,_startDay,_endYear,_endMonth,_endDay);
				_dc.setContext_method(getApplicationContext());
				_dc.calculateDateInterval_method();
				_dc.setCounterName_method(_name);
				_dc.setId_method(_id);
				
				m_dcList.add(_dc);
			} while (m_dcCursor.moveToNext());
		}
	}
	
	public void goBack_method(View v) { 
		
		// With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
		// removed instead of stacking a new copy.
		Intent goBackToWelcome = new Intent(getApplicationContext(), MainActivity.class);
		goBackToWelcome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goBackToWelcome);
		finish();
	}
	
	@Override
	public void onDestroy() {
		
		if (m_dcDatabaseManager != null) {
			m_dcDatabaseManager.close_method();
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.option_menu, menu);
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		AdapterView.AdapterContextMenuInfo _info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();		
		final int _i = (int) _info.id;
		long _id = m_dcList.get(_i).getId_method();
		
		switch (item.getItemId()) {
			
			case R.id.context_menu_edit:
					
				// Unlike a row tap, editing leaves this list running underneath the edit screen.
				m_editDcIntent = m_dcList.get(_i).putDataCounterIntoIntent_method();
				m_editDcIntent.setClass(PP_SaveListActivity.this, PP_SaveDateCounterActivity.class);
				m_editDcIntent.putExtra("action", "edit");
				startActivity(m_editDcIntent);
				
				return true;
				
			case R.id.context_menu_delete:
				
				//Wyświetl dialog
				new AlertDialog.Builder(this)
			    .setTitle(getString(R.string.str_context_menu_are_you_sure_to_delete))
			    .setPositiveButton(getString(R.string.str_context_menu_yes), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	
			        	// The database row is deleted first, then the list entry; setting the
			        	// adapter again makes the ListView redraw from the shortened list.
			        	m_dcDatabaseManager.deleteDateCounter_method(m_dcList.get(_i).getId_method());
			        	m_dcList.remove(_i);
			        	m_dcListView.setAdapter(m_dcListViewAdapter);
			        }
			     })
			     .setNegativeButton(getString(R.string.str_context_menu_no), new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	//Nothing happens
			        }
			     })
			     .show();
				
				return true;
		}
		return super.onContextItemSelected(item);		
	}

}
