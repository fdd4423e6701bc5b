/*
 * Adapts a list of Help_title to a ListView, showing each story's name in the platform's one-line
 * row layout. getItem returns the Help_title itself, and item ids are the positions.
 */
package com.example.hindistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per story, showing its title. Rows keep the order of the list.
 */
public class Listview_adapter extends BaseAdapter {
	Context context;
	ArrayList<Help_title> array_list;

	public Listview_adapter(Context context, ArrayList<Help_title> array_list) {
		this.context = context;
		this.array_list = array_list;
	}

	@Override
	public int getCount() {
		return array_list.size();
	}

	@Override
	public Object getItem(int position) {
		return array_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no row view is reused.
		TextView row = (TextView) LayoutInflater.from(context).inflate(
				android.R.layout.simple_list_item_1, parent, false);
		row.setText(array_list.get(position).getName());
		return row;
	}
}
