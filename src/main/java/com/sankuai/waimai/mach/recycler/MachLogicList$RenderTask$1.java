package com.sankuai.waimai.mach.recycler;

import java.util.Objects;

/**
 * The task field must be set before run, or requireNonNull throws NullPointerException.
 */
class MachLogicList$RenderTask$1 implements Runnable {
    public MachLogicList.RenderTask task;

    @Override
    public final void run() {
        Objects.requireNonNull(task);
        throw null;
    }
}
