/*
 * Registers the session-present service under its interface. The fetcher reports it available only
 * while the IM client is ready, and createService builds a new implementation.
 */
package com.sankuai.xm.imextra;

import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.imextra.impl.sessionpresent.SessionPresentServiceImpl;
import com.sankuai.xm.imextra.service.chatpresent.SessionPresentService;

public class IMExtra extends AbstractServiceRegistry {


    @Override
    public final void registerServices() {
        registerService(SessionPresentService.class, new AutoInitializeCommonServiceFetcher() {
            @Override
            public final boolean isAvailable() {
                // Runs on each isAvailable call, so availability follows the client's current
                // readiness rather than a stored value.
                return IMClient.getInstance().isReady();
            }

            @Override
            public final Object createService() {
                return new SessionPresentServiceImpl();
            }
        });
    }

}
