/*
 * Generic single-method callback that delivers one non-null result of type T.
 */
package com.meituan.android.recce.offline;

import androidx.annotation.NonNull;

public interface ResultCallback<T> {

    void onResult(@NonNull T result);
}
