// Stands in for the IM extras' stored session tag (table chat_msg_tag): the tag a message sets on its chat, and until when.
package com.sankuai.xm.imextra.impl.sessionpresent.db;

public class DBSessionMsgSpecialTag {
    public String msgUuid;
    public String chat;
    public String tag;
    public short channel;
    public int source;
    public long sts;
    public long tts;
}
