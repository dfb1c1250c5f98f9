package com.sankuai.statictunnel.download;

import com.sankuai.statictunnel.common.Header;

public class DownloadTask {

    /** Picks the executor queue's sub-queue; a task without one is queued in arrival order only. */
    public TaskPriority priority;

    /**
     * value orders the priorities: LOW 0, NORMAL 1, HIGH 2. The name argument is not stored.
     */
    public enum TaskPriority {

        LOW(0, "low"),
        NORMAL(1, "normal"),
        HIGH(2, "high");

        public Integer value;

        private TaskPriority(Integer code, String name) {
            this.value = code;
        }
    }

    public static class Builder {

        public Builder() {
            new Header();
        }
    }
}
