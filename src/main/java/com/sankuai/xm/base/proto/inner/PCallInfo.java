/*
 * Holds the record of one call between uid and peerUid, covering its roles, status, type, three
 * timestamps and a duration, and converts it to and from bytes. marshall pushes the nine fields
 * and then returns super.marshall(); unmarshall calls super.unmarshall(data) and then pops them in
 * the same order. Each field has a fixed numeric width, so a field's position and its push or pop
 * type must match on both sides.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PCallInfo extends ProtoPacket {

    public long uid;                 // UID
    public long peerUid;             // PeerUID
    public int roles;                // roles
    public int callStatus;           // 状态
    public int callType;             // 呼叫类型
    public long startCallTs;         // 呼叫时间戳
    public long startTalkTs;         // 通话时间戳
    public long endTs;               // 结束时间
    public long callDur;             // 呼叫时长
    /**
     * The layout is two longs, three ints, then four longs, for 9 fields in all.
     */
    @Override
    public final byte[] marshall() {
        pushLong(uid);
        pushLong(peerUid);
        pushInt(roles);
        pushInt(callStatus);
        pushInt(callType);
        pushLong(startCallTs);
        pushLong(startTalkTs);
        pushLong(endTs);
        pushLong(callDur);
        return super.marshall();
    }

    /**
     * Unlike most classes here it leaves header.uri out of the text and prints only the nine
     * fields.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PCallInfo{");
        buffer.append("uid=").append(uid);
        buffer.append(", peerUid='").append(peerUid);
        buffer.append(", roles=").append(roles);
        buffer.append(", callStatus=").append(callStatus);
        buffer.append(", callType=").append(callType);
        buffer.append(", startCallTs=").append(startCallTs);
        buffer.append(", startTalkTs=").append(startTalkTs);
        buffer.append(", endTs=").append(endTs);
        buffer.append(", callDur=").append(callDur);
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * The pop types follow the push types in marshall: popLong for the ids and the times, popInt
     * for roles, callStatus and callType.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        uid = popLong();
        peerUid = popLong();
        roles = popInt();
        callStatus = popInt();
        callType = popInt();
        startCallTs = popLong();
        startTalkTs = popLong();
        endTs = popLong();
        callDur = popLong();
    }
}
