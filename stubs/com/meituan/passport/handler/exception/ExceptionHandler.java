// Stand-in for the passport SDK's chain of request-error handlers: each takes the errors it knows, else hands on.
package com.meituan.passport.handler.exception;

import com.meituan.passport.handler.Handler;

public abstract class ExceptionHandler extends Handler<ExceptionHandler> {
    /** True when this handler took care of the error. */
    public abstract boolean handle(Throwable e);

    public final void handleException(Throwable e) {
        if (!handle(e) && next != null) {
            next.handleException(e);
        }
    }
}
