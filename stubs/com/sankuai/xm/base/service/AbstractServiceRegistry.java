// Stands in for the IM SDK's service registry base: a module lists its services' fetchers in registerServices().
package com.sankuai.xm.base.service;

public abstract class AbstractServiceRegistry implements IServiceRegistry {
    /** Creates the service once, when it is available. */
    public static class CommonServiceFetcher<T> implements IServiceFetcher<T> {
        private T service;

        @Override
        public synchronized T fetchService() throws ServiceNotAvailableException {
            if (!isAvailable()) {
                throw new ServiceNotAvailableException(getClass().getName() + " is not available");
            }
            if (service == null) {
                service = createService();
            }
            return service;
        }

        @Override
        public synchronized T getFetchedService() {
            return service;
        }

        @Override
        public T createService() {
            return null;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    /** A fetcher whose service is initialised when it is created. */
    public static class AutoInitializeCommonServiceFetcher<T> extends CommonServiceFetcher<T> implements AutoInitialize {
    }

    private boolean registered;

    /** Lists the module's services; a registry of the other SDK version lists them in doRegister(). */
    public void registerServices() {
        doRegister();
    }

    public void doRegister() {
    }

    public final void registerService(Class type, IServiceFetcher fetcher) {
        ServiceManager.registerFetcher(type, fetcher);
    }

    public final void register(Class type, IServiceFetcher fetcher) {
        registerService(type, fetcher);
    }

    @Override
    public synchronized boolean isRegistered() {
        return registered;
    }

    @Override
    public synchronized void register() {
        if (!registered) {
            registerServices();
            registered = true;
        }
    }
}
