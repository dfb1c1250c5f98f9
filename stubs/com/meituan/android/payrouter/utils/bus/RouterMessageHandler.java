// Stands in for the pay router bus's handler of messages no observer of its own bus took.
package com.meituan.android.payrouter.utils.bus;

public interface RouterMessageHandler {
    boolean onThrowMessage(RouterBus bus, Message message);
}
