/*
 * Implements the UriUtils iteration callback, whose single method takes a name and a value.
 */
package com.meituan.android.paykeqing.utils;

final class UriQueryHandler implements UriUtils.UriQueryIterator {

    @Override
    public final void onIterateQuery(final String name, final String value) {
        throw null;
    }
}
