/*
 * Runs a fixed chain of persona tasks one after another on a single background thread, then
 * notifies waiting callbacks. initialize fills the task list and starts the first task. Each task
 * must call finishTask, which calls runNextTask to dispatch the next one, so a task that never
 * finishes stops the chain. Tasks pass results to each other through shared singletons: the remote
 * config switches, the AB test center and PersonaConfig.
 */
package com.sankuai.meituan.video.persona;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.video.persona.task.ABTestFetchTask;
import com.sankuai.meituan.video.persona.task.BaseTask;
import com.sankuai.meituan.video.persona.task.DelayTask;
import com.sankuai.meituan.video.persona.task.KSPersonaUploadTask;
import com.sankuai.meituan.video.persona.task.MTPersonaUploadTask;
import com.sankuai.meituan.video.persona.task.PersonaFetchTask;
import com.sankuai.meituan.video.persona.task.RemoteConfigUpdateTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class PersonaManager {
    public static volatile PersonaManager instance;

    public static PersonaManager getInstance() {
        if (instance == null) {
            synchronized (PersonaManager.class) {
                if (instance == null) {
                    instance = new PersonaManager();
                }
            }
        }
        return instance;
    }

    public Context context;
    public List<BaseTask> tasks;
    public ExecutorService executor;
    public boolean initStarted = false;
    public ArrayList pendingCallbacks;

    public interface IPersonaInitFinishedCallback {
        void onInitFinished(@Nullable PersonaConfig config, boolean fakeData);
    }

    /**
     * Runs at most once per process: initStarted blocks repeat calls, and only the application
     * context is kept.
     */
    public final void initialize(@NonNull Context context) {
        if ((context == null && this.context == null) || initStarted) {
            return;
        }
        initStarted = true;
        this.context = context.getApplicationContext();
        executor = Jarvis.newSingleThreadExecutor("mtvod_persona");
        // Order matters: the remote config task sets the switches that the upload and AB tasks
        // read, and the AB task sets the switch and source that the fetch task reads.
        tasks = new ArrayList< BaseTask >() {
            {
                add( new DelayTask( PersonaManager.this ));
                add( new RemoteConfigUpdateTask( PersonaManager.this ));
                add( new KSPersonaUploadTask( PersonaManager.this ));
                add( new MTPersonaUploadTask( PersonaManager.this ));
                add( new ABTestFetchTask( PersonaManager.this ));
                add( new PersonaFetchTask( PersonaManager.this ));
            }
        };
        runNextTask();
    }

    /**
     * Removes the head task and runs it on the executor, so each task runs off the calling thread,
     * which after DelayTask is the main thread. Once the list is empty, it notifies and clears the
     * pending callbacks on the current thread.
     */
    public final void runNextTask() {
        if (tasks != null && tasks.size() > 0) {
            final BaseTask task = tasks.remove( 0 );
            executor.execute( new Runnable() {
                @Override
                public void run() {
                    task.execute();
                }
            } );
        } else {
            if (pendingCallbacks != null) {
                for (Object obj : pendingCallbacks) {
                    IPersonaInitFinishedCallback callback = (IPersonaInitFinishedCallback) obj;
                    // The second argument is false when a decode model was stored and true
                    // otherwise.
                    callback.onInitFinished( PersonaConfig.getInstance(), PersonaConfig.getInstance().hwDecodeModel == null );
                }
                pendingCallbacks.clear();
            }
        }
    }
}
