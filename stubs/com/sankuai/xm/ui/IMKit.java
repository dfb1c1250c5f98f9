// Stands in for the IM kit's initialiser: sets up the IM client, the activity tracker and the UI kit for the app.
package com.sankuai.xm.ui;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.init.BaseInit;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.service.IServiceRegistry;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.api.MsgAdditionService;
import com.sankuai.xm.im.message.api.MsgAdditionServiceImpl;
import com.sankuai.xm.imui.IMUIManager;

public class IMKit extends BaseInit {
    /** The SDK modules' service registries, registered at init when this build holds them. */
    private static final String[] REGISTRIES = {"com.sankuai.xm.base.service.CommonServiceRegistry",
            "com.sankuai.xm.imextra.IMExtra", "com.sankuai.xm.ui.service.internal.UIServiceRegistry"};

    public static volatile IMKit instance;

    @Override
    protected int onInit(EnvContext context) {
        if (context.getContext() == null) {
            return 10023;
        }
        IMClient.getInstance().init(context.getContext());
        ServiceManager.register(MsgAdditionService.class, MsgAdditionServiceImpl.l());
        LifecycleService.getInstance().attach(context.getContext());
        for (String name : REGISTRIES) {
            try {
                Object registry = Class.forName(name).getDeclaredConstructor().newInstance();
                if (registry instanceof IServiceRegistry) {
                    ((IServiceRegistry) registry).register();
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // a module this build does not hold
            }
        }
        IMUIManager.getInstance().setInitialized(true);
        return 0;
    }
}
