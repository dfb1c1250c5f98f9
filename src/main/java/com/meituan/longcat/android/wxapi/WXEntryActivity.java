/*
 * Receives WeChat SDK callbacks for this app. On creation and on each new intent, it passes the
 * intent to the SDK's handleIntent and finishes when the SDK does not handle it. Requests are only
 * logged. Responses are rebroadcast inside the app under the "weixinshare" action, with the error
 * code and, for subscribe-message responses, their details; the activity then finishes.
 */
package com.meituan.longcat.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meituan.longcat.android.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the stored intent so that later getIntent calls return this newer one rather
        // than the launch intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public final void onReq(BaseReq req) {
        // Logs the request both to the file logger and to logcat, then closes without acting on
        // it.
        LogUtil.iWithFile(WXEntryActivity.class.getSimpleName(), "onReq, req = " + req.toString());
        Log.d(WXEntryActivity.class.getSimpleName(), "onReq, req = " + req.toString());
        finish();
    }

    @Override
    public final void onResp(BaseResp resp) {
        Log.d(WXEntryActivity.class.getSimpleName(), "onResp    " + resp.getType() + ", " + resp.errCode);
        Intent intent = new Intent();
        intent.setAction("weixinshare");
        // Limiting the broadcast to this package means only this app's receivers get the result.
        intent.setPackage(getPackageName());
        intent.putExtra("result", resp.errCode);

        // Only subscribe-message responses carry these extra fields; other responses send just the
        // result code.
        if (resp instanceof SubscribeMessage.Resp) {
            intent.putExtra("openid", resp.openId);
            SubscribeMessage.Resp subscribeResp = (SubscribeMessage.Resp) resp;
            intent.putExtra("templateId", subscribeResp.templateID);
            intent.putExtra("action", subscribeResp.action);
            intent.putExtra("scene", subscribeResp.scene);
            intent.putExtra("reserved", subscribeResp.reserved);
        }

        sendBroadcast(intent);
        finish();
    }
}
