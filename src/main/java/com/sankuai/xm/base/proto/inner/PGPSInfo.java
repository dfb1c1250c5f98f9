/*
 * Holds a location as an int latitude, an int longitude and a place name, and converts it to and
 * from bytes. marshall pushes them before super.marshall(); unmarshall pops them after
 * super.unmarshall(data), in the same order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 地理位置协议Info的Bean类
public class PGPSInfo extends ProtoPacket {
    /**
     * Kept as an int and sent as an int; no conversion is done anywhere in this class.
     */
    public int latitude;

    public int longitude;

    public String name;

    /**
     * The order is latitude, longitude, name; the two coordinates share a type, so swapping them
     * would still parse.
     */
    @Override
    public final byte[] marshall() {
        pushInt(this.latitude);
        pushInt(this.longitude);
        pushString(this.name);
        return super.marshall();
    }

    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PGPSInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("latitude='").append(latitude).append('\'');
        buffer.append(", longitude='").append(longitude).append('\'');
        buffer.append(", name='").append(name).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Reads latitude before longitude, as marshall wrote them.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.latitude = popInt();
        this.longitude = popInt();
        this.name = popString();
    }
}
