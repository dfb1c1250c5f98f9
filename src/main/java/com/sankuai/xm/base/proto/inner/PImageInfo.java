/*
 * Holds one image message with three image addresses, a format, a token, the original size, an
 * upload type and custom parameters, and converts it to and from bytes. marshall pushes the eight
 * fields and returns super.marshall(). unmarshall calls super.unmarshall(data) and pops them in
 * the same order. The fields mix strings, an int and a single byte, so each push must be matched
 * by a pop of the same kind at the same step.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 图片协议Info的Bean类
public class PImageInfo extends ProtoPacket {

    public String thumbnail;                     // 缩略图
    public String normal;                        // 普通图
    public String original;                      // 原图
    public String type;                          // 图片的格式
    public String token;                         // token_id
    public int originSize;                       // 原图大小
    /**
     * Sent as one byte through pushByte, so only byte values fit.
     */
    public byte uploadImageType;                 // 图片上传类型
    public String custom;                        // 参数

    /**
     * The order is thumbnail, normal, original, type, token, then the int originSize, the byte
     * uploadImageType and custom; custom stays last on both sides.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.thumbnail);
        pushString(this.normal);
        pushString(this.original);
        pushString(this.type);
        pushString(this.token);
        pushInt(this.originSize);
        pushByte(this.uploadImageType);
        pushString(this.custom);
        return super.marshall();
    }

    /**
     * The text is labelled PIMImageInfo and does not include header.uri.
     */
    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PIMImageInfo{");
        buffer.append("thumbnail='").append(this.thumbnail).append('\'');
        buffer.append(", normal='").append(this.normal).append('\'');
        buffer.append(", original='").append(this.original).append('\'');
        buffer.append(", type='").append(this.type).append('\'');
        buffer.append(", token='").append(this.token).append('\'');
        buffer.append(", originSize='").append(this.originSize).append('\'');
        buffer.append(", uploadImageType='").append(this.uploadImageType).append('\'');
        buffer.append(", custom='").append(this.custom).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops in push order, using popInt for originSize and popByte for uploadImageType.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.thumbnail = popString();
        this.normal = popString();
        this.original = popString();
        this.type = popString();
        this.token = popString();
        this.originSize = popInt();
        this.uploadImageType = popByte();
        this.custom = popString();
    }

}
