/*
 * Holds the plain public fields of an outgoing message, with the header type left to subclasses
 * through T. It does no encoding itself, so each subclass decides which of these fields go on the
 * wire and in what order.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.IProtoHeader;
import com.sankuai.xm.base.proto.protobase.ProtoWrapper;

public abstract class PBaseSendMsg<T extends IProtoHeader> extends ProtoWrapper<T> {
    public byte deviceType;
    public String msgUuid;
    public long fromUid;
    public long toUid;
    public long fromAppId;
    public int flags;
    public byte[] payload;
    public String fromName;
    public String extension;
    public long cts;
    public long msgId;
    public String pushContent;
    public long groupId;
    public byte retries;
    public int msgType;
    public boolean receipt;
    public short channel;
    public short toAppId;
    /**
     * PPubSendTTReq writes this as a short, so only its low 16 bits travel.
     */
    public int pushType;
    public byte direction;
    public byte toDeviceTypes;
    public long sid;
    public long seqId;
    public String extra;
    public int priority;
}
