package com.meituan.mark.ability.push;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

/**
 * The main process's side of push: PushMarkTask only runs initPush; this starts the push service
 * (once privacy mode allows it) and registers the background and foreground callbacks.
 */
@MarkLaunchTask
public class PushMainProcessMarkTask extends MarkTask {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public void execute(Application application) {
        PushInitManager manager = PushInitManager.getInstance(application);
        manager.new StartPushServiceRunnable().run();
    }
}
