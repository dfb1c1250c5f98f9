/*
 * Holds an opaque byte array with an int type and a summary string, and converts them to and from
 * bytes. marshall pushes the array, the type and the summary, then returns super.marshall();
 * unmarshall calls super.unmarshall(data) and pops them in the same order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PGeneralInfo extends ProtoPacket {
    public byte[] data;
    public int type;
    public String summary;

    @Override
    public final byte[] marshall() {
        pushBytes(this.data);
        pushInt(this.type);
        pushString(this.summary);
        return super.marshall();
    }

    /**
     * Arrays.toString prints each byte of data as a number, or null when no array is set.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PGeneralInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("data='").append(Arrays.toString(data)).append('\'');
        buffer.append("type='").append(type).append("summary='").append(summary).append('\'');
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Inside this method the parameter data hides the field of that name, so the field is set
     * through this.data.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        // The array comes first, before type and summary, matching marshall.
        this.data = popBytes();
        this.type = popInt();
        this.summary = popString();
    }
}
