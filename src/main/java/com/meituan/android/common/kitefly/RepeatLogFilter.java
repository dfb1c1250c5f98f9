/*
 * Records a one-time snapshot of a database file's state when a database error is reported.
 * reportDbError acts only on its first call per instance, and only while this dbName's persisted
 * exception flag in CIPStorage is unset. It then sets that flag, gathers the map from
 * collectDbInfo, serializes it with Gson and stores the JSON under the status key.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RepeatLogFilter {

    public final Context context;
    public final String dbName;
    public volatile boolean reported;
    public String exceptionKey;
    public String statusKey;
    public volatile boolean exceptionRecorded;
    public LruCache<String, String> cache;
    public CIPStorageCenter storage;
    public Gson gson;
    public CatchException exceptionCatcher;

    /**
     * @param context   为了便于持久化
     * @param dbName    数据库名
     * @param cacheSize 缓存大小
     */
    public RepeatLogFilter(@NonNull Context context, String dbName, int cacheSize) {
        this.context = context;
        this.dbName = dbName;
        // Both keys carry dbName, so each database keeps its own flag and snapshot in the shared
        // storage.
        this.exceptionKey = "dbEverExperiencedExceptionKey" + dbName;
        this.statusKey = "dbEverStatusKey" + dbName;
        this.gson = new Gson();
        this.storage = CIPStorageCenter.instance(context, "mtplatform_babel-database-status", 2);
        // This copy reflects the flag only at construction; reportDbError reads storage again
        // instead of using this field.
        this.exceptionRecorded = this.storage.getBoolean(this.exceptionKey, false);
        this.exceptionCatcher = new CatchException("RepeatLogFilter", 3, 5000L);

        this.cache = new LruCache<>(cacheSize);
        this.reported = false;
    }

    /**
     * Builds string fields for the snapshot. errorType is added only for a non-null throwable, and
     * fileSize, lastModified and permissions only when the file exists. Permissions read like
     * "rw-" for a readable, writable, non-executable file.
     */
    public final Map<String, String> collectDbInfo(boolean isResultySuccess, Throwable throwable) {
        Map<String, String> result = new HashMap<>();
        if (throwable != null) {
            result.put("errorType", throwable.getClass().getName());
        }
        result.put("time", String.valueOf(System.currentTimeMillis()));
        result.put("dbName", dbName);
        result.put("transactionResult", String.valueOf(isResultySuccess));
        String currentProcessName = ProcessUtils.getCurrentProcessName(context);
        result.put("currentProcessName", currentProcessName);
        // getDatabasePath resolves dbName inside the app's database directory.
        File file = new File(context.getDatabasePath(dbName).getPath());
        boolean exists = file.exists();
        result.put("exists", exists ? "1" : "0");
        if (exists) {
            result.put("fileSize", String.valueOf(file.length()));
            result.put("lastModified", String.valueOf(file.lastModified()));
            result.put("permissions", (file.canRead() ? "r" : "-") + (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-"));
        }
        return result;
    }

    public final void reportDbError(Throwable throwable) {
        if (reported) {
            return;
        }
        // reported is set before the storage check, so later calls return early even when the
        // persisted flag stopped this one.
        reported = true;
        // 已持久化记录过异常信息时不再收集
        if (storage.getBoolean(exceptionKey, false)) {
            return;
        }
        // The flag is persisted before collecting, so it stays set even if collecting or
        // serializing fails.
        storage.setBoolean(exceptionKey, true);
        Map<String, String> map = collectDbInfo(false, throwable);
        String data = null;
        try {
            // If serialization throws, the exception goes to exceptionCatcher and data stays null,
            // so no status string is written.
            data = gson.toJson(map);
        } catch (Exception e) {
            exceptionCatcher.reportException(e, null);
        }
        if (data != null) {
            storage.setString(statusKey, data);
        }
    }

    static class StringMapType extends TypeToken<Map<String, String>> {
        public StringMapType() {
        }
    }
}
