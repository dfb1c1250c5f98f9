package com.dianping.jscore;

public class DPJSExecutor {

    /**
     * Callback for an evaluation: onResult receives the produced Value, onException the
     * JSRuntimeException.
     */
    public interface Result {

        void onResult(Value value);

        void onException(JSRuntimeException e);
    }
}
