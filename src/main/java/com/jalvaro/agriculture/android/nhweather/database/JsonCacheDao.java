/*
 * Caches one JSON payload per type string in JSON_CACHE, together with its date, language and key,
 * and maps rows to Notice objects. Because type is the primary key, a caller that may already hold
 * a row for a type has to use update rather than insert.
 */
package com.jalvaro.agriculture.android.nhweather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvaro.agriculture.android.nhweather.model.Notice;

public class JsonCacheDao extends DatabaseHelper {

	protected static final String CREATE = "CREATE TABLE JSON_CACHE ( type TEXT PRIMARY KEY , date NUMBER , language TEXT , json_key TEXT , json TEXT )";

	public JsonCacheDao(Context context) {
		super(context);
	}
	
	private static final String columns[] = new String[] {"type","date","language","json_key","json"};

	private Notice readJsonCache(Cursor cursor) {
		Notice ret = new Notice();
		ret.setType(cursor.getString(0));
		ret.setDate(cursor.getLong(1));
		ret.setLanguage(cursor.getString(2));
		ret.setJsonKey(cursor.getString(3));
		ret.setJson(cursor.getString(4));
		return ret;
	}
	
	/**
	 * Returns the first row as a Notice, or null when the cursor is empty.
	 */
	private Notice readFirst(Cursor cursor) {
		Notice ret = null;
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			ret = readJsonCache(cursor);
		}
		return ret;
	}
	
	public Notice findByType(String type) {
		Notice ret = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = this.getDatabase();
			cursor = database.query("JSON_CACHE", columns, "type=?", new String[] {String.valueOf(type)}, null, null, null);
			ret = readFirst(cursor);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	
	public void insert(Notice jsonCache) {
		ContentValues values = new ContentValues();
		values.put("type", jsonCache.getType());
		values.put("date", jsonCache.getDate());
		// A null key is stored as "no_key" here, while update writes the key as given, null
		// included.
		values.put("json_key", jsonCache.getJsonKey()!=null?jsonCache.getJsonKey():"no_key");
		values.put("json", jsonCache.getJson());
		values.put("language", jsonCache.getLanguage());
		SQLiteDatabase database = this.getDatabase();
		// SQLiteDatabase.insert reports a primary-key clash by returning -1 instead of throwing,
		// so inserting an existing type leaves the old row in place with no exception.
		database.insert("JSON_CACHE", null, values);
	}
	
	public void update(Notice jsonCache) {
		ContentValues values = new ContentValues();
		values.put("date", jsonCache.getDate());
		values.put("json_key", jsonCache.getJsonKey());
		values.put("json", jsonCache.getJson());
		values.put("language", jsonCache.getLanguage());
		SQLiteDatabase database = this.getDatabase();
		// Only the row with the same type changes; if none exists nothing is written.
		database.update("JSON_CACHE", values, "type=?", new String[] {String.valueOf(jsonCache.getType())});
	}
}
