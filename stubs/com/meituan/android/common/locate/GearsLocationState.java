// Stands in for the legacy locate SDK's network locate state (SDK class not in the first commit).
package com.meituan.android.common.locate;

public class GearsLocationState {
    public enum State {
        IDLE(0), NETWORK_POST(1);

        public final int code;

        State(int code) {
            this.code = code;
        }
    }

    public static State state = State.IDLE;
    public static boolean needReportState;

    public static synchronized void setState(State newState) {
        state = newState;
        needReportState = true;
    }
}
