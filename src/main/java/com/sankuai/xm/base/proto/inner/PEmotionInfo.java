/*
 * Holds a simple emotion reference of category, type and name, as three strings converted to and
 * from bytes. marshall pushes them and returns super.marshall(); unmarshall calls
 * super.unmarshall(data) and then pops them in the same order, so the three must keep the same
 * sequence in both methods.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 表情协议Info的Bean类
public class PEmotionInfo extends ProtoPacket {

    public String category;    // 表情分类
    public String type;             // 表情类型
    public String name;


    /**
     * The order is category, type, name, and all three are strings.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.category);
        pushString(this.type);
        pushString(this.name);
        return super.marshall();
    }

    /**
     * Begins with header.uri from the base packet, then the three fields.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PEmotionInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("category='").append(this.category).append('\'');
        buffer.append(", type='").append(this.type).append('\'');
        buffer.append(", name='").append(this.name).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops category, type and name in push order; a mismatch would not fail, because all three are
     * strings.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.category = popString();
        this.type = popString();
        this.name = popString();

    }

}
