package com.evvavik.daycounter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * @class MainActivity
 * @brief The welcome screen: the user chooses a counter type
 *        or opens the list of saved counters.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * This method starts the calculation screen for the counter type
     * that the button's tag holds (1, 2 or 3).
     * @param view The clicked button
     */
    public void chooseCounterType_method(View view){
        Intent _calcIntent = new Intent(getApplicationContext(), PP_DayCounterCalcActivity.class);
        // The tag must be the plain number "1", "2" or "3". parseInt throws on any other text, and
        // a button with no tag fails on getTag().
        _calcIntent.putExtra("type", Integer.parseInt(view.getTag().toString()));
        startActivity(_calcIntent);
    }

    /**
     * This method opens the saved list; its action is none of save, edit and delete,
     * so the list only lists.
     * @param view The clicked button
     */
    public void showSavedList_method(View view){
        Intent _listIntent = new Intent(getApplicationContext(), PP_SaveListActivity.class);
        // The list screen reads "action". Since "list" is none of save, edit and delete, the list
        // has no row to act on.
        _listIntent.putExtra("action", "list");
        startActivity(_listIntent);
    }
}
