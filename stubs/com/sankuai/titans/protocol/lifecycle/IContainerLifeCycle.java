// Stand-in for Titans' container events a plugin hears (web container engine).
package com.sankuai.titans.protocol.lifecycle;

import com.sankuai.titans.protocol.context.ITitansContainerContext;


public interface IContainerLifeCycle {
    void onContainerCreated(ITitansContainerContext containerContext);

    void onContainerDestroy(ITitansContainerContext containerContext);

    void onContainerPause(ITitansContainerContext containerContext);

    void onContainerResume(ITitansContainerContext containerContext);
}
