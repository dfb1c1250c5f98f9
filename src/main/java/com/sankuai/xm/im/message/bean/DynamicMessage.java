/*
 * Dynamic-post bean with type 21. copyFieldsTo copies id, title, content and url into
 * DynamicMessage targets. The strings default to null.
 */
package com.sankuai.xm.im.message.bean;

public class DynamicMessage extends IMMessage {

    public long dynamicId; // 关联的动态ID
    public String title; // 动态标题
    public String content; // 动态内容摘要
    public String url; // 动态详情URL

    public DynamicMessage() {
        setMsgType(21);
    }

    @Override
    public final void copyFieldsTo(IMMessage message) {
        super.copyFieldsTo(message);

        if (!(message instanceof DynamicMessage)) {
            return;
        }

        DynamicMessage to = (DynamicMessage) message;
        to.dynamicId = dynamicId;
        to.title = title;
        to.content = content;
        to.url = url;
    }
}
