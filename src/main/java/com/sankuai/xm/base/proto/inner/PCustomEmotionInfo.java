/*
 * Holds one sticker or emotion item, naming its category, package, id, name, type and extra
 * params, as seven strings converted to and from bytes. marshall pushes them and returns
 * super.marshall(); unmarshall calls super.unmarshall(data) and then pops them in the same order.
 * Because every field is a string, a change in order would still parse and would only move values
 * into the wrong fields.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 新表情协议Info的Bean类
public class PCustomEmotionInfo extends ProtoPacket {

    public String category;             // 表情分类
    public String packageId;            // 表情包ID
    public String packageName;          // 表情包名字
    public String emotionId;            // 表情ID
    public String name;                 // 表情名字
    public String type;                 // 表情类型
    public String params;               // 额外参数


    /**
     * The order is category, packageId, packageName, emotionId, name, type, params; for example,
     * swapping the first two pushes would put the package id into category on read.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.category);
        pushString(this.packageId);
        pushString(this.packageName);
        pushString(this.emotionId);
        pushString(this.name);
        pushString(this.type);
        pushString(this.params);
        return super.marshall();
    }

    /**
     * The text is labelled PIMNewEmotionInfo and shows emotionId under the key id; header.uri is
     * not included.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PIMNewEmotionInfo{");
        buffer.append("category='").append(this.category).append('\'');
        buffer.append(", packageId='").append(this.packageId).append('\'');
        buffer.append(", packageName='").append(this.packageName).append('\'');
        buffer.append(", id='").append(this.emotionId).append('\'');
        buffer.append(", name='").append(this.name).append('\'');
        buffer.append(", type='").append(this.type).append('\'');
        buffer.append(", params='").append(this.params).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops the seven strings in the order marshall pushed them.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.category = popString();
        this.packageId = popString();
        this.packageName = popString();
        this.emotionId = popString();
        this.name = popString();
        this.type = popString();
        this.params = popString();
    }

}
