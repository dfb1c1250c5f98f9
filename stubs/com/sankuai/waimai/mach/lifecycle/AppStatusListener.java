// Stand-in for Mach's app foreground/background listener type; MachLifecycleManager only keeps the registered ones.
package com.sankuai.waimai.mach.lifecycle;

public interface AppStatusListener {
}
