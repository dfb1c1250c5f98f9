/*
 * Holds a text message with its font name, font size, bold flag and a short cipherType, and
 * converts it to and from bytes. marshall pushes the five fields and returns super.marshall();
 * unmarshall calls super.unmarshall(data) and then pops them in the same order. The fields mix
 * strings, an int, a boolean and a short, so each position needs the matching pop type.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 文字协议Info的Bean类
public class PTextInfo extends ProtoPacket {

    public String text;                          // 消息内容
    public String fontName;                      // 字体名
    public int fontSize;                         // 字体大小
    public boolean bold;                         // 是否加粗
    public short cipherType;                     // 密文类型

    /**
     * The order is text, fontName, fontSize as an int, bold as a boolean, and cipherType as a
     * short, last.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.text);
        pushString(this.fontName);
        pushInt(this.fontSize);
        pushBool(this.bold);
        pushShort(this.cipherType);
        return super.marshall();
    }

    /**
     * The text is labelled PIMTextInfo and uses font_name, font_size and cipher_type as keys;
     * header.uri is not shown.
     */
    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PIMTextInfo{");
        buffer.append("text=").append(this.text);
        buffer.append(", font_name='").append(this.fontName).append('\'');
        buffer.append(", font_size=").append(this.fontSize);
        buffer.append(", bold=").append(this.bold);
        buffer.append(", cipher_type=").append(this.cipherType);
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops with popString, popString, popInt, popBool, popShort, the same sequence marshall
     * pushed.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        this.text = popString();
        this.fontName = popString();
        this.fontSize = popInt();
        this.bold = popBool();
        this.cipherType = popShort();
    }

}
