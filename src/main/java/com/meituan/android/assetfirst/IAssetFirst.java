/*
 * Package-private contract for reading assets through a Context: list gives the entry names under
 * a path or null, and open gives a non-null stream; both may throw IOException.
 */
package com.meituan.android.assetfirst;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;

interface IAssetFirst {

    @Nullable
    String[] list(@NonNull Context context, @NonNull String path) throws IOException;

    @NonNull
    InputStream open(@NonNull Context context, @NonNull String assetName) throws IOException;

}
