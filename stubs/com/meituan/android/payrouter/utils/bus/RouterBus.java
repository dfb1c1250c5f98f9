// Stands in for the pay router's message bus: messages go to the observers of their trace, or wait for them.
package com.meituan.android.payrouter.utils.bus;

public interface RouterBus {
    boolean flushMessage(Message message);

    boolean sendMessage(Message message);

    void subscribe(String trace, Observer observer);

    void unsubscribe(String trace);

    void unsubscribe(String trace, Observer observer);

    interface Observer {
        boolean onReceived(RouterBus bus, Message message);
    }
}
