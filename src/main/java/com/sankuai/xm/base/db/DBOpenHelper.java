/*
 * Contract for opening an optionally keyed database file: init takes the path, key, schema
 * version, open listener and error handler; dataMigrate reports an int result.
 */
package com.sankuai.xm.base.db;

import android.content.Context;

public interface DBOpenHelper {

    void init(String dbFilePath, Context context, String key, int version, DBOpenListener listener, DBErrorHandler handler);

    DBDatabase getWritableDatabase();

    boolean isEncrypted();

    DBDatabase openDatabase(Context context, String path, String key);

    void close();

    int dataMigrate(Context context, String uid, boolean isPinDB, String dbPath, boolean override);
}
