/*
 * Stores an Android Context and a DynLoaderImpl given at construction; only the loader reference
 * is final.
 */
package com.meituan.android.loader.impl.control;

import android.content.Context;

import com.meituan.android.loader.impl.DynLoaderImpl;

public class DynStateChecker {
    public final DynLoaderImpl loader;
    public Context context;

    public DynStateChecker(Context context, DynLoaderImpl loader) {
        this.context = context;
        this.loader = loader;
    }
}
