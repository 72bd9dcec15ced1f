package com.evvavik.daycounter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.util.Date;

/**
 * @class PP_DayDBManager
 * @brief PP_DayDBManager is the access point for DatabaseHelper.
 *
 *        If Sompething done with the database, go through here.
 *        This class performs the CRUD operations on the datecounters table.
 */
public class PP_DayDBManager {

    private final static String _DEBUG_TAG = "SQLiteDatabaseManager";

    private static final String _DB_NAME = "datecountesDB.db";                //!< This const attribute represents the name of your database
    private static final String _DB_DATECOUNTERS_TABLE = "datecounters";      //!< This const attribute represents the name of your table

    /**
     * Raising this value causes onUpgrade to run on existing installs, which drops all stored
     * rows.
     */
    private static final int _DB_VERSION = 5;                                 //!< This const attribute represents the version of your database

    /**
     * The id of the datecounter.
     * _ID_KEY = "Id"
     * _ID_COLUMN = 0
     * _ID_OPTIONS = "INTEGER PRIMARY KEY AUTOINCREMENT".
     */
    public static final String _ID_KEY = "Id";
    public static final int _ID_COLUMN = 0;
    public static final String _ID_OPTIONS = "INTEGER PRIMARY KEY AUTOINCREMENT";

    /**
     * This is the name of the datecounter.
     * _NAME_KEY = "Name"
     * _NAME_COLUMN = 1
     * _NAME_OPTIONS = "TEXT NOT NULL".
     */
    public static final String _NAME_KEY = "Name";
    public static final int _NAME_COLUMN = 1;
    public static final String _NAME_OPTIONS = "TEXT NOT NULL";

    /**
     * This is the year when the datecounting starts.
     * _START_YEAR_KEY = "StartYear"
     * _START_YEAR_COLUMN = 2
     * _START_YEAR_OPTIONS = "INTEGER".
     */
    public static final String _START_YEAR_KEY = "StartYear";
    public static final int _START_YEAR_COLUMN = 2;
    public static final String _START_YEAR_OPTIONS = "INTEGER";

    /**
     * This is the month when the datecounting starts.
     * _START_MONTH_KEY = "StartMonth"
     * _START_MONTH_COLUMN = 3
     * _START_MONTH_OPTIONS = "INTEGER".
     */
    public static final String _START_MONTH_KEY = "StartMonth";
    public static final int _START_MONTH_COLUMN = 3;
    public static final String _START_MONTH_OPTIONS = "INTEGER";

    /**
     * This is the day when the datecounting starts.
     * _START_DAY_KEY = "StartDay"
     * _START_DAY_COLUMN = 4
     * _START_DAY_OPTIONS = "INTEGER".
     */
    public static final String _START_DAY_KEY = "StartDay";
    public static final int _START_DAY_COLUMN = 4;
    public static final String _START_DAY_OPTIONS = "INTEGER";

    /**
     * This is the year when the datecounting ends.
     * _END_YEAR_KEY = "EndYear"
     * _END_YEAR_COLUMN = 5
     * _END_YEAR_OPTIONS = "INTEGER".
     */
    public static final String _END_YEAR_KEY = "EndYear";
    public static final int _END_YEAR_COLUMN = 5;
    public static final String _END_YEAR_OPTIONS = "INTEGER";

    /**
     * This is the month when the datecounting ends.
     * _END_MONTH_KEY = "EndMonth"
     * _END_MONTH_COLUMN = 6
     * _END_MONTH_OPTIONS = "INTEGER".
     */
    public static final String _END_MONTH_KEY = "EndMonth";
    public static final int _END_MONTH_COLUMN = 6;
    public static final String _END_MONTH_OPTIONS = "INTEGER";

    /**
     * This is the day when the datecounting ends.
     * _END_DAY_KEY = "EndDay"
     * _END_DAY_COLUMN = 7
     * _END_DAY_OPTIONS = "INTEGER".
     */
    public static final String _END_DAY_KEY = "EndDay";
    public static final int _END_DAY_COLUMN = 7;
    public static final String _END_DAY_OPTIONS = "INTEGER";

