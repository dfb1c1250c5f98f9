package com.meituan.android.common.locate.cache;

import android.content.ContentValues;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.util.LogUtils;

/**
 * 向数据库写入一条定位信息，id 不为空时先删除旧记录
 */
class GearsCache$3 implements Runnable {
    public final GearsCache gearsCache;
    public final GearsInfo info;
    public final Long id;
    public GearsCache$3(GearsCache gearsCache, final GearsInfo info, final Long id) {
        this.gearsCache = gearsCache;
        this.info = info;
        this.id = id;
    }

    @Override
    public void run() {
        // Without a db manager, nothing is written and no pruning runs.
        if (gearsCache.dbManager != null) {
            LogUtils.log("addInfo");
            LocationDbManager dbManager = gearsCache.dbManager;
            try {
                ContentValues values = new ContentValues();
                MtLocation location = info.location;
                values.clear();
                // 纯gps位置不存wifi和基站
                if (info.gearsType != GearsInfo.GearsType.GPS_GEO) {
                    values.put("WIFI", dbManager.encryptString(CacheJsonUtils.wifiListToJson(info)));
                    values.put("CELL", dbManager.encryptString(CacheJsonUtils.cellListToJson(info)));
                }
                values.put("LOC", dbManager.encryptString(CacheJsonUtils.locationToJson(info.location)));
                // Stored as the decimal string of epoch milliseconds.
                values.put("TIME", String.valueOf(location.getTime()));
                values.put("GEOHASH", info.geoHash);
                values.put("WIFI_TYPE", info.wifiType);
                values.put("LOCATION_TAG", Integer.valueOf(info.locationTag));
                // The helper and database are opened lazily and reopened when closed, because
                // closeDatabase runs after every write.
                if (dbManager.dbHelper == null) {
                    dbManager.dbHelper = new LocationDbHelper(dbManager.context);
                }
                if (dbManager.database == null || !dbManager.database.isOpen()) {
                    dbManager.database = dbManager.dbHelper.getWritableDatabase();
                }
                // Delete then insert replaces the old record under a new row id. That new id is
                // written back to info.id.
                if (id != null) {
                    dbManager.database.delete("MTLocationTableV2", "_id = ?", new String[]{String.valueOf(id)});
                }
                // insert returns -1 on failure, and that value is reported with status "0".
                dbManager.reportInsertResult(info.id = dbManager.database.insert("MTLocationTableV2", null, values),
                        info.gearsType.value, "0");
                LogUtils.log("LocationDbManager addInfo success");
            } catch (Throwable e) {
                // -1001 marks an exception, which keeps it apart from the -1 of a failed insert.
                dbManager.reportInsertResult(-1001L, info.gearsType.value, e.getLocalizedMessage());
                LogUtils.log("LocationDbManager addInfo exception :" + e.getMessage());
            } finally {
                // Closed after every write, whether it succeeded or not.
                dbManager.closeDatabase();
            }
            // Runs after the close and outside the try, so exceptions from pruning are not caught
            // here.
            gearsCache.dbManager.deleteExcessData(LocationDbManager.retentionDays, " is null");
        }
    }
}
