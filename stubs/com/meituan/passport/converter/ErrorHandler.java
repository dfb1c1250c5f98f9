// Stand-in for the passport SDK's error converter hook: turns a request error into the one the login screens show.
package com.meituan.passport.converter;

public interface ErrorHandler {
    Throwable handleError(Throwable error);
}
