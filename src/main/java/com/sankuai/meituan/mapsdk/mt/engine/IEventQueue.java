/*
 * Interface for handing Runnable tasks to a queue through queueEvent.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

public interface IEventQueue {

    void queueEvent(Runnable r);
}
