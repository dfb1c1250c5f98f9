/*
 * Runs a subclass's compute() as a background task and routes the outcome. doInBackground records
 * either the result or the thrown exception in shared fields, and onPostExecute checks the
 * exception field to call onSuccess or onFailure, printing any exception those callbacks throw.
 */
package com.sankuai.android.spawn.task;

import androidx.core.content.ConcurrentTask;

public abstract class AbstractModelAsyncTask<T> extends ConcurrentTask<Void, Integer, T> {

    public T result;
    public Exception exception;

    public AbstractModelAsyncTask() {
    }

    @Override
    public final T doInBackground(Void... params) {
        try {
            result = compute();
            exception = null;
        } catch (Exception e) {
            result = null;
            exception = e;
        }
        return result;
    }

    public abstract T compute() throws Exception;

    public void onSuccess(T result) {
    }

    public void onFailure(Exception exception) {
    }

    @Override
    public void onPostExecute(T result) {
        try {
            if (exception == null) {
                onSuccess(result);
            } else {
                onFailure(exception);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
