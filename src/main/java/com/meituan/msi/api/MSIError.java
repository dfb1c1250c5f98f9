/*
 * Pairs an errno with an error level behind the IError interface. The static factories build level
 * 1 or level 2 errors, and fromThrowable copies both values from any Throwable that implements
 * IError.
 */
package com.meituan.msi.api;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class MSIError implements IError {
    public int errno, errorLevel;

    /**
     * Takes the level first and errno second; the IntRange bound on errno is a lint hint, not a
     * runtime check.
     */
    public MSIError(int errorLevel, @IntRange(from = -999999999, to = 999999999) int errno) {
        this.errno = errno;
        this.errorLevel = errorLevel;
    }

    /**
     * A null Throwable fails instanceof and yields defaultError, which is returned as given rather
     * than copied.
     */
    public static MSIError fromThrowable(Throwable t, @NonNull MSIError defaultError) {
        if (t instanceof IError) {
            IError error = (IError) t;
            return new MSIError(error.getErrorLevel(), error.getErrno());
        }
        return defaultError;
    }

    /**
     * 创建一个Level=2的错误
     *
     * @param errno Errno
     */
    public static MSIError createLevel2Error(int errno) {
        return new MSIError(2, errno);
    }

    /**
     * Delegates to createLevel2Error.
     */
    public static MSIError b(int errno) {
        return createLevel2Error(errno);
    }

    /**
     * Delegates to createLevel1Error.
     */
    public static MSIError c(int errno) {
        return createLevel1Error(errno);
    }

    /**
     * Gives the same result as createLevel2Error.
     */
    public static MSIError createError(int errno) {
        return new MSIError(2, errno);
    }

    /**
     * 创建一个Level=1的错误
     *
     * @param errno Errno
     */
    public static MSIError createLevel1Error(int errno) {
        return new MSIError(1, errno);
    }

    @Override
    public final int getErrno() {
        return errno;
    }

    @Override
    public final int getErrorLevel() {
        return errorLevel;
    }
}
