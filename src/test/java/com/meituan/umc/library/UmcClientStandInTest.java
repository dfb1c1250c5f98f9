/*
 * Checks that the carrier one-key login path fails closed under Robolectric. A client built from
 * only a context, id and key picks no operator manager. Each of the three carrier managers answers
 * both its pre-login and its login call through the failure callback. One Result object serves as
 * both callback types, so its counts add up across the two calls made on each manager.
 */
package com.meituan.umc.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.meituan.umc.library.manager.ChinateleManager;
import com.meituan.umc.library.manager.CmccManager;
import com.meituan.umc.library.manager.CuccManagerV2;
import com.meituan.umc.library.manager.IMobileManager;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import com.cmic.sso.sdk.auth.AuthnHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One-key carrier login through the first commit's UmcClient and managers: never signs anyone in. */
@RunWith(RobolectricTestRunner.class)
public class UmcClientStandInTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builderPicksNoCarrierWithoutSdk() {
        UmcClient.Builder builder = new UmcClient.Builder();
        builder.context = context;
        builder.appId = "id";
        builder.appKey = "key";
        UmcClient client = builder.build();
        // With no carrier picked, getOperator gives "-1" and mobileManager stays null, yet network
        // info is still returned.
        assertEquals("-1", client.getOperator(context));
        assertNull(client.mobileManager);
        assertNotNull(client.getNetworkInfo(context));
    }

    @Test
    public void everyCarrierManagerReportsUnavailable() {
        // One instance of each manager type: CmccManager wraps the helper from
        // AuthnHelper.e(context), and ChinateleManager wraps CtAuth's singleton with a fresh
        // CtSetting.
        IMobileManager[] managers = {
                new CmccManager(AuthnHelper.e(context), false),
                new CuccManagerV2(),
                new ChinateleManager(CtAuth.getInstance(), new CtSetting()),
        };
        for (IMobileManager m : managers) {
            // A fresh Result for each manager, so one manager's counts don't carry into the next.
            Result r = new Result();
            m.preLogin("a", "b", r);
            m.login("a", "b", r);
            // Two fails, one from preLogin and one from login, because the same Result collects
            // both; the simple class name labels which manager broke the assertion.
            assertEquals(m.getClass().getSimpleName(), 2, r.fails);
            assertFalse(r.succeeded);
            // lastMessage holds the later failure's text, from login. It starts as "", so
            // contains() is never called on null.
            assertTrue(r.lastMessage, r.lastMessage.contains("unavailable"));
        }
    }

    /**
     * Both callback interfaces declare onFail(int, String), so this one method counts failures
     * from either call; the two onSuccess overloads differ only by their info type.
     */
    private static final class Result implements ILoginCallback, IPreLoginCallback {
        int fails;
        boolean succeeded;
        String lastMessage = "";

        @Override
        public void onSuccess(UMCLoginInfo info) {
            succeeded = true;
        }

        @Override
        public void onSuccess(UMCPhoneInfo info) {
            succeeded = true;
        }

        @Override
        public void onFail(int code, String message) {
            fails++;
            // String.valueOf turns a null message into the text "null", so the contains check
            // fails instead of throwing.
            lastMessage = String.valueOf(message);
        }
    }
}
