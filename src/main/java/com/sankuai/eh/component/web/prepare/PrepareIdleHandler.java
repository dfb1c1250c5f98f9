/*
 * Main-looper idle handler that holds the arguments for one deferred prepareInstance call.
 */
package com.sankuai.eh.component.web.prepare;

import android.content.Context;
import android.os.MessageQueue;

/**
 * 【营销-框架】创建容器的idleHandler
 */
public final class PrepareIdleHandler implements MessageQueue.IdleHandler {

    public final EHContainerPrepareImpl prepareImpl;
    public final String scene;
    public final Context context;

    public PrepareIdleHandler(final EHContainerPrepareImpl prepareImpl, final String scene, final Context context) {
        this.prepareImpl = prepareImpl;
        this.scene = scene;
        this.context = context;
    }

    @Override
    public final boolean queueIdle() {
        EHContainerPrepareImpl.prepareInstance(prepareImpl, scene, context);
        // Returning false removes the handler after its first run, so each registration triggers
        // one build attempt.
        return false;
    }
}
