/*
 * Fans connection events out to the IConnectionListener instances registered with the
 * ListenerService from ServiceManager, so one ConnectionListener can feed many listeners.
 * addListener registers into that service. Each ConnectionListener callback wraps its arguments in
 * a small notifier object and passes it to the service's sync notifier for the IConnectionListener
 * group. Each nested notifier class maps to exactly one callback and is the only place where that
 * event's arguments reach the listeners.
 */
package com.sankuai.xm.login.manager;

import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.login.beans.AuthResult;

public class CompositeConnectionListener implements ConnectionListener {

    /**
     * Looked up once when the instance is built; addListener and every callback go through this
     * same service.
     */
    public ListenerService listenerService = ServiceManager.getService(ListenerService.class);

    public final void addListener(IConnectionListener listener) {
        // Every listener added here gets Integer.MAX_VALUE priority, so this method gives no way
        // to order these listeners against each other.
        listenerService.get(IConnectionListener.class).priority(Integer.MAX_VALUE).listen(listener);
    }

    @Override
    public void onStatusChanged(final int status) {
        // Each callback builds a fresh notifier holding its arguments and hands it to the sync
        // notifier of the IConnectionListener group, which calls the notifier's run with each
        // registered listener.
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new StatusChangedNotifier(status));
    }

    @Override
    public void onLogoff(final boolean forceLogoff) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new LogoffNotifier(forceLogoff));
    }

    @Override
    public void onKickedOut(final long uid, final int platform) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new KickedOutNotifier(uid, platform));
    }

    @Override
    public void onTimeout(final int status) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new TimeoutNotifier(status));
    }

    @Override
    public void onData(final int type, final byte[] content) {
        // The same content array goes to every listener without a copy, so a change one listener
        // makes is seen by the listeners notified after it.
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new DataNotifier(type, content));
    }

    @Override
    public void onAuth(final AuthResult result) {
        listenerService.notifier(IConnectionListener.class).sync().notifyListeners(new AuthNotifier(result));
    }

    /**
     * Each notifier keeps its arguments in final fields. Its run casts the given object to
     * IConnectionListener, forwards the event and returns false.
     */
    static class StatusChangedNotifier
        implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
    {
        public final int status;

        @Override
        public final boolean run(Object obj)
        {
            ((IConnectionListener)obj).onStatusChanged(status);
            return false;
        }

        public StatusChangedNotifier(int newStatus)
        {
            status = newStatus;
        }
    }

    static class DataNotifier
        implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
    {
        public final int type;
        public final byte[] data;

        @Override
        public final boolean run(Object obj)
        {
            ((IConnectionListener)obj).onData(type, data);
            return false;
        }

        public DataNotifier(int dataType, byte[] content)
        {
            type = dataType;
            data = content;
        }
    }

    static class TimeoutNotifier
        implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
    {
        public final int status;

        @Override
        public final boolean run(Object obj)
        {
            // The cast only checks the type; the call below reaches only listeners that are also
            // ConnectionListener instances, so other listeners skip timeout events.
            obj = (IConnectionListener)obj;
            if (obj instanceof ConnectionListener)
            {
                ((ConnectionListener)obj).onTimeout(status);
            }
            return false;
        }

        public TimeoutNotifier(int newStatus)
        {
            status = newStatus;
        }
    }

    static class AuthNotifier
        implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
    {
        public final AuthResult result;

        @Override
        public final boolean run(Object obj)
        {
            ((IConnectionListener)obj).onAuth(result);
            return false;
        }

        public AuthNotifier(AuthResult authResult)
        {
            result = authResult;
        }
    }

    static class LogoffNotifier
        implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
    {
        public final boolean forceLogoff;

        @Override
        public final boolean run(Object obj)
        {
            ((IConnectionListener)obj).onLogoff(forceLogoff);
            return false;
        }

        public LogoffNotifier(boolean force)
        {
            forceLogoff = force;
        }
    }

    static class KickedOutNotifier
        implements com.sankuai.xm.base.util.CollectionUtils.EachCallback
    {
        public final long uid;
        public final int platform;

        @Override
        public final boolean run(Object obj)
        {
            ((IConnectionListener)obj).onKickedOut(uid, platform);
            return false;
        }

        public KickedOutNotifier(long kickedUid, int kickedPlatform)
        {
            uid = kickedUid;
            platform = kickedPlatform;
        }
    }
}
