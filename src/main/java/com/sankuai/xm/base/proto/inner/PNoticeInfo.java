/*
 * Holds a notice of title, image, content and link, as four strings converted to and from bytes.
 * marshall pushes them before super.marshall(); unmarshall pops them after super.unmarshall(data),
 * in the same order.
 */
package com.sankuai.xm.base.proto.inner;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PNoticeInfo extends ProtoPacket {
    public String title;
    public String image;
    public String content;
    public String link;

    @Override
    public final byte[] marshall() {
        pushString(title);
        pushString(image);
        pushString(content);
        pushString(link);
        return super.marshall();
    }

    @Override
    public final String toString() {
        // String.format prints a null field as the text null, and the label used is PNotice.
        return String.format("PNotice{title='%s', image='%s', content='%s', link='%s'}", title, image, content, link);
    }

    /**
     * Reads title, image, content and link in the order marshall wrote them.
     */
    @Override
    public final void unmarshall(byte[] data) {
        super.unmarshall(data);
        title = popString();
        image = popString();
        content = popString();
        link = popString();
    }
}
