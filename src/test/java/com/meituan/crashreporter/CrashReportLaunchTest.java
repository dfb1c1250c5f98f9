/*
 * Runs the two MetricX launch tasks on the test application after setting a build channel, then
 * reports a caught exception and reads the new entry from CrashStatistics.journal. The entry's
 * index is taken from the journal size before the report. Entries left by earlier tests in the
 * same process therefore do not upset the check.
 */
package com.meituan.crashreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.crashreporter.crash.CrashEntity;
import com.meituan.crashreporter.crash.CrashStatistics;
import com.meituan.mark.ability.metricx.MetricxAPMSetupMarkTask;
import com.meituan.mark.ability.metricx.MetricxCrashMarkTask;
import com.meituan.mark.baseline.Mark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch's MetricX tasks start the crash reporter; a caught exception is then recorded with the app's facts. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportLaunchTest {
    @Test
    public void reportedThrowableIsRecordedWithTheLaunchEnvironment() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel is set before the setup task runs, and the recorded entry is expected to
        // carry it.
        Mark.setEnvironmentValue("buildChannel", "qa-channel");
        new MetricxAPMSetupMarkTask().execute(app);
        new MetricxCrashMarkTask().execute(app);
        int before = CrashStatistics.journal.size();

        CrashReporter.reportThrowable(new IllegalStateException("boom"), "worker-1");

        assertEquals(before + 1, CrashStatistics.journal.size());
        CrashEntity entity = CrashStatistics.journal.get(before);
        assertTrue(entity.stackTrace.contains("IllegalStateException: boom"));
        assertEquals("qa-channel", entity.channel);
        // userActions must end with the second argument passed to reportThrowable.
        assertTrue(entity.userActions.endsWith("worker-1"));
        assertEquals("catchexception", entity.type);
    }
}
