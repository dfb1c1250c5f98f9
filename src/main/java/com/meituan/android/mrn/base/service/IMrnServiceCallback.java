/*
 * Generic callback with one method, onResult, which receives a value of type R.
 */
package com.meituan.android.mrn.base.service;

public interface IMrnServiceCallback<R> {
    void onResult(R r);
}
