/*
 * Holds a marker interface and a bounded deque of doubles that keeps a running sum of what it
 * holds.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.concurrent.LinkedBlockingDeque;

public class DataSource {
    public interface NetMonitorPassiveType {

    }

    // 维护队列中数值的累加和
    public static class LinkedBlockingLimitQueue extends LinkedBlockingDeque<Double> {
        public double sum;

        public LinkedBlockingLimitQueue(int capacity) {
            super(capacity);
        }

        /**
         * When the deque is full, the oldest value is polled and subtracted before the new one is
         * added, giving a sliding window. Example: capacity 3 holding 1, 2, 3, then offer(4),
         * leaves 2, 3, 4 with sum 9.
         */
        @Override
        public final boolean offer(Double aDouble) {
            if (this.remainingCapacity() == 0) {
                sum -= this.poll();
            } // 超出容量，先进行删除最老的数据
            if (super.offer(aDouble)) {
                sum += aDouble;
                return true;
            }
            return false;
        }
    }
}
