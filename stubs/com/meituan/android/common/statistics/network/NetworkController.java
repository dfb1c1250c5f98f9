// Stand-in for the statistics SDK's report sender (the report server is the maker's; nothing is sent).
package com.meituan.android.common.statistics.network;

public class NetworkController {
    /** The report server's answer. */
    public static class RealResponse {
        public int code;
        public String msg;

        @Override
        public String toString() {
            return "RealResponse{code=" + code + ", msg=" + msg + '}';
        }
    }
}
