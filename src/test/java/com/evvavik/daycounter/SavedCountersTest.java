/*
 * Walks saved counters through the screens. Rows go into the database through PP_DayDBManager or
 * are saved from the calculation screen, and the list activity is built with the "list" action.
 * Each following screen is built from the intent the one before it started. Rows are reached as
 * child views of the list once the main looper idles, and dialogs are answered through
 * Robolectric's latest-dialog shadows.
 */
package com.evvavik.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Jobs 5 to 9: save, list, show, rename and delete saved counters, through the screens as the
 * app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCountersTest {

    /**
     * Detail text of the type 3 trip from 2020-01-31 to 2020-03-01: 29 days to the leap day, plus
     * one.
     */
    private static final String TRIP_DETAIL = "30 days (0 years, 1 months, 1 days)";

    /**
     * Arguments run name, start year, month and day, end year, month and day, then type last,
     * unlike the PP_DayCounter constructor. Months are 1-based, so the trip shows as 1/31/2020.
     */
    private static void insertRow_method(String name, int sYear, int sMonth, int sDay, int eYear, int eMonth, int eDay, int type) {
        // open_method returns the manager itself, which allows the chained call, and the manager
        // is closed after the single insert.
        PP_DayDBManager _db = new PP_DayDBManager(RuntimeEnvironment.getApplication()).open_method();
        _db.insertDateCounter_method(name, sYear, sMonth, sDay, eYear, eMonth, eDay, type);
        _db.close_method();
    }

    private static void insertTrip_method() {
        insertRow_method("Trip", 2020, 1, 31, 2020, 3, 1, 3);
    }

    private static <T extends Activity> T openNext_method(Activity from, Class<T> expected) {
        // Takes the next intent the given activity started, checks its target and builds that
        // activity from it, so the extras arrive as the app sent them.
        Intent _next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), _next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, _next).setup().get();
    }

    private static PP_SaveListActivity openList_method() {
        Intent _intent = new Intent().putExtra("action", "list");
        return Robolectric.buildActivity(PP_SaveListActivity.class, _intent).setup().get();
    }

    private static View row_method(Activity list, int pos) {
        ListView _listView = list.findViewById(R.id.saved_dates_list_view);
        // Idling the main looper runs pending layout, so the list has child views to return.
        // getChildAt counts from the first visible row, so positions match list positions only
        // while the list is scrolled to the top.
        shadowOf(Looper.getMainLooper()).idle();
        return _listView.getChildAt(pos);
    }

    /** Saves the trip, lists it and taps its row. */
    private static PP_ShowActivity showTrip_method() {
        insertTrip_method();
        PP_SaveListActivity _list = openList_method();
        ((ListView) _list.findViewById(R.id.saved_dates_list_view)).performItemClick(row_method(_list, 0), 0, 0);
        return openNext_method(_list, PP_ShowActivity.class);
    }

    private static String rowText_method(Activity list, int pos, int viewId) {
        return ((TextView) row_method(list, pos).findViewById(viewId)).getText().toString();
    }

    private static int rowCount_method(Activity list) {
        return ((ListView) list.findViewById(R.id.saved_dates_list_view)).getAdapter().getCount();
    }

    /** Long-presses a row and picks an item of its context menu, as the user does. */
    private static void chooseFromContextMenu_method(Activity list, int pos, int itemIndex) {
        row_method(list, pos).performLongClick();
        // The tests below take item 0 of the context menu as rename and item 1 as delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(itemIndex);
    }

    private static void answerDialog_method(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling after the click lets work posted by the dialog's handler run before the caller
        // counts rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enterNameAndSave_method(PP_SaveDateCounterActivity save, String oldName, String newName) {
        EditText _name = save.findViewById(R.id.save_calculation_name_edittext);
        // Checks the name the save screen opened with before replacing it: empty for a new
        // counter, the current name for an edit.
        assertEquals(oldName, _name.getText().toString());
        _name.setText(newName);
        save.findViewById(R.id.save_calculation_save_btn).performClick();
    }

    @Test
    public void saveRefusesAnEmptyNameThenSavesUnderTheName() {
        PP_DayCounterCalcActivity _calc = Robolectric.buildActivity(PP_DayCounterCalcActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        ((DatePicker) _calc.findViewById(R.id.date_calculation_datepicker_start)).updateDate(2020, 0, 31);
        ((DatePicker) _calc.findViewById(R.id.date_calculation_datepicker_end)).updateDate(2020, 2, 1);
        // The pickers above use 0-based months, so they hold 31 January and 1 March 2020, the
        // trip's dates.
        _calc.findViewById(R.id.date_calculation_calculate_btn).performClick();
        _calc.findViewById(R.id.date_calculation_save_btn).performClick();

        PP_SaveDateCounterActivity _save = openNext_method(_calc, PP_SaveDateCounterActivity.class);
        // The save screen shows dates without zero padding, while the show screen pads them, as in
        // "01/31/2020".
        assertEquals("1/31/2020", ((TextView) _save.findViewById(R.id.save_calculation_start_date_value)).getText().toString());
        assertEquals("3/1/2020", ((TextView) _save.findViewById(R.id.save_calculation_end_date_value)).getText().toString());
        assertEquals(TRIP_DETAIL, ((TextView) _save.findViewById(R.id.save_calculation_result)).getText().toString());

        _save.findViewById(R.id.save_calculation_save_btn).performClick();
        assertEquals(_save.getString(R.string.str_save_calculation_name_cant_be_empty), ShadowToast.getTextOfLatestToast());
        // An empty name leaves the save screen open, with no activity started.
        assertNull(shadowOf(_save).getNextStartedActivity());

        enterNameAndSave_method(_save, "", "Trip");
        PP_SaveListActivity _list = openNext_method(_save, PP_SaveListActivity.class);
        assertEquals(1, rowCount_method(_list));
        assertEquals("Trip", rowText_method(_list, 0, R.id.simple_list_item_name));
        assertEquals(TRIP_DETAIL, rowText_method(_list, 0, R.id.simple_list_item_result));
    }

    @Test
    public void listConvertsStaleTypesShowsRowsAndGoesBack() {
        LocalDate _past = LocalDate.now().minusDays(10);
        LocalDate _future = LocalDate.now().plusDays(10);
        // A type 2 row whose end date lies 10 days in the past, with zero start fields, and a type
        // 1 row whose start date lies 10 days ahead. The assertions below require each one to be
        // listed with the other type's wording.
        insertRow_method("Was to come", 0, 0, 0, _past.getYear(), _past.getMonthValue(), _past.getDayOfMonth(), 2);
        insertRow_method("Not yet passed", _future.getYear(), _future.getMonthValue(), _future.getDayOfMonth(), 0, 0, 0, 1);
        insertTrip_method();

        PP_SaveListActivity _list = openList_method();
        assertEquals("Was to come", rowText_method(_list, 0, R.id.simple_list_item_name));
        // Rows keep insertion order, and the former type 2 row now counts the 10 days that have
        // passed.
        assertEquals("10 days passed (0 years, 0 months, 10 days)", rowText_method(_list, 0, R.id.simple_list_item_result));
        assertEquals("10 days left (0 years, 0 months, 10 days)", rowText_method(_list, 1, R.id.simple_list_item_result));
        int[] _colours = {Color.parseColor("#1DDB16"), Color.parseColor("#4374D9"), Color.parseColor("#D941C5")};
        // Row i must carry colour i, and the trip in row 2 keeps type 3.
        for (int i = 0; i < 3; i++) {
            View _typeColour = row_method(_list, i).findViewById(R.id.simple_list_item_type_color);
            assertEquals(_colours[i], ((ColorDrawable) _typeColour.getBackground()).getColor());
        }

        _list.findViewById(R.id.saved_dates_back_btn).performClick();
        Intent _main = shadowOf(_list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), _main.getComponent().getClassName());
        // The mask checks that FLAG_ACTIVITY_CLEAR_TOP is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, _main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void tappingARowShowsTheCounter() {
        PP_ShowActivity _show = showTrip_method();
        assertEquals("Trip", ((TextView) _show.findViewById(R.id.show_datecounter_name_value)).getText().toString());
        assertEquals(TRIP_DETAIL, ((TextView) _show.findViewById(R.id.show_datecounter_result)).getText().toString());
        assertEquals("01/31/2020", ((TextView) _show.findViewById(R.id.show_datecounter_start_date_value)).getText().toString());
        assertEquals("03/01/2020", ((TextView) _show.findViewById(R.id.show_datecounter_end_date_value)).getText().toString());
    }

    @Test
    public void renameFromTheShowScreenAndFromTheContextMenu() {
        PP_ShowActivity _show = showTrip_method();
        _show.findViewById(R.id.show_datecounter_edit_btn).performClick();
        enterNameAndSave_method(openNext_method(_show, PP_SaveDateCounterActivity.class), "Trip", "Journey");
        // The list is read from the show screen's queue of started intents, whose first entry, the
        // save screen, was taken above.
        PP_SaveListActivity _list = openNext_method(_show, PP_SaveListActivity.class);
        assertEquals("Journey", rowText_method(_list, 0, R.id.simple_list_item_name));

        chooseFromContextMenu_method(_list, 0, 0);
        PP_SaveDateCounterActivity _save = openNext_method(_list, PP_SaveDateCounterActivity.class);
        enterNameAndSave_method(_save, "Journey", "Holiday");
        // After the context-menu rename, the list comes from the save screen's own queue, unlike
        // the rename from the show screen.
        _list = openNext_method(_save, PP_SaveListActivity.class);
        // Still one row: the rename updates the row and adds none.
        assertEquals(1, rowCount_method(_list));
        assertEquals("Holiday", rowText_method(_list, 0, R.id.simple_list_item_name));
        assertEquals(TRIP_DETAIL, rowText_method(_list, 0, R.id.simple_list_item_result));
    }

    @Test
    public void deleteFromTheShowScreenAfterYes() {
        PP_ShowActivity _show = showTrip_method();
        _show.findViewById(R.id.show_datecounter_delete_btn).performClick();
        answerDialog_method(DialogInterface.BUTTON_POSITIVE);

        assertEquals(0, rowCount_method(openNext_method(_show, PP_SaveListActivity.class)));
    }

    @Test
    public void deleteFromTheContextMenuAfterTheListWasShownAgain() {
        insertTrip_method();
        insertRow_method("Other", 2021, 5, 1, 2021, 6, 1, 3);
        ActivityController<PP_SaveListActivity> _controller = Robolectric.buildActivity(PP_SaveListActivity.class,
                new Intent().putExtra("action", "list")).setup();
        // Pausing, stopping and restarting the list reproduces returning to it, so the context
        // menu is tried on a list shown a second time.
        _controller.pause().stop().restart().start().resume();
        PP_SaveListActivity _list = _controller.get();

        chooseFromContextMenu_method(_list, 0, 1);
        // The negative answer leaves both rows.
        answerDialog_method(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rowCount_method(_list));

        chooseFromContextMenu_method(_list, 0, 1);
        answerDialog_method(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rowCount_method(_list));
        assertEquals("Other", rowText_method(_list, 0, R.id.simple_list_item_name));
        // A newly built list also has one row, so the delete reached the database and not only the
        // adapter.
        assertEquals(1, rowCount_method(openList_method()));
    }
}
