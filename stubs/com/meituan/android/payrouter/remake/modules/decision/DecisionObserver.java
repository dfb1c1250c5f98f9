// Stands in for the pay router's listener of decision results.
package com.meituan.android.payrouter.remake.modules.decision;

import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

public interface DecisionObserver {
    void onDecisionResult(DecisionResult result);
}
