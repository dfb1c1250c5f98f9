/*
 * Starts the FFP2 monitor as launch does (local Horn config, Horn init, the instrumentation hook,
 * FFP2MarkTask) and checks what lands in AbsWeaver's shared journal. Process-wide statics are
 * reset before and after each test: both weaver fields, FFPNative.enabled, ArbiterHook's chain and
 * ActivityThread's instrumentation. The hook replaces process-wide objects, so anything left over
 * would carry into the next test.
 */
package com.meituan.android.common.weaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.weaver.impl.AbsWeaver;
import com.meituan.android.common.weaver.impl.PageStepEvent;
import com.meituan.android.common.weaver.impl.WeaverProxy;
import com.meituan.android.common.weaver.impl.natives.FFPNative;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLevel;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.WithActivity;
import com.meituan.mark.ability.ffp2.FFP2MarkTask;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** FFP2's launch task hooks activity creation; an activity's first frame is woven as a local event. */
@RunWith(RobolectricTestRunner.class)
public class FirstFrameReportTest {
    /**
     * A plain activity whose only content is one text view, so its creation and first frame give
     * the monitor something to report.
     */
    public static class PageActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText("first frame");
            setContentView(text);
        }
    }

    /**
     * Captured when the test instance is built, before any test installs the hook, so unhook can
     * put back the instrumentation Robolectric relies on.
     */
    final Instrumentation robolectricInstrumentation = ActivityThread.currentActivityThread().getInstrumentation();

    /** Each run starts with no weaver and no hook, as a fresh process does. */
    @Before
    public void freshProcess() throws Exception {
        WeaverProxy.weaver = null;
        Weaver.weaver = null;
        FFPNative.enabled = false;
        // Leaves ArbiterHook's chain empty, so startMonitor installs the hook from nothing in
        // every test.
        clearHookChain();
    }

    /** Gives Robolectric back its own instrumentation, which finishes the test. */
    @After
    public void unhook() throws Exception {
        // mInstrumentation is a private field of ActivityThread, so reflection is how the saved
        // instance is written back.
        Field field = ActivityThread.class.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        field.set(ActivityThread.currentActivityThread(), robolectricInstrumentation);
        clearHookChain();
        WeaverProxy.weaver = null;
        Weaver.weaver = null;
        FFPNative.enabled = false;
    }

    /**
     * Nulls the static fields head, original and front through reflection. If any of them is
     * missing, getDeclaredField throws NoSuchFieldException and the setup or teardown fails.
     */
    static void clearHookChain() throws Exception {
        for (String name : new String[]{"head", "original", "front"}) {
            Field field = ArbiterHook.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Turns the monitor on through its local config and runs its launch task. */
    static void startMonitor(String config) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the config is stored
        // before Horn.init runs.
        app.getSharedPreferences(Horn.LOCAL_CONFIG_FILE, 0).edit().putString("ffp_config", config).commit();
        Horn.init(app);
        ArbiterHook.injectInstrumentationHook(app);
        new FFP2MarkTask().execute(app);
    }

    @Test
    public void firstFrameOfAnActivityIsWovenLocally() throws Exception {
        startMonitor("{\"enable\":true,\"delay\":0,\"timeout\":1000}");

        Activity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // Advances the main looper's clock by two seconds and runs the tasks due in that span.
        // Work the monitor posts after the first frame has then run before the journal is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        String name = FFPUtil.describeObject(activity);
        List<String> types = new ArrayList<>();
        // Holds the journal's monitor while iterating, so an append made under the same lock
        // cannot change the list mid-loop.
        synchronized (AbsWeaver.journal) {
            for (WeaverEvent event : AbsWeaver.journal) {
                // Keeps only events that carry an activity and name this one by
                // FFPUtil.describeObject. Events from other activities, such as those of earlier
                // tests, do not count.
                if (event instanceof WithActivity && name.equals(((WithActivity) event).activity())) {
                    types.add(event.getType());
                }
            }
        }
        // The collected types go into the failure message, so a miss shows what was recorded. Both
        // "nr:create" and "n:" must appear for this activity.
        assertTrue(types.toString(), types.contains("nr:create"));
        assertTrue(types.toString(), types.contains("n:"));
    }

    /**
     * Has no content of its own; it only supplies AppCompat's layout inflater for the check below.
     */
    public static class CompatPageActivity extends AppCompatActivity {
    }

    @Test
    public void compatPageKeepsAppCompatWidgets() throws Exception {
        startMonitor("{\"enable\":true,\"delay\":0,\"timeout\":1000}");
        Activity activity = Robolectric.buildActivity(CompatPageActivity.class).setup().get();
        // AppCompatActivity installs a LayoutInflater factory that turns TextView tags into
        // AppCompatTextView. The assertion shows that this factory still applies with the
        // monitor's hook in place.
        View view = activity.getLayoutInflater().inflate(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, null);
        assertTrue(view.getClass().getName(), view instanceof AppCompatTextView);
    }

    @Test
    public void durationStepIsWovenAsBeginAndEnd() throws Exception {
        startMonitor("{\"enable\":true,\"page_step\":true}");
        // Timestamps are in nanoseconds: 5_000_000 ns is 5 ms, so the step runs from 5 ms ago to
        // now.
        long now = SystemClock.elapsedRealtimeNanos();
        Weaver.getPageStep().level(PageStepLevel.ONLINE_METRICS).duration("load", now - 5_000_000L, now);
        List<String> names = new ArrayList<>();
        synchronized (AbsWeaver.journal) {
            for (WeaverEvent event : AbsWeaver.journal) {
                if (event instanceof PageStepEvent) {
                    names.add(((PageStepEvent) event).name);
                }
            }
        }
        // One duration call yields two PageStepEvents in order, with "+" marking the begin and "-"
        // the end: "load+" then "load-". Any extra step event would also show up in this list.
        assertEquals(Arrays.asList("load+", "load-"), names);
    }
}
