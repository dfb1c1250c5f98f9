/*
 * Holds one file attachment: its fileId, url, name, format, two size fields, token and custom
 * parameters. It converts to and from bytes through the push and pop helpers of ProtoPacket.
 * marshall pushes the eight fields and returns super.marshall(); unmarshall calls
 * super.unmarshall(data) and then pops them in the same order. size is an int and lsize a long,
 * and both are carried, each at its own position.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 文件协议Info的Bean类
public class PFileInfo extends ProtoPacket {
    public String fileId;                   // 文件唯一地址id，不是下载地址
    public String url;                      // 文件下载地址
    public String name;                     // 文件名包括后缀名
    public String format;                   // 文件类型
    /**
     * Carried as an int; lsize carries a size as a long at a separate position.
     */
    public int size;                        // 文件大小
    public String token;                    // 文件token
    public long lsize;                      // long文件大小
    public String custom;                   // 参数

    /**
     * The order is four strings, the int size, token, the long lsize, then custom; size and lsize
     * are not adjacent, so each is found only by its position.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.fileId);
        pushString(this.url);
        pushString(this.name);
        pushString(this.format);
        pushInt(this.size);
        pushString(this.token);
        pushLong(this.lsize);
        pushString(this.custom);
        return super.marshall();
    }

    /**
     * Shows header.uri and then every field, with fileId under the label id.
     */
    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PFileInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("id='").append(this.fileId).append('\'');
        buffer.append(", url='").append(this.url).append('\'');
        buffer.append(", name='").append(this.name).append('\'');
        buffer.append(", format='").append(this.format).append('\'');
        buffer.append(", size=").append(this.size);
        buffer.append(", token='").append(this.token).append('\'');
        buffer.append(", lsize=").append(this.lsize);
        buffer.append(", custom='").append(this.custom).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops each field with the same type and at the same step as marshall pushed it, so popInt for
     * size and popLong for lsize.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.fileId = popString();
        this.url = popString();
        this.name = popString();
        this.format = popString();
        this.size = popInt();
        this.token = popString();
        this.lsize = popLong();
        this.custom = popString();
    }

}
