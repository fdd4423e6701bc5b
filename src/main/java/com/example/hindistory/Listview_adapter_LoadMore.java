package com.example.hindistory;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

/**
 * Story rows, then the list's last element as a "load more" button. The button always calls
 * loadmore(); the enabled flag only greys it out.
 */
public class Listview_adapter_LoadMore extends Listview_adapter {
	loadmoreinterface loadmore;
	String loadMoreText;
	boolean isEnabled;

	public Listview_adapter_LoadMore(Context context,
			ArrayList<Help_title> array_list, loadmoreinterface loadmore,
			String loadMoreText, boolean isEnabled) {
		super(context, array_list);
		this.loadmore = loadmore;
		this.loadMoreText = loadMoreText;
		this.isEnabled = isEnabled;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	// The last row is the button, so it never reaches the list's item click.
	@Override
	public boolean isEnabled(int position) {
		return position < getCount() - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount includes the last element, so that element is never shown as a story. With 11
		// elements, rows 0 to 9 are stories and row 10 is the button.
		if (position < getCount() - 1)
			return super.getView(position, convertView, parent);
		Button button = new Button(context);
		button.setText(loadMoreText);
		// Only the colour changes; the click below still calls loadmore(), so the callback has to
		// handle the end of the list.
		if (!isEnabled)
			button.setTextColor(Color.GRAY);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadmore.loadmore();
			}
		});
		return button;
	}
}
