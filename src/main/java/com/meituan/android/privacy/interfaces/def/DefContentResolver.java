/*
 * Adapts an Android ContentResolver to the MtContentResolver interface, so that queries, inserts,
 * updates, deletes, file and stream opening, provider calls and observer registration all go
 * through one object. The constructor takes the resolver from the supplied Context once and keeps
 * it in a public field. Every method then checks that field and passes its arguments unchanged to
 * the matching ContentResolver method. When the Context was null the field stays null, and each
 * method returns a fixed result instead of failing: null for object results, 0 for row counts, and
 * no action for void calls. All methods are final, so subclasses cannot change this forwarding.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtContentResolver;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class DefContentResolver implements MtContentResolver {

    /**
     * Public and mutable. It is null whenever the constructor got a null Context, and code outside
     * this class may also replace or clear it, which changes what every forwarding method below
     * sees.
     */
    public ContentResolver contentResolver;

    public DefContentResolver(Context context) {
        // A null Context leaves contentResolver null rather than throwing, so the object can still
        // be called but does nothing.
        if (context == null) return;
        contentResolver = context.getContentResolver();
    }

    @Nullable
    @Override
    public final ContentProviderClient acquireContentProviderClient(@NonNull Uri uri) {
        // A null result can mean either that there is no resolver or that the platform found no
        // provider for this uri, so callers must handle both the same way.
        if (contentResolver == null) return null;
        return contentResolver.acquireContentProviderClient(uri);
    }

    @Nullable
    @Override
    public final ContentProviderClient acquireContentProviderClient(@NonNull String name) {
        if (contentResolver == null) return null;
        return contentResolver.acquireContentProviderClient(name);
    }

    /**
     * The authority-based overload exists on the platform only from API 29, as the RequiresApi
     * annotation records; callers on older devices need the Uri-based overload below.
     */
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (contentResolver == null) return null;
        return contentResolver.call(authority, method, arg, extras);
    }

    @Nullable
    @Override
    public final Bundle call(@NonNull Uri uri, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (contentResolver == null) return null;
        return contentResolver.call(uri, method, arg, extras);
    }

    /**
     * With no resolver the notification is dropped silently, so observers registered elsewhere are
     * not told of the change.
     */
    @Override
    public final void notifyChange(@NonNull Uri uri, @Nullable ContentObserver contentObserver) {
        if (contentResolver == null) return;
        contentResolver.notifyChange(uri, contentObserver);
    }

    @Nullable
    @Override
    public final AssetFileDescriptor openAssetFileDescriptor(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // When a resolver is present, a missing file comes back as the declared
        // FileNotFoundException, which passes through to the caller rather than being turned into
        // null.
        if (contentResolver == null) return null;
        return contentResolver.openAssetFileDescriptor(uri, mode);
    }

    @Nullable
    @Override
    public final AssetFileDescriptor openAssetFileDescriptor(@NonNull Uri uri,
                                                       @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        if (contentResolver == null) return null;
        return contentResolver.openAssetFileDescriptor(uri, mode, signal);
    }

    @Nullable
    @Override
    public final ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // mode uses the platform's file modes, for example "r" for read or "rw" for read-write,
        // and is passed on unchecked.
        if (contentResolver == null) return null;
        return contentResolver.openFileDescriptor(uri, mode);
    }

    @Nullable
    @Override
    public final ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri,
                                                   @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        if (contentResolver == null) return null;
        return contentResolver.openFileDescriptor(uri, mode, signal);
    }

    @Nullable
    @Override
    public final AssetFileDescriptor openTypedAssetFileDescriptor(@NonNull Uri uri,
                                                            @NonNull String mimeType, @Nullable Bundle opts) throws FileNotFoundException {
        if (contentResolver == null) return null;
        return contentResolver.openTypedAssetFileDescriptor(uri, mimeType, opts);
    }

    @Nullable
    @Override
    public final AssetFileDescriptor openTypedAssetFileDescriptor(@NonNull Uri uri,
                                                            @NonNull String mimeType, @Nullable Bundle opts, @Nullable CancellationSignal signal) throws FileNotFoundException {
        if (contentResolver == null) return null;
        return contentResolver.openTypedAssetFileDescriptor(uri, mimeType, opts, signal);
    }


    /**
     * Returns null both when there is no resolver and when the platform query fails; a non-null
     * Cursor belongs to the caller, who must close it.
     */
    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        if (contentResolver == null) return null;
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);

    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder,
                        @Nullable CancellationSignal cancellationSignal) {
        if (contentResolver == null) return null;
        return contentResolver.query(uri, projection, selection, selectionArgs,
                sortOrder, cancellationSignal);
    }

    /**
     * This form carries selection, sort order and paging inside the queryArgs Bundle, and needs
     * API 26 as annotated.
     */
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable Bundle queryArgs,
                        @Nullable CancellationSignal cancellationSignal) {
        if (contentResolver == null) return null;
        return contentResolver.query(uri, projection, queryArgs,
                cancellationSignal);
    }

    /**
     * With no resolver the registration is dropped, and a later unregisterContentObserver for the
     * same observer also does nothing; the two calls stay paired only if the field does not change
     * between them.
     */
    @Override
    public final void registerContentObserver(@NonNull Uri uri,
                                        boolean notifyForDescendants, @NonNull ContentObserver observer) {
        if (contentResolver == null) return;
        contentResolver.registerContentObserver(uri, notifyForDescendants, observer);
    }

    @Override
    public final void takePersistableUriPermission(@NonNull Uri uri,
                                             int modeFlags) {
        // modeFlags are the read and write grant flags of the Uri permission; the platform throws
        // SecurityException when no persistable grant exists, and that exception reaches the
        // caller.
        if (contentResolver == null) return;
        contentResolver.takePersistableUriPermission(uri, modeFlags);
    }

    @Override
    public final void unregisterContentObserver(@NonNull ContentObserver observer) {
        if (contentResolver == null) return;
        contentResolver.unregisterContentObserver(observer);
    }

    @Override
    public final void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer, boolean syncToNetwork) {
        if (contentResolver == null) return;
        contentResolver.notifyChange(uri, observer, syncToNetwork);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer, int flags) {
        if (contentResolver == null) return;
        contentResolver.notifyChange(uri, observer, flags);
    }

    @Override
    @Nullable
    public final OutputStream openOutputStream(@NonNull Uri uri) throws FileNotFoundException {
        // The returned stream belongs to the caller, who must close it; null here means there is
        // no resolver.
        if (contentResolver == null) return null;
        return contentResolver.openOutputStream(uri);
    }

    @Nullable
    @Override
    public final OutputStream openOutputStream(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        if (contentResolver == null) return null;
        return contentResolver.openOutputStream(uri, mode);
    }

    @Override
    public final int delete(@NonNull Uri url, @Nullable String where, @Nullable String[] selectionArgs) {
        // Returns 0 without a resolver, which callers cannot tell apart from a delete that matched
        // no rows.
        if (contentResolver == null) return 0;
        return contentResolver.delete(url, where, selectionArgs);
    }

    @Nullable
    @Override
    public final String[] getStreamTypes(@NonNull Uri url, @NonNull String mimeTypeFilter) {
        if (contentResolver == null) return null;
        return contentResolver.getStreamTypes(url, mimeTypeFilter);
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri url) {
        if (contentResolver == null) return null;
        return contentResolver.getType(url);
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri url, @Nullable ContentValues values) {
        // A null result means either that there is no resolver or that the provider did not create
        // a row.
        if (contentResolver == null) return null;
        return contentResolver.insert(url, values);
    }


    @Nullable
    @Override
    public final InputStream openInputStream(@NonNull Uri uri) throws FileNotFoundException {
        // The caller owns and must close the returned stream.
        if (contentResolver == null) return null;
        return contentResolver.openInputStream(uri);
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String where,
                      @Nullable String[] selectionArgs) {
        // As with delete, 0 is returned both without a resolver and when no rows matched.
        if (contentResolver == null) return 0;
        return contentResolver.update(uri, values, where, selectionArgs);
    }
}
