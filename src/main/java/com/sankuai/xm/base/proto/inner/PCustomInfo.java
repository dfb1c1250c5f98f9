/*
 * Holds a templated message with a template name, a title, a body and one named link, as five
 * strings converted to and from bytes. marshall pushes them and returns super.marshall();
 * unmarshall calls super.unmarshall(data) and then pops them in the same order. The strings are
 * read back by position only, so both methods must list them alike.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

// 自定义消息协议Info的Bean类
public class PCustomInfo extends ProtoPacket {
    public String templateName;

    public String contentTitle;

    public String content;

    public String linkName;

    public String link;

    /**
     * The order is templateName, contentTitle, content, linkName, link, all of them strings.
     */
    @Override
    public final byte[] marshall() {
        pushString(this.templateName);
        pushString(this.contentTitle);
        pushString(this.content);
        pushString(this.linkName);
        pushString(this.link);
        return super.marshall();
    }

    /**
     * Starts with header.uri from the base packet and then lists the five fields.
     */
    @Override
    public final String toString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append("PCustomInfo{");
        buffer.append("uri='").append(header.uri).append('\'');
        buffer.append("templateName='").append(templateName).append('\'');
        buffer.append(", contentTitle='").append(contentTitle).append('\'');
        buffer.append(", content='").append(content).append('\'');
        buffer.append(", linkName='").append(linkName).append('\'');
        buffer.append(", link='").append(link).append('\'');
        buffer.append('}');

        return buffer.toString();
    }

    /**
     * Pops the strings in push order; linkName comes before link on both sides.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);

        this.templateName = popString();
        this.contentTitle = popString();
        this.content = popString();
        this.linkName = popString();
        this.link = popString();
    }
}
