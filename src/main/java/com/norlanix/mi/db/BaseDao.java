/*
 * Static SQL helpers that fetch the shared database through BaseApplication on every call. Callers
 * own any returned Cursor and must close it.
 */
package com.norlanix.mi.db;

import android.database.Cursor;

import com.norlanix.mi.BaseApplication;

/**
 * Common SQL helpers of the DAOs.
 */
public class BaseDao {

	public static Cursor query(String sql, String[] args) {
		return BaseApplication.getDatabase().rawQuery(sql, args);
	}

	public static void execSql(String sql) {
		BaseApplication.getDatabase().execSQL(sql);
	}

	public static void execSqlWithArgs(String sql, String[] args) {
		BaseApplication.getDatabase().execSQL(sql, args);
	}
}
