/*
 * Holds one video message: its video and screenshot addresses, a duration, a size, a width and
 * height, a timestamp, a token and custom parameters. It converts to and from bytes through the
 * push and pop helpers of ProtoPacket. marshall pushes the nine fields and returns
 * super.marshall(); unmarshall calls super.unmarshall(data) and then pops them in the same order.
 * The two int fields and the two short fields are adjacent pairs of the same type, so a swap
 * within a pair would not fail and would only exchange the values.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 视频协议Info的Bean类
public class PVideoInfo extends ProtoPacket {

    public String videoUrl;// 视频地址或者fid
    public String screenshotUrl;            // 视频缩略图地址或者缩略图fid
    public int duration;                    // 时长
    public int size;                        // 大小
    public short width;                     // 宽
    public short height;                    // 高
    public long timestamp;                  // 时间戳
    public String token;                    // token
    public String custom;                   // 参数

    /**
     * The order is two strings, duration and size as ints, width and height as shorts, the long
     * timestamp, then token and custom.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.videoUrl);
        pushString(this.screenshotUrl);
        pushInt(this.duration);
        pushInt(this.size);
        pushShort(this.width);
        pushShort(this.height);
        pushLong(this.timestamp);
        pushString(this.token);
        pushString(this.custom);
        return super.marshall();
    }

    /**
     * The label is PIMVideoInfo and header.uri is not shown; only token and custom are quoted.
     */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("PIMVideoInfo{");
        buffer.append("videoUrl=").append(this.videoUrl);
        buffer.append(", screenshotUrl=").append(this.screenshotUrl);
        buffer.append(", duration=").append(this.duration);
        buffer.append(", size=").append(this.size);
        buffer.append(", width=").append(this.width);
        buffer.append(", height=").append(this.height);
        buffer.append(", timestamp=").append(this.timestamp);
        buffer.append(", token='").append(this.token).append('\'');
        buffer.append(", custom='").append(this.custom).append('\'');
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Pops each field with the type marshall pushed it with: popInt for duration and size,
     * popShort for width and height, popLong for timestamp.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.videoUrl = popString();
        this.screenshotUrl = popString();
        this.duration = popInt();
        this.size = popInt();
        this.width = popShort();
        this.height = popShort();
        this.timestamp = popLong();
        this.token = popString();
        this.custom = popString();
    }

}
