package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.auth.AuthInfoModel;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.message.MessageSendModel;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.BizLoginReplyBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles the biz login reply. It stores the alias and passes auth data, send settings and the
 * route to the biz event receiver.
 */
class RawClient$5 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$5(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean replyBean) {
        BizLoginReplyBean replyBean2 = (BizLoginReplyBean) replyBean;
        if (StringUtils.b(replyBean2.alias)) {
            // The new list holds only this alias and replaces any earlier list for the bizId.
            this.client.loginInfo.alias.put(replyBean2.bizId, new ArrayList<>(Arrays.asList(replyBean2.alias)));
            if (PikeCoreConfig.enableAliasSet) {
                // The alias also goes into aliasSet only when alias sets are enabled.
                this.client.loginInfo.aliasSet.add(replyBean2.alias);
            }
        }
        ClientEventReceiver receiver = this.client.receiverManager.getEventReceiver(replyBean2.bizId);
        // With no event receiver registered, only the alias is stored.
        if (receiver != null) {
            AuthInfoModel authInfoModel = new AuthInfoModel();
            authInfoModel.extras = replyBean2.extra;
            authInfoModel.authorized = !replyBean2.needReLogin;
            MessageSendModel sendModel = new MessageSendModel();
            // A server value replaces the default only if it passes its check. A zero or negative
            // window or interval, or a negative count, keeps the defaults.
            if (replyBean2.messageWindow > 0) {
                sendModel.sendRetryInterval = replyBean2.messageWindow < sendModel.sendRetryTimes ? replyBean2.messageWindow : sendModel.sendRetryTimes;
            }
            // Zero is accepted here, unlike the window and the interval.
            if (replyBean2.messageRetryCount >= 0) {
                sendModel.sendTimeout = replyBean2.messageRetryCount;
            }
            if (replyBean2.messageRetryInterval > 0) {
                sendModel.sendExpireTime = replyBean2.messageRetryInterval;
            }
            authInfoModel.sendModel = sendModel;
            receiver.onAuthInfoUpdate(authInfoModel);
            receiver.onStickyInfoUpdate(replyBean2.route);
        }
    }
}
