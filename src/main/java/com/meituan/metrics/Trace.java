/*
 * Records a named span that end() marks as ended; calling end again changes nothing.
 */
package com.meituan.metrics;

public class Trace {

    public final String name;
    public boolean ended = false;

    public Trace(String name) {
        this.name = name;
    }

    public boolean isEnded() {
        return ended;
    }

    public void end() {
        ended = true;
    }
}
