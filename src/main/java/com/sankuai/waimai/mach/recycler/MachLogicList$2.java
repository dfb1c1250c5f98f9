package com.sankuai.waimai.mach.recycler;

/**
 * Runnable with no work; running it has no effect.
 */
class MachLogicList$2 implements Runnable {
    @Override
    public final void run() {
    }
}
