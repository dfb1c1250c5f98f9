/*
 * A Runnable whose final run does nothing, usable wherever a no-op task is needed.
 */
package com.sankuai.eh.component.service.utils.thread;

public class IRunnable implements Runnable {

    @Override
    final public void run() {}

}
