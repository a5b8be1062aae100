/*
 * Stores favourite localities as id, name and zmw rows in FAVORITE_LOCALITY and maps them to
 * Observation objects, reusing the sort-order field to carry the row id. Lookups and deletes match
 * on zmw, updates match on that id, and each call opens the shared database through
 * DatabaseHelper.
 */
package com.jalvaro.agriculture.android.nhweather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvaro.agriculture.android.nhweather.model.Observation;

import java.util.ArrayList;
import java.util.List;

public class FavoriteLocalityDao extends DatabaseHelper {
	
	protected static final String CREATE = "CREATE TABLE FAVORITE_LOCALITY ( id_locality INTEGER PRIMARY KEY AUTOINCREMENT , locality TEXT NOT NULL , zmw TEXT NOT NULL )";

	public FavoriteLocalityDao(Context context) {
		super(context);
	}
	
	/**
	 * The order here matches the indexes 0 to 2 that readLocality reads.
	 */
	private static final String columns[] = new String[] {"id_locality","locality","zmw"};
	
	private Observation readLocality(Cursor cursor) {
		Observation ret = new Observation();
		// The generated id_locality lands in sortOrder, and update uses it as its WHERE key, so an
		// Observation has to come from a read before it can be updated.
		ret.setSortOrder(cursor.getInt(0));
		ret.setLocality(cursor.getString(1));
		ret.setZmw(cursor.getString(2));
		return ret;
	}
	
	private List<Observation> readLocalities(Cursor cursor) {
		List<Observation> ret = new ArrayList<Observation>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ret.add(readLocality(cursor));
			cursor.moveToNext();
		}
		return ret;
	}
	
	/**
	 * Returns the first row whose zmw equals the argument's, or null when none matches; only
	 * getZmw of the argument is used.
	 */
	public Observation findByZmw(Observation l) {
		Observation ret = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getDatabase();
			cursor = db.query("FAVORITE_LOCALITY", columns, "zmw=?", new String[] {String.valueOf(l.getZmw())}, null, null, null);
			List<Observation> list = readLocalities(cursor);
			if (list != null && list.size() > 0) {
				ret = list.get(0);
			}
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}
	
	public void deleteByZmw(Observation l) {
			SQLiteDatabase db = this.getDatabase();
			db.delete("FAVORITE_LOCALITY", "zmw=?", new String[] {String.valueOf(l.getZmw())});
	}
	
	
	public List<Observation> findAll() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getDatabase();
			// Sorted by locality name; an empty table gives an empty list.
			cursor = db.query("FAVORITE_LOCALITY", columns, null, null, null, null, "locality");
			return readLocalities(cursor);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	public void insert(Observation l) {
		ContentValues values = new ContentValues();
		values.put("locality", l.getLocality());
		values.put("zmw", l.getZmw());
		SQLiteDatabase db = this.getDatabase();
		// id_locality is left out so SQLite assigns it, and nothing here stops two rows with the
		// same zmw.
		db.insert("FAVORITE_LOCALITY", null, values);
	}
	
	public void update(Observation l) {
		ContentValues values = new ContentValues();
		values.put("locality", l.getLocality());
		values.put("zmw", l.getZmw());
		SQLiteDatabase db = this.getDatabase();
		db.update("FAVORITE_LOCALITY", values, "id_locality="+l.getSortOrder(), null);
	}

}
