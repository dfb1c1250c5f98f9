// Stands in for the pay router's context given to an adapter.
package com.meituan.android.payrouter.remake.router.context;

import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;

public interface AdapterContext extends RouterContext {
    AbstractRouterAdapter adapter();
}
