/*
 * Session subclass, marked deprecated, that adds a cache of AtMeInfo entries and can copy its base
 * Session fields from another session, preparing the copied last message for display.
 */
package com.sankuai.xm.imui.session.entity;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.imui.common.util.IMUIMsgUtils;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;

import java.util.List;

@Deprecated
public class UISession extends Session {

    /**
     *  会话@我 的消息缓存
     */
    public List<AtMeInfo> atMeInfos;

    /**
     * A null source is ignored; otherwise lastMessage, unreadCount, flag and extra are copied by
     * reference, and atMeInfos is left unchanged.
     */
    public final void updateFrom(Session oldSession) {
        if (oldSession == null) {
            return;
        }

        // 更新父类的数据字段
        this.lastMessage = oldSession.lastMessage;
        this.unreadCount = oldSession.unreadCount;
        this.flag = oldSession.flag;
        this.extra = oldSession.extra;
        IMMessage newMsg = oldSession.lastMessage;
        IMClient client = IMClient.getInstance();
        // ensureInit runs before client.config is read, and that config is then passed to
        // prepareMessage.
        client.ensureInit();
        IMUIMsgUtils.prepareMessage(newMsg, client.config);
    }
}
