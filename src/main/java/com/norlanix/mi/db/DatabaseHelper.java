/*
 * Holds one process-wide SQLite handle, tied to the application context that opened it.
 * openDatabase returns the cached handle while it is open and owned by the same application;
 * otherwise it closes the old handle and reopens. A fresh file, with user version 0, gets every
 * table and the seed rows in a single transaction, and the version is set only if every step
 * succeeds.
 */
package com.norlanix.mi.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app database and creates its tables and seed rows on first use.
 */
public final class DatabaseHelper {

	private static final String DB_NAME = "norlanix_mi.db";

	private static final int DB_VERSION = 1;

	private static SQLiteDatabase database;

	// the application the open handle belongs to
	private static Context owner;

	/**
	 * Opens (or returns the already open) database of the context's application; a new database
	 * gets every table and the seed rows once, in one transaction.
	 */
	public static synchronized SQLiteDatabase openDatabase(Context context) {
		if (context == null) {
			return database;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The owner check compares identity, so the handle is reused only for the very same
		// application object.
		if (database != null && database.isOpen() && owner == app) {
			return database;
		}
		if (database != null && database.isOpen()) {
			database.close();
		}
		owner = app;
		database = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// If any create or insert throws, setTransactionSuccessful is skipped. endTransaction then
		// rolls back and the version stays 0, so the setup runs again on the next open.
		if (database.getVersion() == 0) {
			database.beginTransaction();
			try {
				InfoDao.createTable();
				InfoDetailDao.createTable();
				TypeDao.createTable();
				TypeDao.insertDefaults();
				GoodsDao.createTable();
				ProvinceDao.createTable();
				ProvinceDao.insertDefaults();
				CityDao.createTable();
				CityDao.insertCities();
				database.execSQL("create table " + ShareTokenDao.tableName
						+ "(id integer primary key, access_token varchar, access_secret varchar, weibo_type varchar)");
				database.setVersion(DB_VERSION);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		}
		return database;
	}

	public static void closeCursor(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}
}
