/*
 * Registers four startup tasks, one of them replaced by a recording subclass, then notifies stages
 * one at a time and checks the order in which the tasks ran. Each task appends a label to the
 * static list ran, which is cleared first. At stage -2 the three tasks with priority -2 are
 * expected as logger, horn, then reader, with reader after the horn task it depends on. The task
 * with no priority override is expected only once stage -1 is notified.
 */
package com.meituan.mark.baseline;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.android.aurora.Aurora;
import com.meituan.mark.ability.horn.HornMarkTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkLaunchTest {
    /**
     * Static so that the static nested task classes can append to it. Synchronized because tasks
     * may append from threads other than the test thread.
     */
    static final List<String> ran = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Declares the horn task as its dependency, so at the same stage it must run after horn
     * records its label.
     */
    public static class ConfigReaderTask extends MarkTask {
        @Override
        public int getPriority() {
            return -2;
        }

        @Override
        public int getOrder() {
            return 500;
        }

        @Override
        public List<Class<? extends MarkTask>> getDependencies() {
            return Collections.<Class<? extends MarkTask>>singletonList(HornMarkTask.class);
        }

        @Override
        public void execute(Application application) {
            ran.add("reader");
        }
    }

    public static class LoggerTask extends MarkTask {
        @Override
        public int getPriority() {
            return -2;
        }

        @Override
        public int getOrder() {
            return 50;
        }

        @Override
        public void execute(Application application) {
            ran.add("logger");
        }
    }

    public static class LaterTask extends MarkTask {
        @Override
        public void a(Application application) {
            ran.add("later");
        }
    }

    @Test
    public void dependenciesRunFirstThenHigherOrderAndEachStageWhenReached() {
        Application app = RuntimeEnvironment.getApplication();
        Aurora.instance = new Aurora(app);
        ran.clear();
        // A recording subclass is stored for the horn class so that its run is logged. It still
        // calls the parent's execute.
        MarkLauncher.b.put(HornMarkTask.class, new HornMarkTask() {
            @Override
            public void execute(Application application) {
                ran.add("horn");
                super.execute(application);
            }
        });
        // The reader is registered before the horn task it depends on, so the order recorded comes
        // from the launcher and not from this list.
        for (Class cls : Arrays.<Class>asList(ConfigReaderTask.class, HornMarkTask.class, LoggerTask.class, LaterTask.class)) {
            MarkTask task = MarkLauncher.b.get(cls);
            try {
                MarkLauncher.a(cls, task != null ? task : (MarkTask) cls.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }

        Aurora.instance.notifyStage(-2);
        assertEquals(Arrays.asList("logger", "horn", "reader"), ran);

        Aurora.instance.notifyStage(-1);
        assertEquals(Arrays.asList("logger", "horn", "reader", "later"), ran);
        // Undoes the put above, since the field is static and outlives this test.
        MarkLauncher.b.remove(HornMarkTask.class);
    }
}
