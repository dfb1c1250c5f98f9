/*
 * Holds a link preview made of a title, an image, a short content text and the link itself, as
 * four strings converted to and from bytes. marshall pushes them before super.marshall();
 * unmarshall pops them after super.unmarshall(data), in the same order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 链接属性的Bean类
public class PLinkInfo extends ProtoPacket {
    public String title;            // 标题
    public String image;            // 图片
    public String content;          // 简介
    public String link;             // 链接地址

    /**
     * The order is title, image, content, link; all are strings, so a swap would not fail and
     * would only move values between fields.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.title);
        pushString(this.image);
        pushString(this.content);
        pushString(this.link);
        return super.marshall();
    }

    /**
     * The text is labelled PIMLinkInfo and leaves out header.uri.
     */
    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PIMLinkInfo{");
        buffer.append("title='").append(this.title).append('\'');
        buffer.append(", image='").append(this.image).append('\'');
        buffer.append(", content='").append(this.content).append('\'');
        buffer.append(", link='").append(this.link).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Reads the four strings back in push order.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.title = popString();
        this.image = popString();
        this.content = popString();
        this.link = popString();
    }

}
