// Stand-in for the passport SDK's chain of request-error handlers: each takes the errors it knows, else hands on.
package com.meituan.passport.handler.exception;

import com.meituan.passport.handler.Handler;

public abstract class ExceptionHandler extends Handler<ExceptionHandler> {
    /** True when this handler took care of the error. */
    public abstract boolean handle(Throwable e);

    /** Null when a handler of the chain took the error, else the error itself. */
    public final Throwable handleException(Throwable e) {
        if (handle(e)) {
            return null;
        }
        return next != null ? next.handleException(e) : e;
    }
}
