/*
 * Declares an empty abstract base type with nothing to override.
 */
package com.meituan.android.neohybrid.neo.loading;

public abstract class LoadingListener {
}
