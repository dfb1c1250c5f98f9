// Stands in for Recce's platform error kinds: each has a code and a name.
package com.meituan.android.recce.exception;

public enum RecceException {
    INIT_SO_FAILED(-1001),
    INIT_HOST_FAILED(-1002),
    RECCE_CONTEXT_ERROR(-1003),
    RECCE_SO_UN_AVAILABLE(-1004),
    OFFLINE_RESOURCE_FAILED(-1005),
    EVENT_DISPATCH_PANIC(-1006);

    private final int code;

    RecceException(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }

    public String errorName() {
        return name();
    }
}
