// Stands in for the old pay router's decision callback.
package com.meituan.android.payrouter.decision;

public interface DecisionCallback {
    void decisionResult(RouterDecisionResultData resultData);
}
