// Stand-in for lifecycle-runtime-ktx's DispatchQueue (not among the served lifecycle 2.2.0 artifacts):
// a queue of runnables that runs them in order once dispatched.
package androidx.lifecycle;

import java.util.ArrayDeque;
import java.util.Queue;

public final class DispatchQueue {
    private final Queue<Runnable> queue = new ArrayDeque<>();

    /** Queues the runnable and drains the queue. */
    public static void a(DispatchQueue dispatchQueue, Runnable runnable) {
        dispatchQueue.queue.add(runnable);
        Runnable next;
        while ((next = dispatchQueue.queue.poll()) != null) {
            next.run();
        }
    }
}
