// Stands in for Medusa's app configuration: the app supplies its ids and lifecycle hooks; refresh re-reads them.
package com.dianping.base.push.medusa;

public abstract class MedusaConfig {
    public abstract void observeUserId();

    public abstract void observeCityId();

    public abstract void observeDeviceId();

    public abstract String getCityId();

    public abstract String getUserId();

    public abstract String getDeviceId();

    public abstract void registerLifecycleCallbacks();

    /** Called when the user, city or device id changes. */
    public void refresh() {
        Medusa.getInstance().refresh();
    }
}
