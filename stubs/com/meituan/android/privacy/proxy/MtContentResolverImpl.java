// Stands in for the privacy SDK's ContentResolver proxy: reads and writes of contacts, calendars
// and shared media run only while the caller holds the matching permission; other providers go to
// the platform through the default wrapper.
package com.meituan.android.privacy.proxy;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.def.DefContentResolver;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class MtContentResolverImpl implements MtContentResolver {
    public final String callerName;
    public final DefContentResolver system;
    public final MtSystemCallManager callManager = new MtSystemCallManager();

    public MtContentResolverImpl(Context context, String callerName) {
        this.callerName = callerName;
        this.system = new DefContentResolver(context);
    }

    /** The SDK permission that a read (or write) of the uri's provider needs, or null for none. */
    static String permissionFor(Uri uri, boolean write) {
        String authority = uri == null ? null : uri.getAuthority();
        if ("com.android.contacts".equals(authority) || "contacts".equals(authority)) {
            return write ? "Contacts.write" : "Contacts.read";
        }
        if ("com.android.calendar".equals(authority)) {
            return "Calendar";
        }
        if ("media".equals(authority)) {
            return write ? "Storage.write" : "Storage.read";
        }
        return null;
    }

    private <T> T guard(String key, Uri uri, boolean write, MtSystemCallManager.SystemCall call) {
        String permission = permissionFor(uri, write);
        return callManager.invokeSystemCall(key, callerName, permission == null ? null : new String[]{permission}, call);
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return guard("cr.query", uri, false, () -> system.query(uri, projection, selection, selectionArgs, sortOrder)); }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) { return guard("cr.query", uri, false, () -> system.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal)); }
    @Override public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) { return guard("cr.query", uri, false, () -> system.query(uri, projection, queryArgs, cancellationSignal)); }
    @Override public Uri insert(Uri uri, ContentValues values) { return guard("cr.insert", uri, true, () -> system.insert(uri, values)); }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        Integer count = guard("cr.update", uri, true, () -> system.update(uri, values, where, selectionArgs));
        return count == null ? 0 : count;
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        Integer count = guard("cr.delete", uri, true, () -> system.delete(uri, where, selectionArgs));
        return count == null ? 0 : count;
    }

    @Override public ContentProviderClient acquireContentProviderClient(Uri uri) { return system.acquireContentProviderClient(uri); }
    @Override public ContentProviderClient acquireContentProviderClient(String name) { return system.acquireContentProviderClient(name); }
    @Override public String getType(Uri uri) { return system.getType(uri); }
    @Override public String[] getStreamTypes(Uri uri, String mimeTypeFilter) { return system.getStreamTypes(uri, mimeTypeFilter); }
    @Override public Bundle call(Uri uri, String method, String arg, Bundle extras) { return system.call(uri, method, arg, extras); }
    @Override public Bundle call(String authority, String method, String arg, Bundle extras) { return system.call(authority, method, arg, extras); }
    @Override public InputStream openInputStream(Uri uri) throws FileNotFoundException { return system.openInputStream(uri); }
    @Override public OutputStream openOutputStream(Uri uri) throws FileNotFoundException { return system.openOutputStream(uri); }
    @Override public OutputStream openOutputStream(Uri uri, String mode) throws FileNotFoundException { return system.openOutputStream(uri, mode); }
    @Override public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException { return system.openFileDescriptor(uri, mode); }
    @Override public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException { return system.openFileDescriptor(uri, mode, cancellationSignal); }
    @Override public AssetFileDescriptor openAssetFileDescriptor(Uri uri, String mode) throws FileNotFoundException { return system.openAssetFileDescriptor(uri, mode); }
    @Override public AssetFileDescriptor openAssetFileDescriptor(Uri uri, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException { return system.openAssetFileDescriptor(uri, mode, cancellationSignal); }
    @Override public AssetFileDescriptor openTypedAssetFileDescriptor(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException { return system.openTypedAssetFileDescriptor(uri, mimeType, opts); }
    @Override public AssetFileDescriptor openTypedAssetFileDescriptor(Uri uri, String mimeType, Bundle opts, CancellationSignal cancellationSignal) throws FileNotFoundException { return system.openTypedAssetFileDescriptor(uri, mimeType, opts, cancellationSignal); }
    @Override public void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) { system.registerContentObserver(uri, notifyForDescendants, observer); }
    @Override public void unregisterContentObserver(ContentObserver observer) { system.unregisterContentObserver(observer); }
    @Override public void notifyChange(Uri uri, ContentObserver observer) { system.notifyChange(uri, observer); }
    @Override public void notifyChange(Uri uri, ContentObserver observer, boolean syncToNetwork) { system.notifyChange(uri, observer, syncToNetwork); }
    @Override public void notifyChange(Uri uri, ContentObserver observer, int flags) { system.notifyChange(uri, observer, flags); }
    @Override public void takePersistableUriPermission(Uri uri, int modeFlags) { system.takePersistableUriPermission(uri, modeFlags); }
}
