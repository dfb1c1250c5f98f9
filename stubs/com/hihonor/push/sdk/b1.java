// Stands in for Honor push SDK's task runner: runs each task on the calling thread.
package com.hihonor.push.sdk;

public class b1 {
    public static void b(Runnable task) {
        task.run();
    }
}
