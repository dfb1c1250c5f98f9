/*
 * Bridges the router bus to loader observers. On construction it subscribes itself under the
 * context's trace. Each bus message that carries a LoadResult is then forwarded to the
 * LoaderObserver dispatcher registered on the same context.
 */
package com.meituan.android.payrouter.remake.modules.load;

import android.os.Parcelable;

import com.meituan.android.payrouter.remake.modules.load.data.LoadResult;
import com.meituan.android.payrouter.remake.router.context.RouterContext;
import com.meituan.android.payrouter.remake.router.manager.RouterManager;
import com.meituan.android.payrouter.utils.bus.Message;
import com.meituan.android.payrouter.utils.bus.RouterBus;
import com.meituan.android.payrouter.utils.bus.RouterBusManager;

import java.util.Objects;

public class RouterLoaderManager implements RouterBus.Observer {

  public final RouterContext context;

  public RouterLoaderManager(RouterContext context) {
    this.context = context;
    RouterManager routerManager = RouterManager.getInstance(context.getContext());
    // Fails fast with a NullPointerException when no RouterManager is available for this context,
    // before the bus lookup.
    Objects.requireNonNull(routerManager);
    RouterBus bus  = RouterBusManager.getBus(routerManager);
    bus.subscribe(context.trace(), this);
  }

  @Override
  public final boolean onReceived(RouterBus bus, Message message) {
    // Null messages, and content of any other type, return false, meaning not handled.
    if (message == null) return false;
    Parcelable content = message.getContent();
    if (content instanceof LoadResult) {
      LoadResult result = (LoadResult) content;

      LoaderObserver dispatcher = context.observable(LoaderObserver.class).dispatch();
      dispatcher.onLoadResult(result);
      return true;
    }
    return false;
  }
}
