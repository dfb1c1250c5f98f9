// Stand-in for the passport SDK's service interface through which its modules ask about the debug build.
package com.meituan.passport.api;

public interface IPassportProvider {
    void throwExceptionIfDebug(String message);

    void throwExceptionIfDebug(Throwable throwable);

    boolean isDebug();
}
