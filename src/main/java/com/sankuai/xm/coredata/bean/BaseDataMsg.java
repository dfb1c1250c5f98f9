/*
 * Holds the fields shared by both data-message kinds: uuid, timestamp, server id and payload.
 */
package com.sankuai.xm.coredata.bean;

public class BaseDataMsg {
    // 消息唯一标志
    public String msgUuid = "";
    // 时间戳
    public long cts = 0;
    // 服务端返回的msg-id
    public long msgId = 0;
    // 业务数据
    public byte[] content = null;
}
