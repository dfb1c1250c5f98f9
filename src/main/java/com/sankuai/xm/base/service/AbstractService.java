/*
 * A base service with a one-time init/release lifecycle and a per-instance cache of the lazily
 * created listener service. Init runs autoInject and onStart on the calling thread, then queues
 * onBackground on an IO thread. Release clears the cache and calls onRelease, which lets init run
 * again.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.component.AutoInjectable;
import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.threadpool.BaseScheduler;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractService implements IService {
    /**
     * A cache keyed by class. Only ListenerService is stored here, and release empties it.
     */
    public ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();
    /**
     * 0 means not started and 1 means init has run; the field is volatile so other threads see the
     * change.
     */
    public volatile int initState = 0;

    public final Object getListenerService() {
        // A cached instance is returned directly, so creation and init happen only on the first
        // successful call.
        if (this.services.containsKey(ListenerService.class)) {
            return ListenerService.class.cast(this.services.get(ListenerService.class));
        }
        Object service = null;
        int code = 0;
        try {
            IServiceFetcher fetcher = ServiceManager.getServiceFetcher(ListenerService.class);
            if (fetcher != null) {
                service = ListenerService.class.cast(fetcher.createService());
            } else {
                service = null;
            }
            if (service instanceof IService) {
                code = ((IService) service).init();
            }
            // The env id is applied only when init returned 0; an instance that does not extend
            // AbstractService skips this step.
            if (code == 0 && service instanceof AbstractService) {
                ((AbstractService) service).applyEnvId(EnvContext.instance.id);
            }
        } catch (Exception e) {
            BaseLog.logException(e);
            Objects.requireNonNull(EnvContext.instance);
        }
        if (service != null) {
            // A non-zero init code is logged, the instance is dropped and null is returned, so the
            // next call tries to create it again.
            if (code != 0) {
                BaseLog.error("Service [" + service.getClass().getName() + "] init failed, code: " + code);
                return null;
            } else {
                this.services.put(ListenerService.class, service);
            }
        }
        return service;
    }

    public void applyEnvId(long envId) {
    }

    @Override
    public final int init() {
        // A second call while the state is 1 does nothing and still returns 0.
        if (this.initState == 0) {
            // The state is set before autoInject and onStart, so a re-entrant init call during
            // them returns at once.
            this.initState = 1;
            if (this instanceof AutoInjectable) {
                ((AutoInjectable) this).autoInject(null);
            }
            onStart();
            // A scheduler service uses itself as the runner; any other service fetches the
            // scheduler from ServiceManager.
            BaseScheduler runner = this instanceof BaseScheduler ? (BaseScheduler) this : (BaseScheduler) ServiceManager.getService(BaseScheduler.class);
            runner.runOnIOThread(new Runnable() {
                @Override
                public final void run() {
                    AbstractService.this.onBackground();
                }
            });
            return 0;
        }
        return 0;
    }

    public void onStart() {
    }

    public void onBackground() {
    }

    @Override
    public final void release() {
        // The call does nothing unless init has run, so onRelease fires once per init.
        if (this.initState != 0) {
            this.initState = 0;
            this.services.clear();
            onRelease();
        }
    }

    public void onRelease() {
    }
}
