/*
 * Forwards ad show and click events to an IAdManagerService found through the service loader. The
 * lookup runs on first use and its result is cached in a field. When no implementation is
 * registered, calls go to a shared no-op instance.
 */
package com.sankuai.waimai.foundation.core.service.ad;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public class AdManager implements IAdManagerService {

    public IAdManagerService service;
    /**
     * Swallows both events so callers never need a null check.
     */
    public static final IAdManagerService noOpService = new IAdManagerService() {
        @Override
        public final void show(AdLog adLog) {
        }

        @Override
        public final void click(AdLog adLog) {
        }
    };

    public final IAdManagerService getService() {
        if (service == null) {
            List<IAdManagerService> serviceList = ServiceLoader.getServiceInstances(IAdManagerService.class, "IAdManagerService", null);
            if (serviceList != null && !serviceList.isEmpty()) {
                // Only the first instance is kept, and once this is set later calls skip the
                // loader.
                service = serviceList.get(0);
            }
        }

        // If lookup found nothing, service stays null, so the next call queries the loader again.
        return service != null ? service : noOpService;
    }

    @Override
    public final void click(AdLog adLog) {
        this.getService().click(adLog);
    }

    @Override
    public final void show(AdLog adLog) {
        this.getService().show(adLog);
    }
}
