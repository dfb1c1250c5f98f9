// Stands in for the pay router's per-router decision logic (written by each business, e.g. the cashier).
package com.meituan.android.payrouter.remake.modules.decision;

import android.os.Bundle;

import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

public interface DecisionTemplate {
    void onStart(Bundle businessData);

    void onDecisionStart(DecisionProxy decisionProxy);

    void onDecisionResult(DecisionResult decisionResult);

    DecisionResult finalDowngrade();

    String finalProductData();
}
