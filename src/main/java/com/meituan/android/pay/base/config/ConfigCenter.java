/*
 * Gives static access to configs and a way to re-register remote config keys. getConfig looks up
 * an observable by class through the ObservableProvider keyed on ConfigCenter. refreshAll passes
 * the cached HornManagers to a stream foreach that re-registers each one with Horn. Both methods
 * are synchronized on ConfigCenter. refreshAll also holds HornManager.class, the lock that
 * HornManager's change callbacks take, so a refresh does not interleave with an incoming value
 * being applied.
 */
package com.meituan.android.pay.base.config;

import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.base.define.Mapper;
import com.meituan.android.pay.base.utils.function.Stream;
import com.meituan.android.pay.base.utils.log.PayLogger;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;

import java.util.Collection;

public class ConfigCenter {

    public static synchronized <T> T getConfig(Class<T> clazz) {
        // The mapper returns the observed object unchanged, and the result is cast unchecked to T,
        // so a mismatched class only fails where the caller uses the value.
        return (T) ObservableProvider.getProvider(ConfigCenter.class).getObservable(clazz).map(new Mapper() {
            @Override
            public Object map(Object o) {
                return o;
            }
        });
    }

    public static synchronized <T> void refreshAll() {
        synchronized (HornManager.class) {
            Collection<HornManager> collection = HornManager.cache.store.values();
            new Stream.ListStream<HornManager>(collection)
                    .foreach(new Executor() {
                        @Override
                        public void execute(Object o) {
                            HornManager hornManager = (HornManager) o;
                            PayLogger.log("refreshHorn", hornManager.key);
                            // Re-registering reuses the type, callback and params stored by the
                            // last successful register, and register ignores a null type or
                            // callback. lastValue is not reset, so a value identical to the last
                            // one delivered is not passed to the callback again.
                            hornManager.register(hornManager.valueType, hornManager.callback, hornManager.hornParams);
                        }
                    });
        }
    }

}
