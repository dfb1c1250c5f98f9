package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.vcard.entity.VCardInfo;

/**
 * 用户名片信息提供者
 */
@Deprecated
public interface VCardInfoProvider {
    /**
     * 查询用户信息
     * @param uid 用户uid
     * @param type 名片类型
     * @return VCardInfo
     */
    VCardInfo getUserInfo(final long uid, int type);

    /**
     * 查询用户信息
     * @param uid 用户uid
     * @param type 名片类型
     * @param opCallback 回调
     */
    void queryUserInfo(final long uid, int type, IMClient.OperationCallback<VCardInfo> opCallback);

    /**
     * 查询消息在对应的用户信息
     * @param msg IMMessage
     * @param opCallback 回调
     */
    void queryUserInfoByMessage(final IMMessage msg, IMClient.OperationCallback<VCardInfo> opCallback);
}
