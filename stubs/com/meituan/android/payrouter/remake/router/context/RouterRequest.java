// Stands in for the pay router's requests from an adapter: load a page, downgrade, finish.
package com.meituan.android.payrouter.remake.router.context;

import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.result.RouterResult;

public interface RouterRequest {
    void load(LoadData data);

    void downgrade(DowngradeData data);

    void finish(RouterResult result);
}
