// Stands in for the Mark launch framework's registry: the task classes to run (a), replacement
// instances (b), replacement classes (c) and task names (d); a(cls, task) hands a task to Aurora.
package com.meituan.mark.baseline;

import android.app.Application;

import com.meituan.android.aurora.Aurora;
import com.meituan.android.aurora.AuroraTask;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MarkLauncher {
    public static final ArrayList<Class> a = new ArrayList<>();
    public static final HashMap<Class, MarkTask> b = new HashMap<>();
    public static final HashMap<Class, Class> c = new HashMap<>();
    public static final HashMap<Class, String> d = new HashMap<>();

    private MarkLauncher() {
    }

    /** The name a task class runs under: its registered name, else the class name. */
    public static String name(Class cls) {
        String name = d.get(cls);
        return name != null ? name : cls.getName();
    }

    /** Queues task (standing for cls) in Aurora at the stage its getPriority names. */
    public static void a(Class cls, MarkTask task) {
        Aurora aurora = Aurora.instance;
        if (aurora == null || task == null) {
            return;
        }
        if (!ProcessUtils.isMainProcess(aurora.application) && !runsInThisProcess(task, aurora.application)) {
            return;
        }
        aurora.addTask(new Task(name(cls), task), task.getPriority());
    }

    /** A multi-process task runs in every process, or only in those its getProcessNames lists. */
    static boolean runsInThisProcess(MarkTask task, android.content.Context context) {
        if (!task.isMultiProcess()) {
            return false;
        }
        String[] names = task.getProcessNames();
        if (names == null) {
            return true;
        }
        for (String name : names) {
            // A bare name ("push") is the app's ":push" process; a dotted one is a full process name.
            String process = name.startsWith(":") || name.contains(".") ? name : ":" + name;
            if (ProcessUtils.isProcess(context, process)) {
                return true;
            }
        }
        return false;
    }

    static final class Task extends AuroraTask {
        final MarkTask task;

        Task(String name, MarkTask task) {
            super(name, task.getOrder());
            this.task = task;
            if (task.isAnchor() && priority < 1) {
                priority = 1;
            }
        }

        @Override
        public boolean isAnchors() {
            return task != null && task.isAnchor();
        }

        @Override
        public boolean isAsyncTask() {
            return task != null && task.isAsync();
        }

        @Override
        public List<String> beforeTaskNames() {
            List<Class<? extends MarkTask>> dependencies = task.getDependencies();
            if (dependencies == null || dependencies.isEmpty()) {
                return null;
            }
            List<String> names = new ArrayList<>(dependencies.size());
            for (Class<? extends MarkTask> dependency : dependencies) {
                names.add(name(dependency));
            }
            return names;
        }

        @Override
        public void execute(Application application) {
            task.execute(application);
        }
    }
}
