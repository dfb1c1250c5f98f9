// Stands in for the legacy locate SDK's gears database helper: creates the "MTLocationTableV2" table that
// LocationDbManager and GearsCache read and write.
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationDbHelper extends SQLiteOpenHelper {
    public LocationDbHelper(Context context) {
        super(context, "mt_locate_gears.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS [MTLocationTableV2] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "[WIFI] TEXT, [CELL] TEXT, [LOC] TEXT, [TIME] TEXT, [GEOHASH] TEXT, [WIFI_TYPE] TEXT, [LOCATION_TAG] INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MTLocationTableV2");
        onCreate(db);
    }
}
