/*
 * Pairs a monitor object with a public long counter starting at zero.
 */
package com.sankuai.xm.login.net.taskqueue;

public class CounterLock {
    public Object lock = new Object();

    public long counter = 0L;

}
