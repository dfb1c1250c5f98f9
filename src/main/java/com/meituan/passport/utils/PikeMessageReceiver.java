/*
 * Handles Pike pushes. It decodes the first message's payload as a config version and sends an
 * RRPC reply through the shared client. It requests login config again when the version differs
 * from the current one.
 */
package com.meituan.passport.utils;

import android.text.TextUtils;

import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeRrpcMessage;

import java.util.List;

class PikeMessageReceiver implements MessageReceiver {

    public final PikeUtils pikeUtils;

    public PikeMessageReceiver(PikeUtils pikeUtils) {
        this.pikeUtils = pikeUtils;
    }

    @Override
    public void onMessageReceived(List<PikeRecvMessage> messages) {
        if (CollectionUtil.isEmpty(messages)) {
            return;
        }
        // Only the first message in a batch is read; any others are ignored.
        final PikeRecvMessage message = messages.get(0);
        if (message != null) {
            String version = "";
            try {
                version = new String(message.payload, "UTF-8");
            } catch (Exception e) {
                // A decoding failure leaves the version empty, so the config is not fetched again,
                // but the reply is still sent.
                LogUtil.throwIfDebug(e);
            }
            LoganManager.logTagged("initPike#onMessageReceived", ",version:", version);

            String messageId = message.senderId;
            PikeRrpcMessage rrpcMessage;
            rrpcMessage = new PikeRrpcMessage(messageId);
            this.pikeUtils.client.sendRrpcResponse(rrpcMessage);

            // 配置版本变化时重新拉取配置
            final String currentVersion = LoginDynamicConfigUtil.getInstance().getConfigVersion();
            // An empty version never triggers a fetch; any non-empty version that differs from the
            // current one does.
            if (!TextUtils.isEmpty(version) && !TextUtils.equals(version, currentVersion)) {
                LoginDynamicConfigUtil.getInstance().requestConfig();
            }

        }
    }
}
