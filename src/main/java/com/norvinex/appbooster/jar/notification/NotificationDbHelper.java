/*
 * SQLite helper for the local "appbooster.db" at schema version 1; on first creation it builds a
 * notifications table and an events table.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class NotificationDbHelper extends SQLiteOpenHelper {
    final NotificationDatabase database;

	public NotificationDbHelper(NotificationDatabase owner, Context context) {
		// Version 1 with an empty onUpgrade means existing databases keep their schema.
		super(context, "appbooster.db", null, 1);
		database = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// af_id is declared integer primary key, so SQLite uses it as the row id and each
		// notification id can be stored only once.
		db.execSQL("create table af_notifications(" +
					"af_id integer primary key," +
					"read int," +
					"type int," +
					"metadata text," +
					"creation_date long," +
					"release_date long," +
					"expiration_date long," +
					"priority int," +
                    "printCount int," +
                    "lastPrinted long" +
					");");

		// Events get their own autoincrement id, and here af_id is text, so one notification can
		// have many events.
		db.execSQL("create table af_events(" +
					"id integer primary key autoincrement," +
					"af_id text," +
					"event text," +
					"creation_date long," +
					"target_appid text" +
					");");
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
