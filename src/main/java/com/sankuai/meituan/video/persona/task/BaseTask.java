/*
 * Base of each chained persona task: execute does the work and must end with finishTask, which
 * asks the manager to run the next task and swallows any exception; a null manager ends the chain.
 */
package com.sankuai.meituan.video.persona.task;

import com.sankuai.meituan.video.persona.PersonaManager;

public abstract class BaseTask {
    public final PersonaManager manager;

    public BaseTask(PersonaManager manager) {
        this.manager = manager;
    }

    public final void finishTask() {
        if (manager != null) {
            try {
                manager.runNextTask();
            } catch (Exception ignored) {
                //guard protected run
            }
        }
    }

    public abstract void execute();

}
