/*
 * Exposes the library's debug flag and its debug-only error reporting through IPassportProvider.
 * When Config.isDebug() is true, the string overload throws a RuntimeException carrying the
 * message; otherwise it does nothing.
 */
package com.meituan.passport.moduleinterface;

import com.meituan.passport.Config;
import com.meituan.passport.api.IPassportProvider;
import com.meituan.passport.utils.LogUtil;

public class PassportProviderImpl implements IPassportProvider {
    @Override
    public final void throwExceptionIfDebug(String s) {
        if (Config.isDebug()) {
            throw new RuntimeException(s);
        }
    }

    @Override
    public final void throwExceptionIfDebug(Throwable throwable) {
        LogUtil.throwIfDebug(throwable);
    }

    @Override
    public final boolean isDebug() {
        return Config.isDebug();
    }
}
