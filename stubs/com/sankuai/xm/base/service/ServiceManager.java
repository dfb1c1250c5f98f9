// Stands in for the IM SDK's service registry: services by interface, created once from registered factories.
package com.sankuai.xm.base.service;

import com.sankuai.xm.threadpool.BaseScheduler;

import java.util.HashMap;

public class ServiceManager {
    private static final HashMap<Class<?>, Object> SERVICES = new HashMap<>();
    private static final HashMap<Class<?>, IServiceFetcher<?>> FETCHERS = new HashMap<>();

    public static synchronized <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static synchronized <T> void registerFetcher(Class<T> type, IServiceFetcher<T> fetcher) {
        FETCHERS.put(type, fetcher);
    }

    public static synchronized IServiceFetcher getServiceFetcher(Class<?> type) {
        return FETCHERS.get(type);
    }

    /** The SDK's common services (scheduler, listeners, platform, events, files ...), listed by its own registry. */
    private static final CommonServiceRegistry COMMON = new CommonServiceRegistry();

    /**
     * The registered service: from its fetcher once the fetcher says it is available (the common
     * registry's fetchers are registered on first need), else the SDK's own implementation when one
     * is known. Null when there is none.
     */
    public static <T> T getService(Class<T> type) {
        IServiceFetcher<?> fetcher;
        synchronized (ServiceManager.class) {
            Object service = SERVICES.get(type);
            if (service != null) {
                return type.cast(service);
            }
            fetcher = FETCHERS.get(type);
        }
        if (fetcher == null && !COMMON.isRegistered()) {
            COMMON.register();
            synchronized (ServiceManager.class) {
                fetcher = FETCHERS.get(type);
            }
        }
        Object created = null;
        if (fetcher != null) {
            try {
                created = fetcher.fetchService();
            } catch (ServiceNotAvailableException e) {
                return null;
            }
        } else {
            created = createDefault(type);
        }
        if (created == null) {
            return null;
        }
        if (created instanceof IService) {
            ((IService) created).init();
        }
        synchronized (ServiceManager.class) {
            Object existing = SERVICES.get(type);
            if (existing != null) {
                return type.cast(existing);
            }
            SERVICES.put(type, created);
        }
        return type.cast(created);
    }

    /** The SDK's own implementation of a service interface, found by its class name. */
    private static Object createDefault(Class<?> type) {
        String name = DEFAULTS.get(type.getName());
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static final HashMap<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("com.sankuai.xm.integration.imageloader.IImageModelLoader", "com.sankuai.xm.integration.glideV3.GlideModelLoader");
    }

    public static <T> T c(Class<T> type) {
        return getService(type);
    }

    /** The service, or ServiceNotAvailableException when none is registered for the type. */
    public static <T> T e(Class<T> type) throws ServiceNotAvailableException {
        T service = getService(type);
        if (service == null) {
            throw new ServiceNotAvailableException("no service for " + type.getName());
        }
        return service;
    }

    private static final ILocalConfig LOCAL_CONFIG = new ILocalConfig();
    private static final Statistics STATISTICS = new Statistics();

    /** Statistics events are recorded in the log only. */
    public static class Statistics {
        public void reportEvent(String name, java.util.Map<String, ?> params) {
            android.util.Log.i("xm-statistics", name + " " + params);
        }
    }

    public static ILocalConfig getLocalConfig() {
        return LOCAL_CONFIG;
    }

    public static ILocalConfig j() {
        return LOCAL_CONFIG;
    }

    public static Statistics getStatistics() {
        return STATISTICS;
    }

    public static Statistics n() {
        return STATISTICS;
    }

    public static IPlatformHelper getEnvironment() {
        return getService(IPlatformHelper.class);
    }

    public static IPlatformHelper getNetworkService() {
        return getEnvironment();
    }

    /** The HTTP scheduler of the SDK's requests. */
    public static com.sankuai.xm.network.Scheduler getNetwork() {
        com.sankuai.xm.network.Scheduler scheduler = getService(com.sankuai.xm.network.Scheduler.class);
        return scheduler != null ? scheduler : com.sankuai.xm.network.httpurlconnection.HttpScheduler.INSTANCE;
    }

    public static BaseScheduler getScheduler() {
        return getService(BaseScheduler.class);
    }

    public static BaseScheduler o() {
        return getScheduler();
    }
}
