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
        ContextSingleton.context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 3800138000L;
        user.mobile = "138****8000";
        user.username = "138****8000";
        user.loginAuthTicket = "ticket-1";
        new RecommendUserManager().addUser(user, 200);
        // The list is written on a background thread, encrypted.
        String stored = "";
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(20);
            stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        }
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
        ContextSingleton.context = RuntimeEnvironment.getApplication();
        User user = new User();
        user.id = 3800139000L;
        user.mobile = "139****9000";
        user.username = "139****9000";
        user.loginAuthTicket = "ticket-2";
        RecommendUserManager manager = new RecommendUserManager();
        manager.addUser(user, 200);
        String stored = "";
        for (int i = 0; i < 100 && stored.isEmpty(); i++) {
            Thread.sleep(20);
            stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        }
        manager.deleteUser(user.id);
        for (int i = 0; i < 100 && !stored.isEmpty(); i++) {
            Thread.sleep(20);
            stored = CipStorageUtils.getFromStorage("recommendUserList", "homepage_passport");
        }

        RecommendUserManager afterRestart = new RecommendUserManager();
        afterRestart.initRecommendUserList();
        assertNull(afterRestart.findUser(user.id));
    }
}
