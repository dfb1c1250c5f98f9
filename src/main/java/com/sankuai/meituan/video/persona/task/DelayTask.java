/*
 * Holds the chain for a fixed wait before the later tasks run.
 */
package com.sankuai.meituan.video.persona.task;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.video.persona.PersonaManager;

public class DelayTask extends BaseTask {
    public int timeInMillis = 30000;


    public DelayTask(PersonaManager manager) {
        super( manager );
    }

    @Override
    public final void execute() {
        // 30000 ms is 30 seconds, after which finishTask runs on the main thread; a value of zero
        // or less advances at once.
        if (timeInMillis > 0) {
            Handler handler = new Handler( Looper.getMainLooper() );
            handler.postDelayed( new Runnable() {
                @Override
                public void run() {
                    finishTask();
                }
            }, timeInMillis );
        } else {
            finishTask();
        }
    }
}
