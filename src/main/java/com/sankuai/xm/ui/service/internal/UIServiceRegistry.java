/*
 * Binds three service interfaces, DraftService, GroupService and GroupAtService, to fetchers that
 * build their implementations. The draft and @ services report availability from IMUIManager's
 * initialization state, while GroupService keeps CommonServiceFetcher's own isAvailable.
 */
package com.sankuai.xm.ui.service.internal;

import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.group.GroupService;
import com.sankuai.xm.group.GroupServiceImpl;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.ui.service.DraftService;
import com.sankuai.xm.ui.service.GroupAtService;
import com.sankuai.xm.ui.service.internal.impl.DraftServiceImpl;
import com.sankuai.xm.ui.service.internal.impl.GroupAtServiceImpl;

public final class UIServiceRegistry extends AbstractServiceRegistry {
    @Override
    public final void registerServices() {
        register(DraftService.class, new CommonServiceFetcher() {
            @Override
            public final Object createService() {
                return new DraftServiceImpl();
            }

            @Override
            public final boolean isAvailable() {
                // Ties the draft service to IMUIManager being initialized; createService itself
                // just constructs a new DraftServiceImpl.
                return IMUIManager.getInstance().isInitialized();
            }
        });
        // Registered from this UI registry, although GroupServiceImpl lives in the group package.
        register(GroupService.class, new CommonServiceFetcher() {
            @Override
            public final Object createService() {
                return new GroupServiceImpl();
            }
        });
        register(GroupAtService.class, new CommonServiceFetcher() {
            @Override
            public final Object createService() {
                return new GroupAtServiceImpl();
            }

            @Override
            public final boolean isAvailable() {
                // Same readiness check as DraftService.
                return IMUIManager.getInstance().isInitialized();
            }
        });
    }
}
