/*
 * Keeps cancellation fields in the wrapper itself, while the header-typed packet that subclasses
 * return from getPacket produces the bytes.
 */
package com.sankuai.xm.base.proto.cancel;

import com.sankuai.xm.base.proto.protobase.IProtoHeader;
import com.sankuai.xm.base.proto.protobase.ProtoWrapper;

/**
 * 撤回1v1/群消息
 */
public abstract class PBaseCancelMsg<T extends IProtoHeader> extends ProtoWrapper<T> {
    public long fromUid; // 撤回消息发送者
    public short appId;
    public String sessionId;
    public long msgId;
    public String msgUuid;
    public long msgSeq;
    public long cts;
    public short resultCode;
    public byte deviceType;
    public long deviceId;
    public long timestamp;
    public byte msgType;//撤回的消息类型
    public long flags = 0;
    public long toUid; // 撤回消息目标uid
    public short toAppId;
    public long readTime;
    public String toUuid;
    public String reason;// 撤回原因
    public String extra;

    @Override
    public byte[] marshall() {
        return getPacket().marshall();
    }
}
