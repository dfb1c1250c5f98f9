// Stands in for the old pay router's callback with the business data a decision rests on.
package com.meituan.android.payrouter.decision.common;

public interface CommonDecideDataCallback {
    void getDataResult(boolean isSuccess, CommonDecideData result);
}
