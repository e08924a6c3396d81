/*
 * Provides a content provider whose data-changing work happens only in insert. A URI for the
 * collections path, with or without a trailing numeric segment, marks the InfoDao row named by the
 * "id" value as collected. It then notifies one of two list URIs, chosen by "project_id", so their
 * observers can reload. getType maps the same two URI shapes to directory and item types, and
 * query, delete and update return null or 0.
 */
package com.norlanix.mi.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.norlanix.mi.db.InfoDao;

public class CollectionsContentProvider extends ContentProvider {
	public static final Uri collectionsUri = Uri.parse("content://com.norlanix.mi.contentprovider.CollectionsContentProvider/collections");
	public static final Uri collectionsMainUri = Uri.parse("content://com.norlanix.mi.contentprovider.CollectionsContentProvider/collectionsmain"); 
	public static final Uri collectionsImageLibUri = Uri.parse("content://com.norlanix.mi.contentprovider.CollectionsContentProvider/collectionsimagelib");
	private static UriMatcher uriMatcher;
	static{
		// Code 1 matches the bare collections path and code 2 the path plus a numeric segment. Any
		// other URI yields NO_MATCH and reaches the default branches, which throw
		// IllegalArgumentException.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.norlanix.mi.contentprovider.CollectionsContentProvider", "collections", 1);
		uriMatcher.addURI("com.norlanix.mi.contentprovider.CollectionsContentProvider", "collections/#", 2);
	}
	
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			type = "vnd.android.cursor.dir/collections";
			break;
			
		case 2:
			type = "vnd.android.cursor.item/collections";
			break;

		default:
			throw new IllegalArgumentException("Unknow Uri: "+uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri resultUri = null;
		switch (uriMatcher.match(uri)) {
		case 1:
		case 2:
			// "project_id" must be present: getAsInteger gives null for a missing key, and
			// unboxing that into an int throws.
			int projectId = values.getAsInteger("project_id");
			InfoDao dao = new InfoDao();
			String infoId = values.getAsString("id");
			dao.setCollected(infoId, "1");
			// Project 10 notifies collectionsMainUri and project 1 notifies
			// collectionsImageLibUri. Any other project id is still marked collected, but no
			// observer is notified.
			if (10 == projectId) {
				getContext().getContentResolver().notifyChange(collectionsMainUri, null);
			}else if (1 == projectId) {
				getContext().getContentResolver().notifyChange(collectionsImageLibUri, null);
			}
			// Callers get back the same URI they passed in, with no row id appended.
			resultUri = uri;
			break;
			
		default:
			throw new IllegalArgumentException("Unknow Uri: "+uri);
		}
		return resultUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
