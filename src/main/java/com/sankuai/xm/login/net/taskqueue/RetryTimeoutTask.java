/*
 * Defines a queue Task whose execute reads Tracing.traceMap both in its try body and in its
 * finally block.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.login.net.taskqueue.base.Task;

import java.util.HashMap;

class RetryTimeoutTask implements Task {

    // 执行时总是抛出 NullPointerException
    @Override
    public final void execute() {
        try {
            HashMap traceMap = Tracing.traceMap;
            throw null;
        } finally {
            HashMap traceMap = Tracing.traceMap;
        }
    }

}
