/*
 * Manages the MTLocationTableV2 SQLite table through a lazily created LocationDbHelper, opening a
 * writable database on demand to trim or read rows. The constructor copies record limits from
 * GeoMatchConfig into static fields, so all instances share the values from the latest
 * construction. deleteExcessData closes the database when done, queryAllRecords leaves it open for
 * its cursor, and the next call reopens it through the same isOpen check. Strings are encrypted
 * and decrypted with AES, and results are reported through BabelReporter2 when the config allows.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseIntArray;

import androidx.annotation.WorkerThread;

import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.platform.babel.BabelReporter2;
import com.meituan.android.common.locate.reporter.GeoMatchConfig;
import com.meituan.android.common.locate.util.AesEncryptUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocationDbManager {
    /**
     * volatile so a database opened on one worker thread is seen by others; it is reopened when
     * null or closed and never reset to null.
     */
    public volatile SQLiteDatabase database;
    public LocationDbHelper dbHelper;

    /**
     * Static defaults, replaced by GeoMatchConfig values each time an instance is constructed.
     */
    public static int maxCount = 100;
    public static SparseIntArray limitTable = GeoMatchConfig.defaultTagLimits;
    public static int retentionDays = 30;
    public final Context context;

    public LocationDbManager(Context context) {
        this.context = context;
        maxCount = GeoMatchConfig.getInstance(context).dbGearsRecordsLimit;
        retentionDays = GeoMatchConfig.getInstance(context).dbGeoRecordsLimit;
        limitTable = GeoMatchConfig.getInstance(context).dbGearsRecordsTagLimits;
    }

    @WorkerThread
    public final void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                LogUtils.log("LocationDbManager db closed");
            }
        } catch (Throwable e) {
            LogUtils.log("Gears close database exception: " + e.getMessage());
        }
    }

    /**
     * Keeps at most maxCount rows matching the condition formed by the text WIFI followed by
     * whereClause; the parameter shadows the static maxCount. If opening or querying fails,
     * nothing is deleted and nothing is closed.
     */
    @WorkerThread
    public final void deleteExcessData(final int maxCount, String whereClause) {
        Cursor query = null;
        try {
            if (dbHelper == null) {
                dbHelper = new LocationDbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            //query 找到对应的类型和行数据
            query = database.query("MTLocationTableV2", null, "WIFI" + whereClause, null, null, null, null);

        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + e.getMessage());
        }
        if (query != null) {
            try {
                int count = query.getCount();
                if (count > maxCount) {
                    // The row at position count - maxCount is the oldest to keep, and its column 0
                    // is taken as the _id. If the cursor lists rows in ascending _id order, 130
                    // rows with maxCount 100 move to position 30, and the 30 rows before it are
                    // deleted.
                    if (query.moveToPosition(count - maxCount)) {
                        if (!query.isAfterLast()) {
                            int id = query.getInt(0);
                            StringBuilder sb = new StringBuilder();
                            sb.setLength(0);
                            sb.append("DELETE FROM \"").append("MTLocationTableV2")
                                    .append("\" WHERE ").append("WIFI")
                                    .append(whereClause)
                                    .append(" AND ")
                                    .append(BaseColumns._ID)
                                    .append(" < ")
                                    .append(id);
                            database.execSQL(sb.toString());
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.log("LocationDbManager deleteExcessData " + whereClause + " error: " + e.getMessage());
            } finally {
                query.close();
                closeDatabase();
            }
        }
    }

    /**
     * Sends one tag map, keyed by a timestamp specific to this report, only when
     * enableUpdateDbBabelReport is set; ConcurrentHashMap rejects null values, so the error text
     * must be non-null or put throws NullPointerException.
     */
    public final void reportDeleteResult(long deleteResult, String reportDeleteResultErrorMsg) {
        if (GeoMatchConfig.getInstance(context).enableUpdateDbBabelReport) {
            ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();
            tags.put("reportDeleteResult", String.valueOf(System.currentTimeMillis()));
            tags.put("deleteResult", String.valueOf(deleteResult));
            tags.put("error", reportDeleteResultErrorMsg);
            BabelReporter2.report(tags);
        }
    }

    /**
     * Same pattern, carrying the removed row id.
     */
    public final void reportRemoveResult(long id, String reportRemoveResultErrorMsg) {
        if (GeoMatchConfig.getInstance(context).enableUpdateDbBabelReport) {
            ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();
            tags.put("reportRemoveResultTime", String.valueOf(System.currentTimeMillis()));
            tags.put("removeId", String.valueOf(id));
            tags.put("error", reportRemoveResultErrorMsg);
            BabelReporter2.report(tags);
        }
    }

    /**
     * Same pattern, also carrying the gears type, which must be non-null as well.
     */
    public final void reportInsertResult(long insertResult,String type, String reportInsertResultErrorMsg) {

        if (GeoMatchConfig.getInstance(context).enableUpdateDbBabelReport) {
            ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<>();
            tags.put("reportInsertResultTime", String.valueOf(System.currentTimeMillis()));
            tags.put("insertResult", String.valueOf(insertResult));
            tags.put("gearsType", type);
            tags.put("error", reportInsertResultErrorMsg);
            BabelReporter2.report(tags);
        }
    }

    /**
     * Encrypts with AesEncryptUtils under the key from AesEncryptUtils.getSecretKey and logs the
     * result.
     */
    public final String encryptString(String plainText) {

        String encryptStrRe
                = AesEncryptUtils.encrypt(plainText, AesEncryptUtils.getSecretKey());
        LogUtils.log("LocationDbManager encryptStrRe = " + encryptStrRe);
        return encryptStrRe;
    }

    /**
     * Decodes Base64 without line wrapping and decrypts with AES/GCM, using the UTF-8 bytes of the
     * secret key and a 128-bit tag. On bad Base64, a key that is not 16, 24 or 32 bytes, or a tag
     * mismatch, the exception is logged and the input is returned unchanged.
     */
    public final String decryptString(String value) {

        String secretKey = AesEncryptUtils.getSecretKey();
        try {
            // the key bytes also serve as the GCM IV
            byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            GCMParameterSpec gcmSpec = new GCMParameterSpec(128, keyBytes);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec);
            // An empty value passes null to doFinal, which throws, so empty input also comes back
            // unchanged.
            value = new String(cipher.doFinal(TextUtils.isEmpty(value) ? null : Base64.decode(value, Base64.NO_WRAP)));
        } catch (Exception e) {
            LogUtils.log("EncryptUtils decrypt exception: " + e.toString());
        }
        LogUtils.log("LocationDbManager decryptStrRe = " + value);
        return value;
    }



    /**
     * Returns a cursor over every row of MTLocationTableV2, or null on failure; the caller must
     * close it, and the database stays open for it.
     */
    @WorkerThread
    public final Cursor queryAllRecords() {
        Cursor query = null;
        try {
            if (dbHelper == null) {
                dbHelper = new LocationDbHelper(context);
            }
            if (database == null || !database.isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            query = database.rawQuery("SELECT * FROM " + "MTLocationTableV2", null);
        } catch (Throwable e) {
            LogUtils.log("LocationDbManager queryTheCursor exception: " + e.getMessage());
        }
        return query;
    }

    /**
     * Receives two GearsInfo lists at once: the loaded records in gearsList and a second list
     * passed as whListsToDelete.
     */
    public interface GearsLoadCallback {
        void onLoaded(ArrayList<GearsInfo> gearsList, ArrayList<GearsInfo> whListsToDelete);
    }
}
