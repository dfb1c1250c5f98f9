/*
 * Checks the recommended-account store in two ways: persisting and reloading accounts, and the
 * show report that the account list adapter emits. The store tests add or delete a user through
 * one manager and wait for the background write with awaitStored. They then build a second manager
 * and call initRecommendUserList to read back what was saved, as a restart would. The adapter test
 * lays out a RecyclerView holding one account and counts the show entries in the shared reporting
 * journal.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.login.fragment.MultipleRecommendAdapter;
import com.meituan.passport.plugins.ImageDownloadHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.standard.utils.CipStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Accounts that signed in are offered for recommended login on the next start. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserStoreTest {

    @Test
    public void signedInAccountIsRecommendedAfterRestart() throws Exception {
        User user = user(3800138000L, "138****8000", "ticket-1");
        new RecommendUserManager().addUser(user, 200);
        // The list is written on a background thread, encrypted.
        String stored = awaitStored(false);
        // The ternary passes the stored text only when it contains the masked number. The
        // assertion then fails and prints that text if the list was saved in plain text.
        assertNull("the stored list is not plain text", stored.contains("138****8000") ? stored : null);

        RecommendUserManager afterRestart = new RecommendUserManager();
        // Loads the saved list into the new manager, and findUser below searches what was loaded.
        afterRestart.initRecommendUserList();
        RecommendBean recommended = afterRestart.findUser(user.id);
        assertNotNull(recommended);
        assertEquals("138****8000", recommended.phoneNum);
        // The only account added is marked as the last one to log in.
        assertEquals(1, recommended.isLastLogin);
    }

    @Test
    public void deletedLastAccountIsNotRecommendedAfterRestart() throws Exception {
        User user = user(3800139000L, "139****9000", "ticket-2");
        RecommendUserManager manager = new RecommendUserManager();
        manager.addUser(user, 200);
        // Waiting for the add first means the emptying waited on next comes from the delete and
        // not from a write still pending.
        awaitStored(false);
        manager.deleteUser(user.id);
        awaitStored(true);

        RecommendUserManager afterRestart = new RecommendUserManager();
        afterRestart.initRecommendUserList();
        // With its only account deleted, the stored list is empty and no account is recommended.
        assertNull(afterRestart.findUser(user.id));
    }

    private static User user(long id, String phone, String ticket) {
        // Set here because user() runs before either store test creates a manager.
        ContextSingleton.context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = id;
        user.mobile = phone;
        user.username = phone;
        user.loginAuthTicket = ticket;
        return user;
    }

    /** Waits up to 2 s for the stored list to be written (empty: until it is emptied again). */
    private static String awaitStored(boolean empty) throws InterruptedException {
        // Reads the list stored under these two names. The loop reads again every 20 ms until the
        // list's emptiness matches the argument.
        String stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        for (int i = 0; i < 100 && stored.isEmpty() != empty; i++) {
            Thread.sleep(20);
            stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        }
        // After 100 tries, the last read is returned even if it never reached the wanted state,
        // and the callers' assertions then fail.
        return stored;
    }

    @Test
    public void aRecommendedAccountIsReportedShownOnce() {
        ContextSingleton.context = RuntimeEnvironment.getApplication();
        // An ImageDownloadHook with no overrides is passed to k before the adapter binds.
        PassportPlugins.getInstance().k(new ImageDownloadHook() { });
        RecommendBean account = new RecommendBean();
        account.phoneNum = "138****8000";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The journal is static and shared, so it is cleared under its own lock, the same lock
        // taken below when it is read.
        synchronized (Babel.journal) {
            Babel.journal.clear();
        }
        list.setAdapter(new MultipleRecommendAdapter(Arrays.asList(account), null));
        // Measuring and laying out at 1080 by 1920 pixels makes the list create and bind its one
        // row, which emits the show report.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getChildCount());
        int shown = 0;
        synchronized (Babel.journal) {
            for (Log log : Babel.journal) {
                shown += "biz_passport_module_show".equals(log.tag) ? 1 : 0;
            }
        }
        // One row bound once gives exactly one show entry.
        assertEquals(1, shown);
    }
}
