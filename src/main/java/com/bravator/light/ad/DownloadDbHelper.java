/*
 * Creates the SQLite table in which DownloadDao keeps download progress per app: names, icon and
 * URL, a status code, completed and total byte counts, a storage flag and the file path. The
 * schema is version 1 and onUpgrade does nothing, so a changed schema would not reach an existing
 * database.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadDbHelper extends SQLiteOpenHelper {

  @Override
  public final void onCreate(SQLiteDatabase database) {
    StringBuilder stringbuilder;
    (stringbuilder = new StringBuilder(1024)).append("CREATE TABLE IF NOT EXISTS app_download (");
    stringbuilder.append((new StringBuilder("package_name varchar(32) not null default '',")).toString());
    stringbuilder.append((new StringBuilder("app_name varchar(32) not null default '',")).toString());
    stringbuilder.append((new StringBuilder("icon varchar(32) not null default '',")).toString());
    stringbuilder.append((new StringBuilder("url varchar(32) not null default '',")).toString());
    stringbuilder.append((new StringBuilder("status int(1) not null default 0,")).toString());
    stringbuilder.append((new StringBuilder("completed int (11) not null default 0,")).toString());
    stringbuilder.append((new StringBuilder("total int(11) not null default '0',")).toString());
    stringbuilder.append((new StringBuilder("isSdcard int(1) not null default 0,")).toString());
    stringbuilder.append((new StringBuilder("filepath varchar(128) not null default '')")).toString());
    database.execSQL(stringbuilder.toString());
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}

  public DownloadDbHelper(final DownloadDao manager, final Context context, final String name) {
    super(context, name, null, 1);
    this.manager = manager;
  }

  final DownloadDao manager;
}
