/*
 * Keeps string settings as key/value rows in SETTINGS, read one at a time with getValue or all at
 * once with getAll. Both reads turn any failure into null, and writes are split into insert for
 * new keys and update for existing ones.
 */
package com.jalvaro.agriculture.android.nhweather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class SettingsDao extends DatabaseHelper {

	protected static final String CREATE = "CREATE TABLE [SETTINGS] ([KEY] TEXT PRIMARY KEY, [VALUE] TEXT)";

	public SettingsDao(Context context) {
		super(context);
	}
	
	/**
	 * Lower-case names still match the bracketed KEY and VALUE columns because SQLite compares
	 * identifiers without regard to case.
	 */
	private static final String columns[] = new String[] {"key","value"};

	private Map<String,String> readAll(Cursor cursor) {
		// HashMap takes null values, so a setting stored as null reads back as null.
		Map<String,String> ret = new HashMap<String,String>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ret.put(cursor.getString(0), cursor.getString(1));
			cursor.moveToNext();
		}
		return ret;
	}
	
	public String getValue(String key) {
		String ret = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = this.getDatabase();
			cursor = database.query("SETTINGS", columns, "key=?", new String[] {String.valueOf(key)}, null, null, null);
			// With no matching row the cursor has no current row, getString throws, and the catch
			// turns that into null, so a missing key and a stored null both return null.
			cursor.moveToFirst();
			ret = cursor.getString(1);
		}
		catch(Exception e) {
			ret = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	
	/**
	 * A key already present violates the primary key; the insert then returns -1 without throwing,
	 * so existing values have to go through update.
	 */
	public void insert(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		SQLiteDatabase database = this.getDatabase();
		database.insert("SETTINGS", null, values);
	}
	
	public void update(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("value", value);
		SQLiteDatabase database = this.getDatabase();
		database.update("SETTINGS", values, "key=?", new String[] {String.valueOf(key)});
	}
	
	/**
	 * An empty table gives an empty map, but any exception in the query or read gives null.
	 */
	public Map<String,String> getAll() {
		Cursor cursor = null;
		Map<String,String> ret = null;
		try {
			SQLiteDatabase database = this.getDatabase();
			cursor = database.query("SETTINGS", columns, null, null, null, null, null);
			ret = readAll(cursor);
		}
		catch(Exception e) {
			ret = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	
}
