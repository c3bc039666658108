/*
 * Creates the baby and events tables in baby.db. On any version change, up or down, it drops both
 * tables and rebuilds them empty. Because the rebuild removes all stored babies, it also clears
 * the saved current-baby id so the app does not look up a row that is gone.
 */
package com.syvanix.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvanix.app.App;

public class BabyDbHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "baby.db";
	/**
	 * Changing this number wipes all stored data on the next open, because onUpgrade drops and
	 * recreates the tables.
	 */
	private static final int DATABASE_VERSION = 7;
	
	BabyDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The _id INTEGER PRIMARY KEY columns alias SQLite's rowid, which is the id insert returns.
	 * Events refer to a baby through baby_id, with no foreign key constraint declared.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
        /*** BABY table ***/
		db.execSQL("CREATE TABLE baby ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "birthday INTEGER,"
                + "weight REAL,"
                + "last_weight_update INTEGER,"
                + "photo TEXT "
                + ")");

        /*** EVENTS table ***/
		db.execSQL("CREATE TABLE events ("
                + "_id INTEGER PRIMARY KEY,"
                + "baby_id INTEGER,"
                + "event_type TEXT,"
                + "duration INTEGER,"
                + "start_time INTEGER,"
                + "end_time INTEGER,"
                + "day_millis INTEGER,"
				+ "amount REAL,"
                + "food_type TEXT,"
                + "comment TEXT "
                + ")");
	}

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Sends downgrades through the same drop-and-recreate path; the default SQLiteOpenHelper
        // downgrade would throw instead.
        onUpgrade(db, oldVersion, newVersion);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // -1 is the value CurrentBaby treats as no baby, so after the reset it skips loading a row
        // that no longer exists.
        App.getInstance().getPreferences().edit().putLong("last_baby_id", -1L).apply();

		db.execSQL("DROP TABLE IF EXISTS baby");
		db.execSQL("DROP TABLE IF EXISTS events");

		// create new tables
		onCreate(db);
	}
}
