package com.sankuai.xm.imextra.service.chatpresent;

import androidx.annotation.NonNull;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.entry.Session;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会话展示业务
 */
public interface SessionPresentService {


    /**
     * 注册IM消息的展示类型解析器
     *
     * @param parser 展示类型解析器
     */
    void registerParser(Parser parser);

    /**
     * 注销IM消息的展示类型解析器
     *
     * @param parser 展示类型解析器
     */
    void unregisterParser(Parser parser);


    /**
     * 注册列表格式相关监听
     *
     * @param whichMsg 监听的消息类型常量
     * @param listener 监听器
     */
    void registerListener(short whichMsg, Listener listener);

    /**
     * 注销监听
     *
     * @param whichMsg 监听的消息类型常量
     * @param listener 监听器
     */
    void unregisterListener(short whichMsg, Listener listener);


    /**
     * 按渠道Id,查询某一渠道的在列表中流转的信息,不只是某一个SessionMsgSpecialTag
     *
     * @param timestampMsUtc UTC 毫秒级别的时间戳
     * @param channels       渠道类型列表
     * @return 会话Session维度与展示消息维度的聚合映射
     */
    Map<SessionId, List<SessionMsgSpecialTag<SessionId>>> getByChannel(long timestampMsUtc, List<Short> channels);


    /**
     * 按Session查询流转的信息
     *
     * @param timestampMsUtc UTC 毫秒级别的时间戳
     * @param sessions       会话Session列表
     * @return 会话Session维度与展示消息维度的聚合映射
     */
    Map<SessionId, List<SessionMsgSpecialTag<SessionId>>> getBySession(long timestampMsUtc, List<SessionId> sessions);


    /**
     * 根据渠道类型与分组信息,返回符合条件的Session
     *
     * @param timestampMsUtc UTC 毫秒级别的时间戳
     * @param channel        展示的渠道
     * @param tagStrs        展示的分组tag列表
     * @return 会话Session列表
     */
    List<Session> getByTag(long timestampMsUtc, short channel, Set<String> tagStrs);


    /**
     * 返回指定会话上展示的列表消息格式
     *
     * @param sessionId 展示消息的会话
     * @return 会话Session的展示消息列表
     */
    List<SessionMsgSpecialTag<SessionId>> getInSession(@NonNull SessionId sessionId);


    /**
     * 解析器,将IM消息转化为展示信息的数据结构
     */
    interface Parser {
        /**
         * 可选。若不支持该消息展示,返回null
         *
         * @param imMessage im消息
         * @return SessionMsgSpecialTag<SessionId>
         */
        SessionMsgSpecialTag<SessionId> parseIfNeed(IMMessage imMessage);
    }


    /**
     * 会话维度监听建立的展示格式在列表中的写入和移除
     */
    interface Listener<T> {
        /**
         * 需要展示的会话Session的信息收集
         * 即列表的展示格式应该添加时的前置调用
         *
         * @param collector 回调数据结构
         */
        void onReceived(Map<Session, List<SessionMsgSpecialTag<Session>>> collector);


        /**
         * 需要移除展示格式的Session集合
         * 即列表需要移除对应的展示格式时的回调
         *
         * @param collector 回调数据结构
         */
        void onDeleted(Map<Session, List<SessionMsgSpecialTag<Session>>> collector);
    }


}
