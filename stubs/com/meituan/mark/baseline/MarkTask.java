// Stands in for the Mark launch framework's task base class. The app's tasks override the short
// names of the shipped build (a, b, d, e, h); each long name answers with its short one.
package com.meituan.mark.baseline;

import android.app.Application;

import java.util.Collections;
import java.util.List;

public abstract class MarkTask {
    /** The Aurora stage the task runs in: -2 at attach, -1 at the app's start, 1 to 6 on the home page. */
    public int getPriority() {
        return d();
    }

    public int d() {
        return -1;
    }

    /** Order within the stage: higher runs first. */
    public int getOrder() {
        return e();
    }

    public int e() {
        return 0;
    }

    /** Tasks that must finish before this one. */
    public List<Class<? extends MarkTask>> getDependencies() {
        return h();
    }

    public List<Class<? extends MarkTask>> h() {
        return Collections.emptyList();
    }

    /** Anchor tasks run on the main thread before the first screen. */
    public boolean isAnchor() {
        return b();
    }

    public boolean b() {
        return false;
    }

    public boolean isAsync() {
        return false;
    }

    public boolean isBlocking() {
        return true;
    }

    public boolean isDeferrable() {
        return false;
    }

    /** False: the task runs only in the main process. */
    public boolean isMultiProcess() {
        return false;
    }

    /** For a multi-process task, the other processes it runs in ("push" is the app's ":push"); null: all. */
    public String[] getProcessNames() {
        return null;
    }

    public void execute(Application application) {
        a(application);
    }

    public void a(Application application) {
    }
}
