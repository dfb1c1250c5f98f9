package com.meituan.android.common.locate.cache;

import com.meituan.android.common.locate.util.LogUtils;

/**
 * 按 id 从数据库删除一条定位信息
 */
class GearsCache$4 implements Runnable {
    public final GearsCache gearsCache;
    public final Long id;
    public GearsCache$4(GearsCache gearsCache, final Long id) {
        this.gearsCache = gearsCache;
        this.id = id;
    }

    @Override
    public void run() {
        // Without a db manager nothing is deleted or reported.
        if (gearsCache.dbManager != null) {
            LogUtils.log("removeDb");
            LocationDbManager dbManager = gearsCache.dbManager;
            try {
                // Same lazy open and reopen as the insert path.
                if (dbManager.dbHelper == null) {
                    dbManager.dbHelper = new LocationDbHelper(dbManager.context);
                }
                if (dbManager.database == null || !dbManager.database.isOpen()) {
                    dbManager.database = dbManager.dbHelper.getWritableDatabase();
                }
                dbManager.database.delete("MTLocationTableV2", "_id = ?", new String[]{String.valueOf(id)});
                // An id with no matching row deletes nothing and is still reported with "0".
                dbManager.reportRemoveResult(id, "0");
                LogUtils.log("LocationDbManager removeFromDb success");
            } catch (Throwable e) {
                dbManager.reportRemoveResult(id, e.getLocalizedMessage());
                LogUtils.log("LocationDbManager removeFromDb exception :" + e.getMessage());
            } finally {
                // Closed after every delete, whether it succeeded or not.
                dbManager.closeDatabase();
            }
        }
    }
}