    /**
     * This is the type of the datecounter.
     * _TYPE_KEY = "Type"
     * _TYPE_COLUMN = 8
     * _TYPE_OPTIONS = "INTEGER NOT NULL".
     */
    public static final String _TYPE_KEY = "Type";
    public static final int _TYPE_COLUMN = 8;
    public static final String _TYPE_OPTIONS = "INTEGER NOT NULL";

    /**
     * The column order here defines the positional indexes 0 to 8 declared above, so reordering
     * columns would change those indexes.
     */
    private static final String _DB_CREATE_DATECOUNTERS_TABLE = "CREATE TABLE " + _DB_DATECOUNTERS_TABLE + "("
            + _ID_KEY + " " + _ID_OPTIONS + ", "        //Id column
            + _NAME_KEY + " " + _NAME_OPTIONS + ", "    //Name column
            + _START_YEAR_KEY + " " + _START_YEAR_OPTIONS + ", "    //Start year column
            + _START_MONTH_KEY + " " + _START_MONTH_OPTIONS + ", "  //Start month column
            + _START_DAY_KEY + " " + _START_DAY_OPTIONS + ", "      //Start day column
            + _END_YEAR_KEY + " " + _END_YEAR_OPTIONS + ", "        //End year column
            + _END_MONTH_KEY + " " + _END_MONTH_OPTIONS + ", "      //End month column
            + _END_DAY_KEY + " " + _END_DAY_OPTIONS + ", "          //End day column
            + _TYPE_KEY + " " + _TYPE_OPTIONS                      //Type column
            + ");";

    private static final String _DB_DROP_DATECOUNTERS_TABLE = "DROP TABLE IF EXISTS " + _DB_DATECOUNTERS_TABLE + ";";


    private Context m_context;
    private DatabaseHelper m_dbHelper;
    private SQLiteDatabase m_db;


    /**
     * @constructor PP_DayDBManager constructs a full representated PP_DayDBManager
     * @param context places the created PP_DayDBManager object in the right enviroment
     */
    public PP_DayDBManager(Context context){
        m_context = context;
    }

    /***
     * @brief CRUD (Create, Read, Update, Delete) operations will be performed on the SQLite database.
     *
     *        Calling this method to perform any database related operations.
     * @return returns the actual instance of PP_DayDBManager.
     */
    public PP_DayDBManager open_method(){
        // A new helper is created on every open. onCreate or onUpgrade runs on first access, when
        // the file is missing or when its version is below _DB_VERSION.
        m_dbHelper = new DatabaseHelper(m_context,_DB_NAME,null,_DB_VERSION);
        try {
            m_db = m_dbHelper.getWritableDatabase();
        }catch (SQLException e){
            // If a writable handle cannot be obtained, the manager falls back to a read-only one.
            // Inserts, updates and deletes then fail on m_db.
            m_db = m_dbHelper.getReadableDatabase();
        }
        return this;
    }

    /***
     * This method closes the database and releases it back to the system.
     */
    public void close_method(){
        // The helper is not closed here, only the database handle is. Calling this before
        // open_method throws a NullPointerException.
        m_db.close();
    }

    /**
     * This method inserts a row into the datecounters table,
     * and fills the eight data columns.
     * @param name the name of the datecounter
     * @param sYear the start year of the datecounter
     * @param sMonth the start month of the datecounter
     * @param sDay the start day of the datecounter
     * @param eYear the end year of the datecounter
     * @param eMonth the end month of the datecounter
     * @param eDay the end day of the datecounter
     * @param typ the type of the datecounter
     * @return the row id of the new row, or -1 if an error occurred.
     */
    public long insertDateCounter_method(String name, int sYear, int sMonth, int sDay, int eYear, int eMonth, int eDay, int typ){
        ContentValues _newDateCountersValues = new ContentValues();

        _newDateCountersValues.put(_NAME_KEY,name);
        _newDateCountersValues.put(_START_YEAR_KEY,sYear);
        _newDateCountersValues.put(_START_MONTH_KEY,sMonth);
        _newDateCountersValues.put(_START_DAY_KEY,sDay);
        _newDateCountersValues.put(_END_YEAR_KEY,eYear);
        _newDateCountersValues.put(_END_MONTH_KEY,eMonth);
        _newDateCountersValues.put(_END_DAY_KEY,eDay);
        _newDateCountersValues.put(_TYPE_KEY,typ);

        long _rowId = m_db.insert(_DB_DATECOUNTERS_TABLE,null, _newDateCountersValues);
        // The confirmation toast is shown only when insert did not fail with -1.
        if(_rowId != -1){
            Toast.makeText(m_context, m_context.getResources().getString(R.string.str_db_datecounter_new_added), Toast.LENGTH_SHORT).show();
        }
        return _rowId;
    }

