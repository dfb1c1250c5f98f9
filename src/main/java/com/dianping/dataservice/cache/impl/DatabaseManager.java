/*
 * Shares one SQLiteDatabase per open helper through reference counting. The first acquire opens
 * the database and the matching last release closes it. Whichever acquire comes first decides
 * whether it is opened readable or writable; later calls return the same handle unchanged.
 */
package com.dianping.dataservice.cache.impl;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    public static ConcurrentHashMap<SQLiteOpenHelper, DatabaseManager> instances;

    static {
        DatabaseManager.instances = new ConcurrentHashMap();
    }

    public SQLiteDatabase database;
    public SQLiteOpenHelper helper;
    /**
     * Counts acquires not yet released; all three methods are synchronized, so opening and closing
     * cannot overlap with a count change.
     */
    public AtomicInteger refCount;

    public DatabaseManager(SQLiteOpenHelper helper) {
        super();
        this.refCount = new AtomicInteger();
        this.helper = helper;
    }

    public final synchronized SQLiteDatabase acquireReadable() {
        if (this.refCount.incrementAndGet() == 1) {
            this.database = this.helper.getReadableDatabase();
        }
        return this.database;
    }

    public final synchronized SQLiteDatabase acquireWritable() {
        if (this.refCount.incrementAndGet() == 1) {
            this.database = this.helper.getWritableDatabase();
        }
        return this.database;
    }

    public final synchronized void release() {
        if (this.refCount.decrementAndGet() == 0) {
            this.database.close();
        }
    }
}
