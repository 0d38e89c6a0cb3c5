/*
 * Reads and deletes rows of the app_download table in danke_download.db through DownloadDbHelper,
 * keyed by package name. queryDownload copies the first matching row into a Bundle: four text
 * columns and four integer columns.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

/**
 *	下载记录表 app_download
 */
final class DownloadDao {
	private DownloadDbHelper helper;

	DownloadDao(Context context) {
		helper = new DownloadDbHelper(this, context, "danke_download.db");
	}

	final Bundle queryDownload(String packageName) {
		Cursor cursor = helper.getReadableDatabase().query("app_download", null, "package_name=?",
				new String[] { packageName }, null, null, null);
		try {
			// No matching row gives null.
			if (!cursor.moveToFirst()) {
				return null;
			}
			Bundle bundle = new Bundle();
			// The same column names become the Bundle keys; text and integer columns go through
			// different getters.
			for (String column : new String[] { "url", "icon", "package_name", "app_name" }) {
				bundle.putString(column, cursor.getString(cursor.getColumnIndex(column)));
			}
			for (String column : new String[] { "status", "completed", "total", "isSdcard" }) {
				bundle.putInt(column, cursor.getInt(cursor.getColumnIndex(column)));
			}
			return bundle;
		} finally {
			// The cursor is closed on every path, including the early null return.
			cursor.close();
		}
	}

	final void deleteDownload(String packageName) {
		// Removes every row for the package; a package with no row changes nothing.
		helper.getWritableDatabase().delete("app_download", "package_name=?", new String[] { packageName });
	}

	final void closeDb() {
		helper.close();
	}
}