    /**
     * This method deletes the chosen datecounter from the db.
     * @param id is the datecounters primary key
     * @return true if the operation was successful otherwise false.
     */
    public boolean deleteDateCounter_method(long id){
        // The id is a long, so it is concatenated straight into the WHERE clause without any
        // quoting.
        String _where = _ID_KEY + "=" + id;
        boolean _deleted = m_db.delete(_DB_DATECOUNTERS_TABLE, _where, null) > 0;
        // The toast is shown only when a row matched the id.
        if(_deleted){
            Toast.makeText(m_context, m_context.getResources().getString(R.string.str_db_datecounter_deleted), Toast.LENGTH_SHORT).show();
        }
        return _deleted;
    }

    /**
     * This method updates the name of the chosen datecounter from the db.
     * @param id is the datecounters primary key
     * @param newName the new name of the datecounter
     * @return true if the operation was successful otherwise false.
     */
    public boolean updateDateCounter_method(long id, String newName){
        String _element = _ID_KEY + "=" + id;
        ContentValues _updDateCounterValue = new ContentValues();
        _updDateCounterValue.put(_NAME_KEY,newName);
        boolean _updated = m_db.update(_DB_DATECOUNTERS_TABLE,_updDateCounterValue,_element,null) > 0;
        // This toast is also shown only when a row was updated.
        if(_updated){
            Toast.makeText(m_context, m_context.getResources().getString(R.string.str_db_datecounter_updated), Toast.LENGTH_SHORT).show();
        }
        return _updated;
    }

    /***
     * This method gives back all the elements from the chosen DB table.
     * @return all elements in the given DB table.
     */
    public Cursor getAllDateCounters_method(){

        String[] _columns = {_ID_KEY, _NAME_KEY, _START_YEAR_KEY, _START_MONTH_KEY, _START_DAY_KEY,
                _END_YEAR_KEY, _END_MONTH_KEY, _END_DAY_KEY, _TYPE_KEY};
        // Column order here must match the _..._COLUMN indexes, because
        // updateDateCounterTypesIfNeeded_method reads by position 0 to 8.
        Cursor _allDcElementsCursor = m_db.query(_DB_DATECOUNTERS_TABLE,_columns,null,null,null,null,null);

        // The first cursor is used up by the type scan. It is queried again only when the scan
        // reports a change.
        if(updateDateCounterTypesIfNeeded_method(_allDcElementsCursor)){
            // The old cursor is closed before it is replaced.
            _allDcElementsCursor.close();
            _allDcElementsCursor = m_db.query(_DB_DATECOUNTERS_TABLE,_columns,null,null,null,null,null);
        }

        return _allDcElementsCursor;

    }

