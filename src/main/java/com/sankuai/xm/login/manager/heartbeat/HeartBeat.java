/*
 * Serializable heartbeat settings: two intervals, a state and a last time, where state 1 counts as
 * active.
 */
package com.sankuai.xm.login.manager.heartbeat;

import java.io.Serializable;

public class HeartBeat implements Serializable {
    public static class DETECT {
    }

    public int shortInterval = 270;
    public int longInterval = 270;
    public int state = 1;

    public long lastTime = 0;

    public final boolean isActive() {
        return state == 1;
    }
}
