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
    public interface ThrowableRunnable {
        void run() throws Exception;
    }

    public static final class ValueAndExceptionCatcher<T> {
        public T value;
        public T result;
        public Exception exception;
        public Throwable throwable;
        private ReturnedRunnable<T> pending;

        ValueAndExceptionCatcher(T value, Exception exception) {
            this.value = value;
            this.result = value;
            this.exception = exception;
        }

        /** Runs a block given to wrap/wrapValue/of (once); a throw is logged under scene. */
        public ValueAndExceptionCatcher<T> execute(String scene) {
            ReturnedRunnable<T> r = pending;
            pending = null;
            if (r != null) {
                try {
                    value = r.run();
                    result = value;
                } catch (Exception e) {
                    exception = e;
                }
            }
            if (exception != null) {
                android.util.Log.e("CatchException", scene, exception);
            }
            return this;
        }

        /** Logs the caught exception, if any, under scene. */
        public ValueAndExceptionCatcher<T> reportException(String scene) {
            if (exception != null) {
                android.util.Log.e("CatchException", scene, exception);
            }
            return this;
        }

        public ValueAndExceptionCatcher<T> report(String scene) {
            return reportException(scene);
        }

        public ValueAndExceptionCatcher<T> logException(String scene) {
            return reportException(scene);
        }
    }

    private static <T> ValueAndExceptionCatcher<T> later(ReturnedRunnable<T> runnable, T defaultValue) {
        ValueAndExceptionCatcher<T> catcher = new ValueAndExceptionCatcher<>(defaultValue, null);
        catcher.pending = runnable;
        return catcher;
    }

    public static ValueAndExceptionCatcher<Object> of(ThrowableRunnable runnable) {
        return later(() -> {
            runnable.run();
            return null;
        }, null);
    }

    public static ValueAndExceptionCatcher<Object> create(ThrowableRunnable runnable) {
        return of(runnable);
    }

    public static ValueAndExceptionCatcher<Object> wrap(ThrowableRunnable runnable) {
        return of(runnable);
    }

    /** The block runs on execute() when condition holds; otherwise the value stays defaultValue. */
    public static <T> ValueAndExceptionCatcher<T> wrapValue(boolean condition, ReturnedRunnable<T> runnable, T defaultValue) {
        return condition ? later(runnable, defaultValue) : new ValueAndExceptionCatcher<>(defaultValue, null);
    }

    /** Runs the block now; the catcher holds its value (also as result; null when it threw). */
    public static <T> ValueAndExceptionCatcher<T> execute(ReturnedRunnable<T> runnable) {
        return tryRun(runnable);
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

    /** Runs the block now; the catcher holds its value or the exception. */
    public static <T> ValueAndExceptionCatcher<T> runCatching(ReturnedRunnable<T> runnable) {
        return tryRun(runnable);
    }

    public static <T> ValueAndExceptionCatcher<T> catchValue(ReturnedRunnable<T> runnable) {
        return tryRun(runnable);
    }

    /** Runs the block now; the catcher holds its value (also as result) or the exception. */
    public static <T> ValueAndExceptionCatcher<T> call(ReturnedRunnable<T> runnable) {
        return tryRun(runnable);
    }

    public static <T> ValueAndExceptionCatcher<T> safeRun(ReturnedRunnable<T> runnable) {
        return tryRun(runnable);
    }

    public interface ExceptionHandler {
        void handleException(Throwable throwable);
    }

    /** Runs the block now; the catcher holds what it threw (also as throwable). */
    public static ValueAndExceptionCatcher<Object> catchThrowable(ThrowableRunnable runnable) {
        ValueAndExceptionCatcher<Object> catcher = tryRun(() -> {
            runnable.run();
            return null;
        });
        catcher.throwable = catcher.exception;
        return catcher;
    }

    /** Runs the block now; same as catchThrowable. */
    public static ValueAndExceptionCatcher<Object> run(ThrowableRunnable runnable) {
        return catchThrowable(runnable);
    }

    /** Same as tryRunIf: the block's value, or defaultValue when the condition fails or the block throws. */
    public static <T> ValueAndExceptionCatcher<T> callOrDefault(boolean condition, ReturnedRunnable<T> runnable, T defaultValue) {
        return tryRunIf(condition, runnable, defaultValue);
    }

    public static <T> ValueAndExceptionCatcher<T> tryEval(ReturnedRunnable<T> runnable) {
        return tryRun(runnable);
    }
}
