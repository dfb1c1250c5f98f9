// Stands in for the network SDK's HTTP service; here only its upload-progress event (posted on RxBus) is used.
package com.dianping.nvnetwork.http.impl;

public class RxDefaultHttpService {
    public static class Progress {
        public final String reqId;
        public final int total;
        public final int current;

        public Progress(String reqId, int total, int current) {
            this.reqId = reqId;
            this.total = total;
            this.current = current;
        }
    }
}
