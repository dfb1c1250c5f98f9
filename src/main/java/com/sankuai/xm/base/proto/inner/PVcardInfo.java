/*
 * Holds a contact card made of a long uid, a name, an account and two short type codes, and
 * converts it to and from bytes. marshall pushes the five fields and returns super.marshall();
 * unmarshall calls super.unmarshall(data) and then pops them in the same order. type and subtype
 * are both shorts, so swapping them on one side would still parse but mix up the values.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// vcard消息体
public class PVcardInfo extends ProtoPacket {

    public long uid;
    public String name;
    public String account;
    public short type;
    public short subtype;

    /**
     * The layout is long, string, string, short, short.
     */
    @Override
    public final byte[] marshall() {
        pushLong(uid);
        pushString(name);
        pushString(account);
        pushShort(type);
        pushShort(subtype);

        return super.marshall();
    }

    /**
     * The label is PVCardInfo, and header.uri is left out.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PVCardInfo{");
        buffer.append("uid=").append(uid);
        buffer.append(", name='").append(name).append('\'');
        buffer.append(", account='").append(account).append('\'');
        buffer.append(", type='").append(type).append('\'');
        buffer.append(", subtype='").append(subtype).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Reads uid first and subtype last, as marshall wrote them.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        uid = popLong();
        name = popString();
        account = popString();
        type = popShort();
        subtype = popShort();
    }
}
