/*
 * Holds one Neo component together with whether it was preloaded, whether its bundle has loaded,
 * and the observer a service attaches to receive its page events.
 */
package com.meituan.android.cashier.preorder;

import com.meituan.android.neohybrid.framework.container.NeoComponent;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;

public class PaymentComponentWrapper {

    public final boolean preload;
    public final NeoComponent component;
    public WebPageLifeCycleObserver pageObserver;
    public boolean bundleLoaded;

    public PaymentComponentWrapper(boolean preload, NeoComponent component) {
        this.preload = preload;
        this.component = component;
    }
}
