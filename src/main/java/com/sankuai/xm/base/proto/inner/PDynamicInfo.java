/*
 * Holds an item made of a long id, a title and two data strings, dxData and appData, and converts
 * it to and from bytes. marshall pushes the four fields and returns super.marshall(); unmarshall
 * calls super.unmarshall(data) and then pops them in the same order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PDynamicInfo extends ProtoPacket {
    public long id;
    public String title;
    public String dxData;
    public String appData;


    /**
     * The layout is one long and then three strings; id must stay first, since unmarshall pops a
     * long before any string.
     */
    @Override
    public final byte[] marshall() {
        pushLong(id);
        pushString(title);
        pushString(dxData);
        pushString(appData);
        return super.marshall();
    }

    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PDynamicInfo{");
        buffer.append("id=").append(id);
        buffer.append(", title='").append(title).append('\'');
        buffer.append(", dxData='").append(dxData).append('\'');
        buffer.append(", appData='").append(appData).append('\'');
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Reads id, title, dxData and appData in the order they were pushed.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.id = popLong();
        this.title = popString();
        this.dxData = popString();
        this.appData = popString();
    }
}
