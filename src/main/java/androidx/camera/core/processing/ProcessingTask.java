/*
 * A stateless Runnable whose behaviour is fixed by kind, with one shared instance per kind exposed
 * as constants so callers can post work without allocating. Kind 0 calls
 * DefaultSurfaceProcessor.f; kinds 1, 2 and any other value only read a static field.
 */
package androidx.camera.core.processing;

import com.meituan.android.yoda.model.behavior.Printer;
import com.meituan.longcat.android.call.CallActivity;

import java.util.concurrent.ScheduledExecutorService;

public final class ProcessingTask implements Runnable {
    public static final ProcessingTask FLUSH_TASK;
    public static final ProcessingTask PRINTER_TASK;
    public static final ProcessingTask CALL_TASK;
    public static final ProcessingTask DEFAULT_CALL_TASK;

    public final int kind;

    static {
        FLUSH_TASK = new ProcessingTask(0);
        PRINTER_TASK = new ProcessingTask(1);
        CALL_TASK = new ProcessingTask(2);
        DEFAULT_CALL_TASK = new ProcessingTask(3);
    }

    /**
     * Any int is accepted. Values above 2 behave like DEFAULT_CALL_TASK.
     */
    public ProcessingTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DefaultSurfaceProcessor.f();
                return;
            }
            case 1: {
                // Only touches the static field, which loads the class.
                ScheduledExecutorService executor = Printer.executor;
                return;
            }
            case 2: {
                // Only touches the static field, which loads the class.
                int state = CallActivity.zeroValue;
                return;
            }
            default: {
                // Same as case 2: only reads the static field.
                int state = CallActivity.zeroValue;
                return;
            }
        }
    }

}
