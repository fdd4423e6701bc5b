/*
 * Opens or creates HindiStory.db at version 1, and makes table hindistory with four text columns:
 * server id, name, picture and story.
 */
package com.example.hindistory.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * HindiStory.db, whose table hindistory holds the liked stories.
 */
public class SQLitehalper extends SQLiteOpenHelper {

	public SQLitehalper(Context context) {
		super(context, "HindiStory.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS hindistory (ser_id TEXT, name TEXT, image TEXT, story TEXT)");
	}

	/**
	 * Empty, so raising the version keeps the old table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
