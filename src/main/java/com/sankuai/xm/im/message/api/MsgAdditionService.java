package com.sankuai.xm.im.message.api;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.message.bean.MsgAddition;

import java.util.List;

/**
 * 消息的附加装饰信息的查询、订阅服务
 */
public interface MsgAdditionService {
    /**
     * Tells whether this service handles additions for the given chat type, category and subtype.
     */
    boolean support(int chatType, short msgCategory, int subType);

    /**
     * 批量查询消息的扩展属性
     * @param mids 批量查询的msgid
     * @param msgCategory 扩展属性的类型
     * @param callback 回调结果
     */
    void queryMsgAdditions(List<Long> mids, short msgCategory, int chatType, int flags, Callback<List<MsgAddition>> callback);

    /**
     * 注册扩展属性变更的listener
     * @param msgCategory 变更的类型
     * @param listener 对应的listener
     */
    void registerListener(short msgCategory, MsgAdditionListener listener);

    /**
     * 取消注册listener
     * @param msgCategory 变更的类型
     * @param listener 对应的listener
     */
    void unregisterListener(short msgCategory, MsgAdditionListener listener);

    /**
     * 扩展属性变更的回调
     */
    interface MsgAdditionListener {
        /**
         * Called with the chat type and the additions whose attributes changed.
         */
        void onAdditionChange(int chatType, List<MsgAddition> msgAdditions);
    }
}
