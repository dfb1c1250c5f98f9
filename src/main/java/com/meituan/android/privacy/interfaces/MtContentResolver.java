/*
 * Declares a resolver contract whose methods copy the signatures of
 * android.content.ContentResolver: querying, inserting, updating and deleting rows, opening
 * streams and file descriptors, calling provider methods, and managing change observers. The
 * interface holds no state. Callers pick an overload by the optional arguments they need, such as
 * a CancellationSignal or a Bundle of query arguments. The whole type carries the package's own
 * RequiresPermission annotation, which lists storage, contacts and calendar tokens together in
 * partOf.
 */
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

@RequiresPermission(partOf = {"Storage.write", "Storage.read", "Contacts.write", "Contacts.read", "Calendar.write", "Calendar.read"})
public interface MtContentResolver {
    // The three query overloads differ only in how the filter is passed: a SQL-style selection
    // with positional selectionArgs, the same with a CancellationSignal, or a single queryArgs
    // Bundle. Each may return null, as its Nullable marking allows.
    @SuppressLint("MissingPermission")
    @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder);

    @SuppressLint("MissingPermission")
    @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal);

    @SuppressLint("MissingPermission")
    @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal);

    @Nullable
    ContentProviderClient acquireContentProviderClient(@NonNull Uri uri);

    @Nullable
    ContentProviderClient acquireContentProviderClient(@NonNull String name);

    // SuppressLint("MissingPermission") appears only on the three query overloads and on insert,
    // update and delete. It silences Android lint's missing-permission check for these row-level
    // calls.
    @SuppressLint("MissingPermission")
    @Nullable
    Uri insert(@NonNull Uri uri, @Nullable ContentValues values);

    // update and delete return the count of affected rows, so zero means nothing matched the where
    // clause rather than a failure.
    @SuppressLint("MissingPermission")
    int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String where, @Nullable String[] selectionArgs);

    @SuppressLint("MissingPermission")
    int delete(@NonNull Uri uri, @Nullable String where, @Nullable String[] selectionArgs);

    @Nullable
    String getType(@NonNull Uri uri);

    @Nullable
    String[] getStreamTypes(@NonNull Uri uri, @NonNull String mimeTypeFilter);

    @Nullable
    Bundle call(@NonNull Uri uri, @NonNull String method, @Nullable String arg, @Nullable Bundle extras);

    @Nullable
    Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg, @Nullable Bundle extras);

    // Every open method here declares FileNotFoundException, which the platform throws when the
    // Uri cannot be opened in the requested mode.
    @Nullable
    InputStream openInputStream(@NonNull Uri uri) throws FileNotFoundException;

    @Nullable
    OutputStream openOutputStream(@NonNull Uri uri) throws FileNotFoundException;

    // mode takes ContentResolver strings such as "r", "w", "wt" or "rw". The one-argument
    // openOutputStream leaves the mode choice to the platform default.
    @Nullable
    OutputStream openOutputStream(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException;

    @Nullable
    ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException;

    @Nullable
    ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal cancellationSignal) throws FileNotFoundException;

    @Nullable
    AssetFileDescriptor openAssetFileDescriptor(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException;

    @Nullable
    AssetFileDescriptor openAssetFileDescriptor(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal cancellationSignal) throws FileNotFoundException;

    @Nullable
    AssetFileDescriptor openTypedAssetFileDescriptor(@NonNull Uri uri, @NonNull String mimeType, @Nullable Bundle opts) throws FileNotFoundException;

    @Nullable
    AssetFileDescriptor openTypedAssetFileDescriptor(@NonNull Uri uri, @NonNull String mimeType, @Nullable Bundle opts, @Nullable CancellationSignal cancellationSignal) throws FileNotFoundException;

    // An observer stays attached until it is passed to unregisterContentObserver. With
    // notifyForDescendants true, it also fires for Uris nested below the given one.
    void registerContentObserver(@NonNull Uri uri, boolean notifyForDescendants, @NonNull ContentObserver observer);

    void unregisterContentObserver(@NonNull ContentObserver observer);

    void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer);

    void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer, boolean syncToNetwork);

    // In every notifyChange overload the observer may be null. One form takes a boolean
    // sync-to-network flag and another takes int platform notify flags.
    void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer, int flags);

    void takePersistableUriPermission(@NonNull Uri uri, int modeFlags);
}
