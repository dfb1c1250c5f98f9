package com.sankuai.xm.login.manager;

import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.login.beans.AuthResult;

public class CompositeConnectionListener implements ConnectionListener {

    /**
     * The service is looked up once, when this object is created.
     */
    public ListenerService listenerService = ServiceManager.getService(ListenerService.class);

    public final void addListener(IConnectionListener listener) {
        // Every listener added here is registered with priority Integer.MAX_VALUE.
        listenerService.get(IConnectionListener.class).priority(Integer.MAX_VALUE).listen(listener);
    }

    @Override
    public void onStatusChanged(final int status) {
        // Each event wraps its arguments in a callback and sends it through the sync() notifier to
        // every registered IConnectionListener.
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new CompositeConnectionListener$1(status));
    }

    @Override
    public void onLogoff(final boolean forceLogoff) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new CompositeConnectionListener$5(forceLogoff));
    }

    @Override
    public void onKickedOut(final long uid, final int platform) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new CompositeConnectionListener$6(uid, platform));
    }

    @Override
    public void onTimeout(final int status) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new CompositeConnectionListener$3(status));
    }

    @Override
    public void onData(final int type, final byte[] content) {
        // The content array is passed on as is, so all listeners share one array.
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new CompositeConnectionListener$2(type, content));
    }

    @Override
    public void onAuth(final AuthResult result) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new CompositeConnectionListener$4(result));
    }
}
