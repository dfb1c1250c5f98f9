/*
 * Single-method callback that supplies an MssSTSModel on request.
 */
package com.meituan.android.mss;

public interface MssSTSAuthorizationCallback {

    MssSTSModel request();
}
