/*
 * Drives the welcome screen under Robolectric. Each of the three type buttons must show its label
 * and start the calculation screen with type 1 to 3, and that screen must take the same label as
 * its title. The list button must open a saved list with no rows.
 */
package com.evvavik.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start job: the welcome screen's four buttons open their screens. The README's start command
 * runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity _main = Robolectric.setupActivity(MainActivity.class);
        // The two arrays are parallel: index i holds the button and the label for counter type i +
        // 1.
        int[] _typeBtns = {R.id.main_type_1_btn, R.id.main_type_2_btn, R.id.main_type_3_btn};
        int[] _titles = {R.string.str_choose_counter_type_1_btn, R.string.str_choose_counter_type_2_btn,
                R.string.str_choose_counter_type_3_btn};

        for (int i = 0; i < 3; i++) {
            Button _btn = _main.findViewById(_typeBtns[i]);
            assertEquals(_main.getString(_titles[i]), _btn.getText().toString());
            _btn.performClick();
            // getNextStartedActivity takes the intent off the queue, so each loop pass sees only
            // the intent its own click started.
            Intent _started = shadowOf(_main).getNextStartedActivity();
            assertEquals(PP_DayCounterCalcActivity.class.getName(), _started.getComponent().getClassName());
            // The default 0 lies outside 1 to 3, so a missing "type" extra fails here instead of
            // passing by chance.
            assertEquals(i + 1, _started.getIntExtra("type", 0));

            PP_DayCounterCalcActivity _calc = Robolectric.buildActivity(PP_DayCounterCalcActivity.class, _started).setup().get();
            TextView _title = _calc.findViewById(R.id.date_calculation_info);
            assertEquals(_main.getString(_titles[i]), _title.getText().toString());
        }

        Button _listBtn = _main.findViewById(R.id.main_saved_list_btn);
        assertEquals(_main.getString(R.string.str_saved_list_btn), _listBtn.getText().toString());
        _listBtn.performClick();
        Intent _started = shadowOf(_main).getNextStartedActivity();
        assertEquals(PP_SaveListActivity.class.getName(), _started.getComponent().getClassName());
        PP_SaveListActivity _list = Robolectric.buildActivity(PP_SaveListActivity.class, _started).setup().get();
        ListView _listView = _list.findViewById(R.id.saved_dates_list_view);
        assertNotNull(_listView.getAdapter());
        // Zero rows, since nothing was saved earlier in this test.
        assertEquals(0, _listView.getAdapter().getCount());
    }
}
