// Stands in for the IM extras' special-message tag: a tag a message sets on its session (an @, a notice ...).
package com.sankuai.xm.imextra.service.chatpresent;

public class SessionMsgSpecialTag<T> {
    public T session;
    public String tag;
    public long msgId;
    public long timestamp;
}
