// Stands in for the Pike SDK's aggregate-channel outgoing message.
package com.dianping.sdk.pike.agg;

public class PikeAggSendMessage {
    public enum Priority {
        ORDINARY,
        IMPORTENT
    }

    private String alias;
    private String message;
    private Priority priority = Priority.ORDINARY;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }
}