    /**
     * The type "2" means the days to come.
     * The type "1" means the days pass.
     * This method converts a "2" whose end date is past to "1",
     * and a "1" whose start date is in the future to "2".
     * @param dcCursor is a cursor, that goes through all datecounter elements
     * @return the result of the last update performed, false if none was performed
     */
    private boolean updateDateCounterTypesIfNeeded_method(Cursor dcCursor){

        boolean _dcUpdated = false;

        // An empty cursor skips the loop, and the method returns false.
        if(dcCursor.moveToFirst()){
            Date actDate = new Date();
            // Today's date is split into numbers so it can be compared with the stored 1-based
            // year, month and day columns.
            int _actYr = Integer.parseInt((String) DateFormat.format("yyyy",actDate));
            int _actMth = Integer.parseInt((String) DateFormat.format("MM",actDate));
            int _actDay = Integer.parseInt((String) DateFormat.format("dd",actDate));
            do{
                // The column indexes follow the _columns order in getAllDateCounters_method.
                int _type = dcCursor.getInt(_TYPE_COLUMN);
                long _id = dcCursor.getLong(_ID_COLUMN);
                ContentValues _dcNewValues = new ContentValues();
                if(_type == 2){
                    int _endYr = dcCursor.getInt(_END_YEAR_COLUMN);
                    int _endMth = dcCursor.getInt(_END_MONTH_COLUMN);
                    int _endDay = dcCursor.getInt(_END_DAY_COLUMN);
                    // This compares year, then month, then day. The end date counts as past only
                    // when it is strictly before today, so today itself stays type 2.
                    if(_endYr < _actYr || (_endYr == _actYr && _endMth < _actMth) ||
                            (_endYr == _actYr && _endMth == _actMth && _endDay < _actDay)){
                        // The past end date becomes the start date and the end fields are zeroed.
                        // This gives the layout of a type 1 row, where only the start is
                        // meaningful.
                        _dcNewValues.put(_START_YEAR_KEY,_endYr);
                        _dcNewValues.put(_START_MONTH_KEY,_endMth);
                        _dcNewValues.put(_START_DAY_KEY,_endDay);
                        _dcNewValues.put(_END_YEAR_KEY,0);
                        _dcNewValues.put(_END_MONTH_KEY,0);
                        _dcNewValues.put(_END_DAY_KEY,0);
                        _dcNewValues.put(_TYPE_KEY,1);
                        if(m_db.update(_DB_DATECOUNTERS_TABLE,_dcNewValues,_ID_KEY + "=" + _id,null)>0){
                            // The flag is overwritten on every converted row. If a later update
                            // changes no row, a success on an earlier row is lost.
                            _dcUpdated = true;
                        }else{
                            _dcUpdated = false;
                        }
                    }

                //If the _type is "1" the date counter is past
                }else if(_type == 1){
                    int _startYr = dcCursor.getInt(_START_YEAR_COLUMN);
                    int _startMth = dcCursor.getInt(_START_MONTH_COLUMN);
                    int _startDay = dcCursor.getInt(_START_DAY_COLUMN);
                    // A start date strictly after today turns a type 1 row into type 2. The start
                    // date moves to the end fields and the start fields are zeroed.
                    if(_startYr > _actYr || (_startYr == _actYr && _startMth > _actMth) ||
                            (_startYr == _actYr && _startMth == _actMth && _startDay > _actDay)){

                        _dcNewValues.put(_START_YEAR_KEY,0);
                        _dcNewValues.put(_START_MONTH_KEY,0);
                        _dcNewValues.put(_START_DAY_KEY,0);
                        _dcNewValues.put(_END_YEAR_KEY,_startYr);
                        _dcNewValues.put(_END_MONTH_KEY,_startMth);
                        _dcNewValues.put(_END_DAY_KEY,_startDay);
                        _dcNewValues.put(_TYPE_KEY,2);
                        if(m_db.update(_DB_DATECOUNTERS_TABLE,_dcNewValues,_ID_KEY + "=" + _id,null)>0){
                            _dcUpdated = true;
                        }else{
                            _dcUpdated = false;
                        }
                    }
                }
            }while (dcCursor.moveToNext());
        }

        return _dcUpdated;
    }

    /***
     * @class DatabaseHelper is a private inner class, that is responible for creating the database,
     *        and manage different versions of it.
     */
    private class DatabaseHelper extends SQLiteOpenHelper{

        public DatabaseHelper (Context context, String dbName, SQLiteDatabase.CursorFactory cursorFactory, int version){
            super(context,dbName,cursorFactory,version);
        }

        /**
         * This method creates the datecounters table of the SQLite Database.
         * @param db the database to create the table in
         */
        @Override
        public void onCreate(SQLiteDatabase db){
            db.execSQL(_DB_CREATE_DATECOUNTERS_TABLE);
        }

        /**
         * This method drops the datecounters table
         * and recreates it with the SQL command in the onCreate() method.
         * @param db the DB to upgrade
         * @param oldVersion the old version number
         * @param newVersion the new version number, witch will be the current
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            // An upgrade drops the table and recreates it, so every saved datecounter is lost
            // whenever _DB_VERSION rises.
            db.execSQL(_DB_DROP_DATECOUNTERS_TABLE);

            onCreate(db);
        }
    }
}
