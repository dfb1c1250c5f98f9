/*
 * Checked exception whose getMessage is overridden to always return null, so it carries no message
 * text.
 */
package com.meituan.android.loader;

import androidx.annotation.Nullable;

public class DynLoaderException extends Exception {
    @Override
    @Nullable
    public final String getMessage() {
        return null;
    }
}
