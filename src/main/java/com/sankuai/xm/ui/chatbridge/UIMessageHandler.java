/*
 * Converts IM-layer objects into UI entities. toChatlistInfo wraps a Session's message in a
 * UIChatlistInfo and runs it through IMUIMsgUtils.processMessage with the app context. The
 * deprecated toUIInfo copies card fields from a VCardInfo into a new UIInfo. Both are static and
 * keep no state.
 */
package com.sankuai.xm.ui.chatbridge;

import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.im.vcard.entity.VCardInfo;
import com.sankuai.xm.imui.common.util.IMUIMsgUtils;
import com.sankuai.xm.ui.entity.UIChatlistInfo;
import com.sankuai.xm.ui.entity.UIInfo;

public class UIMessageHandler {
    public static UIChatlistInfo toChatlistInfo(Session session) {
        UIChatlistInfo chatListInfo = new UIChatlistInfo();
        // A null session still yields a non-null UIChatlistInfo whose message stays null.
        if (session == null) {
            return chatListInfo;
        }

        session.message.getCategory();
        session.message.getMsgType();
        session.message.getMsgStatus();
        (chatListInfo.message = session.message).getFromName();
        session.message.getMsgUuid();
        session.message.getChatId();
        session.message.getFromUid();
        session.message.getSts();
        session.message.getGroupName();
        session.message.getPeerAppId();
        session.message.getPeerUid();
        session.message.getExtension();
        // The message is the same object the session holds, not a copy, so whatever processMessage
        // changes on it is also seen through session.message.
        IMUIMsgUtils.processMessage(chatListInfo.message, LifecycleService.getInstance().getContext());
        session.message.getChannel();
        session.message.getSID();
        session.message.getFromPubId();
        session.message.getFromPubName();
        session.message.getMsgSource();

        return chatListInfo;
    }


    /**
     * 将 VCardInfo 转换为 UIInfo
     */
    @Deprecated
    public static UIInfo toUIInfo(VCardInfo vcardInfo) {
        // Unlike toChatlistInfo, a null card gives null rather than an empty object.
        if (vcardInfo == null) {
            return null;
        }
        UIInfo imInfo = new UIInfo();
        imInfo.avatarUrl = vcardInfo.avatarUrl;
        imInfo.name = vcardInfo.name;
        imInfo.infoId = vcardInfo.infoId;
        imInfo.type = vcardInfo.type;
        imInfo.status = vcardInfo.status;
        imInfo.remark = vcardInfo.remark;
        return imInfo;
    }
}
