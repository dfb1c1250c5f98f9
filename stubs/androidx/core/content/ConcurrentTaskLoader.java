// Stand-in for the platform SDK's ConcurrentTaskLoader (its AsyncTaskLoader fork): loads on androidx's AsyncTaskLoader.
package androidx.core.content;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.concurrent.Executor;

public abstract class ConcurrentTaskLoader<D> extends AsyncTaskLoader<D> {
    public ConcurrentTaskLoader(Context context) {
        super(context);
    }

    /** The executor loads run on. */
    public Executor dispatchExecutor() {
        return ConcurrentTask.THREAD_POOL_EXECUTOR;
    }
}
