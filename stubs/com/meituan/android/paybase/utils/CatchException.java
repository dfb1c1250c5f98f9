// Stands in for the pay base's exception guard: runs a block, keeps its value or the exception it threw.
package com.meituan.android.paybase.utils;

public final class CatchException {
    private CatchException() {
    }

    /** The block's value as result (null when it threw). */
    public static <T> SafeResult<T> runSafely(ReturnedRunnable<T> runnable) {
        try {
            return new SafeResult<>(runnable.run());
        } catch (Exception e) {
            return new SafeResult<>(null);
        }
    }

    public static final class SafeResult<T> {
        public final T result;

        SafeResult(T result) {
            this.result = result;
        }
    }

    public interface ReturnedRunnable<T> {
        T run() throws Exception;
    }

    /** The block's value (null when it threw) and the exception it threw (null when it did not). */
    public static final class ValueAndExceptionCatcher<T> {
        public final T value;
        public final Exception exception;

        ValueAndExceptionCatcher(T value, Exception exception) {
            this.value = value;
            this.exception = exception;
        }
    }

    public static <T> ValueAndExceptionCatcher<T> tryRun(ReturnedRunnable<T> runnable) {
        try {
            return new ValueAndExceptionCatcher<>(runnable.run(), null);
        } catch (Exception e) {
            return new ValueAndExceptionCatcher<>(null, e);
        }
    }

    /** Runs the block only when condition holds; otherwise, or when it throws, the value is defaultValue. */
    public static <T> ValueAndExceptionCatcher<T> tryRunIf(boolean condition, ReturnedRunnable<T> runnable, T defaultValue) {
        if (!condition) {
            return new ValueAndExceptionCatcher<>(defaultValue, null);
        }
        ValueAndExceptionCatcher<T> result = tryRun(runnable);
        return result.exception == null ? result : new ValueAndExceptionCatcher<>(defaultValue, result.exception);
    }

    public static <T> ValueAndExceptionCatcher<T> catchValue(ReturnedRunnable<T> runnable) {
        return tryRun(runnable);
    }
}
