// Stands in for the pay router's decision handle given to a decision template.
package com.meituan.android.payrouter.remake.modules.decision;

import com.meituan.android.payrouter.remake.router.context.RouterContext;

public interface DecisionProxy {
    RouterContext routerContext();

    void updateProductData(String configData);

    boolean isAvailableProductType(String productType);

    void notifyProductType(String productType);

    void notifyDecisionError(String productType);
}
