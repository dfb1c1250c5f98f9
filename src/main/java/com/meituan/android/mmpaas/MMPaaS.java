/*
 * Answers resource and property requests when nothing has been set up: getResource prints an error
 * and returns null, and getPropService prints an error and returns one shared property service.
 * That service returns the caller's default from getProp, stores nothing on setProp, keeps no
 * listeners, and prints a message for each call except unregister.
 */
package com.meituan.android.mmpaas;

public final class MMPaaS implements IResourceContainer {
    public static final MMPaaS instance = new MMPaaS();

    public static class EmptyPropProvider {
        public static final IPropService emptyPropService = new IPropService() {
            @Override
            public final <T> T getProp(String str, T t) {
                System.out.println("get error: service before MMPaaS init");
                return t;
            }

            @Override
            public final void registerPropChangedListener(PropChangedListener propChangedListener) {
                System.out.println("listener error: service before MMPaaS init");
            }

            @Override
            public final void setProp(String str, Object obj) {
                System.out.println("set error: service before MMPaaS init");
            }

            @Override
            public final void unregisterPropChangedListener(PropChangedListener propChangedListener) {
            }
        };
    }

    @Override
    public final <T> T getResource(ResourceId resourceId) {
        System.out.println("resource error: MMPaaS not init");
        return null;
    }

    @Override
    public final IPropService getPropService(String str) {
        System.out.println("prop error: MMPaaS not init");
        return EmptyPropProvider.emptyPropService;
    }
}
