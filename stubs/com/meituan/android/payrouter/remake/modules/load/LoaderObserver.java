// Stands in for the pay router's listener of page load results.
package com.meituan.android.payrouter.remake.modules.load;

import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;

public interface LoaderObserver {
    void onLoadResult(LoadResult result);
}
