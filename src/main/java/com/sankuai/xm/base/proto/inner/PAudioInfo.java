/*
 * Holds one audio message body and turns it into bytes and back through the push and pop helpers
 * of ProtoPacket. marshall queues the fields in a fixed order and then lets the base class build
 * the array. unmarshall gives the array to the base class first and then pops the fields back in
 * that same order. Values are matched by position only, so the two field sequences must change
 * together.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 媒体协议Info的Bean类
public class PAudioInfo extends ProtoPacket {

    public String url;                      // 语音地址或者fid
    public short codec;                     // 语音编码格式
    public short duration;                  // 语音时长
    public long stamp;                      // 语音唯一id
    public String token;                    // 语音下载的token_id
    public String custom;                   // 参数

    /**
     * The byte layout is string, short, short, long, string, string; a new field goes at the same
     * position here and in unmarshall.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.url);
        pushShort(this.codec);
        pushShort(this.duration);
        pushLong(this.stamp);
        pushString(this.token);
        pushString(this.custom);
        return super.marshall();
    }

    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PAudioInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("url=").append(this.url);
        buffer.append(", codec='").append(this.codec).append('\'');
        buffer.append(", duration=").append(this.duration);
        buffer.append(", stamp=").append(this.stamp);
        buffer.append(", token='").append(this.token).append('\'');
        buffer.append(", custom='").append(this.custom).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    @Override
    public final void unmarshall(byte[] data) {
        // Runs before any pop, as in every class here, so the pops that follow read from this
        // data.
        super.unmarshall(data);

        // The pops mirror the pushes in marshall one for one; a short popped where a long was
        // pushed would shift every later value.
        this.url = popString();
        this.codec = popShort();
        this.duration = popShort();
        this.stamp = popLong();
        this.token = popString();
        this.custom = popString();
    }
}
