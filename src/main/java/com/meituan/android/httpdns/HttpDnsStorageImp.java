/*
 * Persists HTTP DNS key/value strings in a CIPStorageCenter store named "httpdns". The store is
 * looked up from the held context on every read and write, and the result of each write is passed
 * back to the caller.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class HttpDnsStorageImp implements IHttpDnsStorage {

    public Context context;

    public HttpDnsStorageImp(Context context) {
        this.context = context;
    }

    public static CIPStorageCenter getStorageCenter(Context context) {
        return CIPStorageCenter.instance(context, "httpdns", 2);
    }

    @Override
    public final String getValue(String key) {
        // A missing key yields an empty string rather than null.
        return getStorageCenter(context).getString(key, "");
    }

    @Override
    public final boolean saveValue(String key, String value) {
        return getStorageCenter(context).setString(key, value);
    }
}
