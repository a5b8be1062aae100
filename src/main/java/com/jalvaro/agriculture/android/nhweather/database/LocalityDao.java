/*
 * Persists resolved localities in LOCALITY, one row per type string, holding place names,
 * administrative areas, coordinates and the zmw, pws and icao codes, and converts them to and from
 * Observation. Rows are found, updated and deleted by type; insert writes every column including
 * type, while update rewrites every column except type.
 */
package com.jalvaro.agriculture.android.nhweather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvaro.agriculture.android.nhweather.model.Observation;

import java.util.ArrayList;
import java.util.List;

public class LocalityDao extends DatabaseHelper {

	/**
	 * type is the primary key, so each type holds at most one locality; locality is the only other
	 * NOT NULL column.
	 */
	protected static final String CREATE = "CREATE TABLE [LOCALITY] ([locality] TEXT NOT NULL, [type] TEXT PRIMARY KEY NOT NULL, [country_code] TEXT, [country_name] TEXT, [postal_code] TEXT, [admin_area] TEXT, [sub_admin_area] TEXT, [sub_locality] TEXT, [latitude] REAL, [longitude] REAL, [zmw] TEXT, [pws] TEXT, [icao] TEXT)";

	public LocalityDao(Context context) {
		super(context);
	}
	
	/**
	 * This order must match the i++ sequence in readLocality: type at 0, locality at 1, latitude
	 * at 8, longitude at 9, icao at 12; reordering one without the other shifts every field.
	 */
	private static final String columns[] = new String[] {"type","locality",
				"country_code","country_name","postal_code","admin_area","sub_admin_area","sub_locality","latitude","longitude",
				"zmw","pws","icao"
			};

	private Observation readLocality(Cursor cursor) {
		Observation ret = new Observation();
		int i=0;
		ret.setType(cursor.getString(i++));
		ret.setLocality(cursor.getString(i++));
		ret.setCountryCode(cursor.getString(i++));
		ret.setCountryName(cursor.getString(i++));
		ret.setPostalCode(cursor.getString(i++));
		ret.setAdminArea(cursor.getString(i++));
		ret.setSubAdminArea(cursor.getString(i++));
		ret.setSubLocality(cursor.getString(i++));
		ret.setLatitude(cursor.getDouble(i++));
		ret.setLongitude(cursor.getDouble(i++));
		ret.setZmw(cursor.getString(i++));
		ret.setPws(cursor.getString(i++));
		ret.setIcao(cursor.getString(i++));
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
	 * Returns a list for a single-key lookup: empty when no row has this type, otherwise exactly
	 * one element because type is unique.
	 */
	public List<Observation> findByType(String type) {
		Cursor cursor = null;
		try {
			SQLiteDatabase database = this.getDatabase();
			cursor = database.query("LOCALITY", columns, "type=?", new String[] {String.valueOf(type)}, null, null, null);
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
		values.put("type", l.getType());
		values.put("locality", l.getLocality());
		values.put("country_code", l.getCountryCode());
		values.put("country_name", l.getCountryName());
		values.put("postal_code", l.getPostalCode());
		values.put("admin_area", l.getAdminArea());
		values.put("sub_admin_area", l.getSubAdminArea());
		values.put("sub_locality", l.getSubLocality());
		values.put("latitude", l.getLatitude());
		values.put("longitude", l.getLongitude());
		values.put("zmw", l.getZmw());
		values.put("pws", l.getPws());
		values.put("icao", l.getIcao());
		SQLiteDatabase database = this.getDatabase();
		// Inserting a type that already exists hits the primary key; SQLiteDatabase.insert then
		// returns -1 without throwing and the old row stays.
		database.insert("LOCALITY", null, values);
	}
	
	public void update(Observation l) {
		ContentValues values = new ContentValues();
		values.put("locality", l.getLocality());
		values.put("country_code", l.getCountryCode());
		values.put("country_name", l.getCountryName());
		values.put("postal_code", l.getPostalCode());
		values.put("admin_area", l.getAdminArea());
		values.put("sub_admin_area", l.getSubAdminArea());
		values.put("sub_locality", l.getSubLocality());
		values.put("latitude", l.getLatitude());
		values.put("longitude", l.getLongitude());
		values.put("zmw", l.getZmw());
		values.put("pws", l.getPws());
		values.put("icao", l.getIcao());
		SQLiteDatabase database = this.getDatabase();
		// The row is selected by the Observation's type, so this call can never change the type
		// itself.
		database.update("LOCALITY", values, "type=?", new String[] {String.valueOf(l.getType())});
	}
	
	public void deleteByType(String type) {
		SQLiteDatabase database = this.getDatabase();
		// Removes the row for this type; an unknown type deletes nothing.
		database.delete("LOCALITY", "type=?", new String[] {String.valueOf(type)});
	}
}
