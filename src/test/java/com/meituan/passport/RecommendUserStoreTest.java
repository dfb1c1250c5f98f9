package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.standard.utils.CipStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accounts that signed in are offered for recommended login on the next start. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserStoreTest {

    @Test
    public void signedInAccountIsRecommendedAfterRestart() throws Exception {
        User user = user(3800138000L, "138****8000", "ticket-1");
        new RecommendUserManager().addUser(user, 200);
        // The list is written on a background thread, encrypted.
        String stored = awaitStored(false);
        assertNull("the stored list is not plain text", stored.contains("138****8000") ? stored : null);

        RecommendUserManager afterRestart = new RecommendUserManager();
        afterRestart.initRecommendUserList();
        RecommendBean recommended = afterRestart.findUser(user.id);
        assertNotNull(recommended);
        assertEquals("138****8000", recommended.phoneNum);
        assertEquals(1, recommended.isLastLogin);
    }

    @Test
    public void deletedLastAccountIsNotRecommendedAfterRestart() throws Exception {
        User user = user(3800139000L, "139****9000", "ticket-2");
        RecommendUserManager manager = new RecommendUserManager();
        manager.addUser(user, 200);
        awaitStored(false);
        manager.deleteUser(user.id);
        awaitStored(true);

        RecommendUserManager afterRestart = new RecommendUserManager();
        afterRestart.initRecommendUserList();
        assertNull(afterRestart.findUser(user.id));
    }

    private static User user(long id, String phone, String ticket) {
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
        String stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        for (int i = 0; i < 100 && stored.isEmpty() != empty; i++) {
            Thread.sleep(20);
            stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        }
        return stored;
    }
}
