/*
 * Runs the app's cold start from the launcher intent: the privacy consent screen comes first, and
 * only agreeing lets launch tasks run. Task runs are read from the captured log, where each line
 * tagged "Aurora" that contains " queue=" names a task before that marker. The agree path expects
 * the conversation screen, then the sign-in screen because no user is signed in, and waits until
 * every task class in MarkLauncher.a has a logged run. The refuse path expects no started screen
 * and no task. After each test the consent store is cleared.
 */
package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.splash.PrivacyAgreementActivity;
import com.meituan.mark.baseline.MarkLauncher;
import com.meituan.passport.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Set;
import java.util.TreeSet;

/** The start as the manifest and the launcher run it: the privacy gate, then every launch task MainApplication lists. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationStartTest {

    /**
     * Returns the sorted, de-duplicated task names logged so far; a task logged twice counts once.
     */
    static Set<String> ranTasks() {
        Set<String> ran = new TreeSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("Aurora".equals(item.tag) && item.msg.contains(" queue=")) {
                // Keeps the text before the first " queue=", e.g. "Foo queue=main" gives "Foo".
                ran.add(item.msg.substring(0, item.msg.indexOf(" queue=")));
            }
        }
        return ran;
    }

    @After
    public void forgetConsent() {
        // the app keeps its consent store in a static field; the next test is a fresh install
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void firstStartShowsConsentAndAgreeRunsEveryListedTaskAndOpensSignIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Activity consent = AndroidHost.launch(AndroidHost.launcherIntent());
        assertEquals(PrivacyAgreementActivity.class, consent.getClass());
        // Nothing may run before consent.
        assertEquals(new TreeSet<String>(), ranTasks());

        AndroidHost.tap(consent, "tv_agree_agreement");
        assertTrue(consent.isFinishing());
        // Takes the intent the consent screen fired; Robolectric does not start activities by
        // itself, so it is launched by hand below.
        Intent next = AndroidHost.nextStarted();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        Activity conversation = AndroidHost.launch(next);
        // signed out: the conversation screen hands over to the sign-in screen and closes
        assertTrue(conversation.isFinishing());
        assertEquals(LoginActivity.class.getName(), AndroidHost.nextStarted().getComponent().getClassName());

        Set<String> listed = new TreeSet<>();
        for (Class task : MarkLauncher.a) {
            // MarkLauncher.name gives each listed class the same name the log uses.
            listed.add(MarkLauncher.name(task));
        }
        // async tasks finish on the pool (within ten seconds)
        for (int wait = 0; wait < 200 && !ranTasks().containsAll(listed); wait++) {
            Thread.sleep(50);
            AndroidHost.idle();
        }
        // Leaves only the listed tasks with no logged run, so a failure names them.
        listed.removeAll(ranTasks());
        assertEquals("tasks that never ran", new TreeSet<String>(), listed);
    }

    @Test
    public void refusingClosesTheConsentScreenAndStartsNothing() throws Exception {
        Activity consent = AndroidHost.launch(AndroidHost.launcherIntent());
        AndroidHost.tap(consent, "tv_refuse_agreement");
        assertTrue(consent.isFinishing());
        // Refusing starts no other screen.
        assertNull(AndroidHost.nextStarted());
        assertEquals(new TreeSet<String>(), ranTasks());
    }
}
