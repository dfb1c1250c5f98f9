package com.sankuai.android.favorite.rx.request;

import android.app.Activity;

import com.sankuai.android.favorite.rx.config.FavoriteSingleton;
import com.sankuai.android.spawn.task.AbstractModelAsyncTask;
import com.sankuai.model.userlocked.UserLockedErrorException;

import java.lang.ref.WeakReference;

/**
 * Intercepts UserLockedErrorException before normal result handling. The activity is held weakly,
 * so a running task does not keep it from being garbage-collected.
 */
public abstract class TokenAsyncTask<T> extends AbstractModelAsyncTask<T> {
    public WeakReference<Activity> activityRef;

    public TokenAsyncTask(Activity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }


    /**
     * Subclasses cannot override this because it is final, so the user-locked check always runs
     * first.
     */
    @Override
    public final void onPostExecute(T result) {
        if (exception instanceof UserLockedErrorException) {
            Activity activity = activityRef == null ? null : activityRef.get();
            // If the activity is already gone, the exception is dropped without calling the
            // handler.
            if (activity != null) {
                FavoriteSingleton.userLockedExceptionHandler.handle(activity, exception);
            }
            // Returning here skips super.onPostExecute, so normal result handling never runs for a
            // user-locked error, even when the handler was not called.
            return;
        }
        super.onPostExecute(result);
    }
}
