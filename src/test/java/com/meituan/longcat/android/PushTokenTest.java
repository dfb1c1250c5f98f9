package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.dianping.base.push.pushservice.Push;
import com.google.gson.JsonObject;
import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.msi.util.cipStorage.SharedStorageUtil;
import com.sankuai.xm.im.IMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.LongcatApiServer;

/** Push for a signed-in user: the push SDK's token broadcast reaches the server through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private LongcatApiServer server;

    @Before
    public void signedInConversation() throws Exception {
        server = LongcatApiServer.start("agi.example");
        AndroidHost.signedInConversation();
    }

    @After
    public void tearDown() {
        server.stop();
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void tokenBroadcastReportsThePushTokenForTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the IM uid comes into the pages' shared storage from the app's page script, as its setStorage call
        // stores it (no engine runs here)
        String imUid = String.valueOf(IMClient.getInstance().V());
        SharedStorageUtil.setValue("longcat_im_uid", imUid, 0, "jsbridge_storage");
        server.pushTokens.clear();

        // the push SDK announces its token to this app, and the manifest's TokenReceiver hears it
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_TOKEN").setPackage(app.getPackageName()));
        AndroidHost.await(() -> server.pushTokens.containsKey("42"));
        JsonObject report = server.pushTokens.get("42");
        assertNotNull("no token report for user 42", report);
        assertEquals(Push.getToken(app), report.get("pushtoken").getAsString());
        assertFalse(Push.getToken(app).isEmpty());
        assertEquals(imUid, report.get("uid").getAsString());
    }
}
