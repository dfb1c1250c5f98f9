/*
 * Holds static tunnel-switch state and a Runnable that applies it. When run,
 * NotifySwitchChangeTask sets tunnelClosed, calls each listener in list order, then logs the new
 * state.
 */
package com.dianping.nvnetwork;

import com.dianping.networklog.Logan;

import java.util.List;

public class NVDelaySwitchChangeHelper {
    public static volatile Runnable pendingChange;
    public static volatile boolean tunnelClosed;

    static final class NotifySwitchChangeTask implements Runnable {
        public final boolean closeTunnel;
        /**
         * A raw list whose elements must be TunnelSwitchChangeListener, or run throws
         * ClassCastException.
         */
        public final List listeners;

        public NotifySwitchChangeTask(boolean closeTunnel, List listeners) {
            this.closeTunnel = closeTunnel;
            this.listeners = listeners;
        }

        @Override
        public final void run() {
            // The flag is set before the listeners are called, so any listener reading
            // tunnelClosed sees the new value.
            NVDelaySwitchChangeHelper.tunnelClosed = this.closeTunnel;
            for (int i = 0; i < this.listeners.size(); i++) {
                ((NVGlobalConfig.TunnelSwitchChangeListener) this.listeners.get(i)).tunnelSwitchChange(this.closeTunnel);
            }
            Logan.w(new StringBuilder("tunnelSwitchChanges.run-> closeTunnel : ").append(this.closeTunnel).toString(), 4);
        }
    }
}
