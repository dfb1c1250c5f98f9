// Stands in for the Recce host's callback of an asynchronous bridge call: carries the result bytes.
package com.meituan.android.recce.host;

public interface AsyncCallback {
    void onResult(byte[] result);
}
