/*
 * Stores the running application in a static field and opens the database at startup, so DAOs
 * reach it through getDatabase without needing a Context of their own.
 */
package com.norlanix.mi;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.norlanix.mi.db.DatabaseHelper;

/**
 * The application: opens the database on start and hands it to the DAOs.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DatabaseHelper.openDatabase(this);
	}

	/**
	 * The database of the running application (opened again if the application changed).
	 */
	public static SQLiteDatabase getDatabase() {
		// Before onCreate has run, instance is null, and openDatabase then returns whatever handle
		// it already holds.
		return DatabaseHelper.openDatabase(instance);
	}
}
