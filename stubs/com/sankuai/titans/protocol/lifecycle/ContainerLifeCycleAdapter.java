// Stand-in for Titans' no-op container event listener (web container engine).
package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.context.ITitansContainerContext;


public class ContainerLifeCycleAdapter implements IContainerLifeCycle {
    @Override
    public void onContainerCreated(ITitansContainerContext containerContext) {
    }

    @Override
    public void onContainerDestroy(ITitansContainerContext containerContext) {
    }

    @Override
    public void onContainerPause(ITitansContainerContext containerContext) {
    }

    @Override
    public void onContainerResume(ITitansContainerContext containerContext) {
    }
}
