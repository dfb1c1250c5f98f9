/*
 * Runs a key generation task off the main thread and, once finished, records its result by key
 * alias in shared static maps and notifies every registered listener.
 */
package com.meituan.android.paybase.fingerprint.soter.soterexternal;

import android.content.Context;

import com.meituan.android.paybase.asynctask.ConcurrentTask;
import com.meituan.android.paybase.fingerprint.soter.GenSoterKeyAsyncTaskManager;
import com.meituan.android.paybase.utils.CollectionUtils;

public class SoterGenerateKeyAsyncTask extends ConcurrentTask {

    public SoterGenerateKeyTask task;
    public Context appContext;
    public String keyAlias;

    /**
     * Keeps only the application context; a null context argument throws NullPointerException
     * here.
     */
    public SoterGenerateKeyAsyncTask(Context context, String keyAlias) {
        this.appContext = context.getApplicationContext();
        this.keyAlias = keyAlias;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        SoterGenerateKeyAsyncTaskResult result;
        // Without an application context the task is skipped and code 1 is returned.
        if(appContext != null) {
            result = task.execute(appContext);
        } else {
            result = new SoterGenerateKeyAsyncTaskResult(1, keyAlias);
        }
        return result;
    }

    @Override
    public final void onPostExecute(Object obj) {
        SoterGenerateKeyAsyncTaskResult result=(SoterGenerateKeyAsyncTaskResult)obj;
        // Status 2 is stored before the result, then listeners are called in list order.
        GenSoterKeyAsyncTaskManager.taskStatusMap.put(result.keyAlias, 2);
        GenSoterKeyAsyncTaskManager.taskResultMap.put(result.keyAlias, result);
        if (!CollectionUtils.isEmpty(GenSoterKeyAsyncTaskManager.taskListeners)) {
            for (SoterTaskListener sotertasklistener : GenSoterKeyAsyncTaskManager.taskListeners)
                sotertasklistener.onProcessFinish(result);
        }
    }
}
