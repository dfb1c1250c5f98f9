// Stand-in for the retrofit2 fork's platform hook: callbacks go to Android's main thread when there is one.
package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

final class Platform {
    private Platform() {
    }

    static Executor defaultCallbackExecutor() {
        return new Executor() {
            private Handler handler;

            @Override
            public void execute(Runnable command) {
                Looper main = Looper.getMainLooper();
                if (main == null) {
                    command.run();
                    return;
                }
                if (handler == null) {
                    handler = new Handler(main);
                }
                handler.post(command);
            }
        };
    }
}
