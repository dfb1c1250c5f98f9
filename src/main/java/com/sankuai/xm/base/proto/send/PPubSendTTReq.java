/*
 * Encodes and decodes one request on the shared ProtoPacket. Only a subset of the base fields is
 * used. marshall sets the command number, writes the fields, appends the device id last and
 * returns the packet's bytes. unmarshall reads the same fields back in the same order, so the two
 * methods must be changed together.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PPubSendTTReq extends PBaseSendMsgReq {

    /**
     * The field sequence written here is the contract unmarshall relies on; pushType is narrowed
     * to a short, and the device id stored on the packet goes last.
     */
    @Override
    public final byte[] marshall() {
        ((ProtoPacket) super.getPacket()).header.cmd = 26869769; //命令字
        ((ProtoPacket) super.getPacket()).putByte(deviceType);
        ((ProtoPacket) super.getPacket()).putString(msgUuid);
        ((ProtoPacket) super.getPacket()).putLong(fromUid);
        ((ProtoPacket) super.getPacket()).putLong(toUid);
        ((ProtoPacket) super.getPacket()).putBytes(payload);
        ((ProtoPacket) super.getPacket()).putLong(cts);
        ((ProtoPacket) super.getPacket()).putLong(msgId);
        ((ProtoPacket) super.getPacket()).putShort(toAppId);
        ((ProtoPacket) super.getPacket()).putShort((short) pushType);
        ((ProtoPacket) super.getPacket()).putByte(direction);
        ((ProtoPacket) super.getPacket()).putByte(retries);
        ((ProtoPacket) super.getPacket()).putByte(toDeviceTypes);
        ((ProtoPacket) super.getPacket()).putString(getDeviceId());
        // The encoded bytes come from the packet, which now holds the header command and the body
        // written above.
        return ((ProtoPacket) super.getPacket()).marshall();
    }

    /**
     * Leaves payload out of the text, so byte contents never appear in the output.
     */
    @Override
    public final String toString() {
        return "PPubSendTTReq{"
                + "deviceType=" + deviceType
                + ", msgUuid='" + msgUuid + '\''
                + ", fromUid=" + fromUid
                + ", toUid=" + toUid
                + ", cts=" + cts
                + ", msgId=" + msgId
                + ", toAppId=" + toAppId
                + ", pushType=" + pushType
                + ", direction=" + direction
                + ", retries=" + retries
                + ", toDeviceTypes=" + toDeviceTypes
                + ", deviceId=" + getDeviceId()
                + '}';
    }

    @Override
    public final void unmarshall(byte[] data) {
        ((ProtoPacket) super.getPacket()).unmarshall(data);

        // Each get advances the packet's read position, so these reads mirror the puts in marshall
        // exactly.
        deviceType = ((ProtoPacket) super.getPacket()).getByte();
        msgUuid = ((ProtoPacket) super.getPacket()).getString();
        fromUid = ((ProtoPacket) super.getPacket()).getLong();
        toUid = ((ProtoPacket) super.getPacket()).getLong();
        payload = ((ProtoPacket) super.getPacket()).getBytes();
        cts = ((ProtoPacket) super.getPacket()).getLong();
        msgId = ((ProtoPacket) super.getPacket()).getLong();
        toAppId = ((ProtoPacket) super.getPacket()).getShort();
        // The short read here widens back to int with its sign. A pushType of 40000 is sent as
        // (short) 40000 = -25536 and comes back as -25536.
        pushType = ((ProtoPacket) super.getPacket()).getShort();
        direction = ((ProtoPacket) super.getPacket()).getByte();
        retries = ((ProtoPacket) super.getPacket()).getByte();
        toDeviceTypes = ((ProtoPacket) super.getPacket()).getByte();
        // The device id is the final field and is stored on the packet, not in a field of this
        // class.
        setDeviceId(((ProtoPacket) super.getPacket()).getString());
    }
}
