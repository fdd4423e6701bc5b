/*
 * Shows the stories saved in table hindistory of HindiStory.db as a full-screen list, and opens
 * one in the story screen when tapped. onCreate opens the database and wires the click. onResume
 * rereads the table into array_list and sets a fresh adapter, so stories liked or unliked
 * elsewhere show up on return. onDestroy closes the database.
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bigappsstore.businessidea.R;

import java.util.ArrayList;

/**
 * Lists the liked stories from table hindistory, read again each time the screen is shown, and
 * opens the story screen when a row is tapped.
 */
public class Favriot extends Activity {
	SQLiteDatabase db;
	ListView lw;
	ArrayList<Help_title> array_list = new ArrayList<Help_title>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		lw = new ListView(this);
		setContentView(lw);
		// Creates the file if it is absent, but not the table. The query in onResume needs table
		// hindistory to exist already.
		db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

		lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The string resource iszoom picks the story screen: "yes" opens
				// Second_activity_zoom, anything else opens Second_activity.
				Intent i = new Intent(Favriot.this, getResources().getString(
						R.string.iszoom).equals("yes") ? Second_activity_zoom.class
						: Second_activity.class);
				i.putExtra("id", array_list.get(position).getId());
				i.putExtra("titel", array_list.get(position).getName());
				i.putExtra("image_path", array_list.get(position).getImagepath());
				i.putExtra("story", array_list.get(position).getStory());
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new list on each resume keeps rows from doubling. The click listener reads this field,
		// so tap positions match the adapter built from it.
		array_list = new ArrayList<Help_title>();
		Cursor cursor = db.rawQuery("SELECT ser_id, name, image, story FROM hindistory", null);
		while (cursor.moveToNext()) {
			Help_title hp = new Help_title();
			hp.setId(cursor.getString(0));
			hp.setName(cursor.getString(1));
			hp.setImagepath(cursor.getString(2));
			hp.setStory(cursor.getString(3));
			array_list.add(hp);
		}
		cursor.close();
		lw.setAdapter(new Listview_adapter(this, array_list));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
