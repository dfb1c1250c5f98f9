// Stand-in for the platform SDK's ConcurrentTask (its AsyncTask fork): runs on Android's AsyncTask.
package androidx.core.content;

import android.os.AsyncTask;

public abstract class ConcurrentTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
