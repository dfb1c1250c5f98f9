/*
 * Holds process-wide Aurora settings in static fields: an idle-task state, an enabled flag, and
 * class and per-task blacklists that start out empty, along with two state enums and a
 * null-or-empty collection check.
 */
package com.meituan.android.aurora;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class AuroraConfig {
    public static T4IdleTaskExe idleTaskState = T4IdleTaskExe.NOT_STARTED;

    public static volatile boolean enabled = true;

    /**
     * The default from Collections.emptySet rejects add, so an update has to assign a new set.
     */
    public static volatile Set<String> classBlacklist = Collections.emptySet();

    public static volatile Map<String, TaskBlacklist> taskBlacklists = Collections.emptyMap();

    public static class TaskBlacklist {

        @Override
        public final String toString() {
            return "TaskBlacklist{classSet=null, uriSet=null}";
        }
    }

    public enum T4IdleTaskExe {
        NOT_STARTED,
        IDLE_EXE,
        NO_EXE
    }

    public enum T4BatchTaskExe {
        NOT_STARTED,
        BATCH_EXE,
        IDLE_EXE
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.size() == 0;
    }

}
