/*
 * Turns each PP_DayCounter in the shared list into a row showing a type colour strip, the counter
 * name and its detail text. getView reads directly from the same list object the owning activity
 * adds to and removes from.
 */
package com.evvavik.daycounter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class PP_SaveListAdapter extends ArrayAdapter<PP_DayCounter> {
	
	private Activity m_context;
	private List<PP_DayCounter> m_dcList;
	
	public PP_SaveListAdapter(Activity context, List<PP_DayCounter> dcList){
		
		super(context, R.layout.list_item, dcList);
		m_context = context;
		m_dcList = dcList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
	
		LayoutInflater _inflater = m_context.getLayoutInflater();
		// A new row is inflated on every call; the passed-in view is ignored, so each row is built
		// from scratch.
		View _rowView = _inflater.inflate(R.layout.list_item, null, true);
		TextView _dcTypeTxt = _rowView.findViewById(R.id.simple_list_item_type_color);
        TextView _dcNameTxt = _rowView.findViewById(R.id.simple_list_item_name);
        TextView _dcResultTxt = _rowView.findViewById(R.id.simple_list_item_result);
        
        _dcTypeTxt.setBackgroundColor(Color.parseColor(getColorDependingOnType_method(m_dcList.get(position).getCounterType_method())));
        _dcNameTxt.setText(m_dcList.get(position).getCounterName_method());
        _dcResultTxt.setText(m_dcList.get(position).toStringDetail_method());
		
		return _rowView;
	}
	
	/**
	 * Types 1, 2 and 3 get distinct colours, and any other type falls back to the type 3 colour,
	 * so the result is never null.
	 */
	private String getColorDependingOnType_method(int type){
		String color;
		if (type == 1){
		
			color = "#1DDB16";
		}
		else if (type == 2){
		
			color = "#4374D9";
		}
		else if (type == 3){
		
			color = "#D941C5";
		}
		else{
			color = "#D941C5";
		}
		
		return color;
	}

}
