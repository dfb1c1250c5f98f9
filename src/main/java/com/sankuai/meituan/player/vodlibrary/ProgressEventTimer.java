/*
 * Declares PlayerTimer, a TimerTask whose run throws NullPointerException every time it is called.
 */
package com.sankuai.meituan.player.vodlibrary;

import java.util.TimerTask;

public class ProgressEventTimer {
    public class PlayerTimer extends TimerTask {
        @Override
        public final void run() {
            throw new NullPointerException();
        }
    }
}
