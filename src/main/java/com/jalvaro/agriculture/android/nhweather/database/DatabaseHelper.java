package com.jalvaro.agriculture.android.nhweather.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

	protected static final int VERSION = 1;

	public DatabaseHelper(Context context) {
		// Every DAO subclass calls this constructor, so all four tables share one database file in
		// the app's external files directory, or in its own databases directory while external
		// storage is unavailable.
		super(context, context.getExternalFilesDir(null) == null ? "database.sqlite" : new File(context.getExternalFilesDir(null),"database.sqlite").getAbsolutePath(), null, VERSION);
	}
	
	public void reset() {
	}

	public SQLiteDatabase open() {
		return this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Costruzione DataBase
		db.execSQL(FavoriteLocalityDao.CREATE);
		// The four DAOs each contribute their table here when the file is first created.
		db.execSQL(JsonCacheDao.CREATE);
		db.execSQL(LocalityDao.CREATE);
		db.execSQL(SettingsDao.CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase() {
		return this.getWritableDatabase();
	}
}
