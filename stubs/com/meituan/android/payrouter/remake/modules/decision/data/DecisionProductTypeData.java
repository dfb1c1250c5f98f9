// Stands in for the pay router's config of one product type: its decision adapter and downgrade order.
package com.meituan.android.payrouter.remake.modules.decision.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DecisionProductTypeData implements Serializable {
    private String decisionType;
    private List<String> downgradeList;

    public String getDecisionType() {
        return decisionType;
    }

    public List<String> getDowngradeList() {
        return downgradeList != null ? downgradeList : new ArrayList<>();
    }
}
