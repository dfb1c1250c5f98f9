package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.AddAliasReplyBean;
import com.dianping.sdk.pike.packet.BaseReplyBean;

import java.util.ArrayList;

/**
 * Handles the add-alias reply.
 */
class RawClient$6 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$6(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean replyBean) {
        AddAliasReplyBean replyBean2 = (AddAliasReplyBean) replyBean;
        // Without alias sets, the reply's list replaces the stored list for the bizId, and
        // aliasSet is left unchanged.
        if (!PikeCoreConfig.enableAliasSet) {
            this.client.loginInfo.alias.put(replyBean2.bizId, new ArrayList<>(replyBean2.alias));
            return;
        }
        // Listed bizIds replace their list, and others merge through addAlias. Either way, every
        // alias is added to aliasSet.
        if (PikeCoreConfig.aliasReplaceBizIds.contains(replyBean2.bizId)) {
            this.client.loginInfo.alias.put(replyBean2.bizId, new ArrayList<>(replyBean2.alias));
        } else {
            this.client.addAlias(replyBean2.bizId, replyBean2.alias);
        }
        this.client.loginInfo.aliasSet.addAll(replyBean2.alias);
    }
}
