package com.meituan.longcat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.longcat.android.splash.ColdStartSP;
import com.meituan.longcat.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** WeChat, after a share, starts the app's WXEntryActivity with its answer; the app hands the result on as "weixinshare". */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareResultTest {

    @After
    public void tearDown() {
        ColdStartSP.preferences.edit().clear().commit();
    }

    @Test
    public void weChatsAnswerToAShareIsBroadcastToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.tap(AndroidHost.launch(AndroidHost.launcherIntent()), "tv_agree_agreement");

        // WeChat (another app on the device) answers through the same open SDK: its intent names
        // <pkg>.wxapi.WXEntryActivity and carries the response with WeChat's package and checksum.
        ContextWrapper weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = "share-1";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.launchMode = 1; // a plain startActivity, not the SDK's PendingIntent route
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(weChat, args));

        Intent answer = AndroidHost.nextStarted();
        while (answer != null && !answer.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity")) {
            answer = AndroidHost.nextStarted(); // the conversation screen the consent opened comes first
        }
        Activity entry = AndroidHost.launch(answer);
        assertTrue("the app's WeChat entry did not answer", entry instanceof WXEntryActivity);
        Intent result = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("weixinshare".equals(broadcast.getAction())) {
                result = broadcast;
            }
        }
        assertNotNull("no weixinshare broadcast", result);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, result.getIntExtra("result", 0));
        // the answer (with a subscription's openid) stays inside the app
        assertEquals(app.getPackageName(), result.getPackage());
        assertTrue(entry.isFinishing());
    }
}
