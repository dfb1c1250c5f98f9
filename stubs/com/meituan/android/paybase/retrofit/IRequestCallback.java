// Stands in for the pay SDK's request callback: what a pay request reports to its caller.
package com.meituan.android.paybase.retrofit;

public interface IRequestCallback {
    void onRequestStart(int requestCode);

    void onRequestSucc(int requestCode, Object response);

    void onRequestException(int requestCode, Exception exception);

    void onRequestFinal(int requestCode);
}
