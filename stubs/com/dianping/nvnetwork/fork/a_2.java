// Stand-in for com.dianping.nvnetwork.fork.a_2, an R8-merged helper of the shipped app: the chat history order
// (oldest first by the IM message's server time, messages not yet on the server after those, the footer last).
package com.dianping.nvnetwork.fork;

import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;
import com.meituan.longcat.android.conversation.pojo.UITextMessage;
import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.Comparator;

public final class a_2 implements Comparator<Object> {
    public static final a_2 e = new a_2();

    private a_2() {
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(key((UITextMessage) a), key((UITextMessage) b));
    }

    private static long key(UITextMessage message) {
        if (message == null || message.getType() == UIMessageTypeEnum.FOOTER) {
            return Long.MAX_VALUE;
        }
        IMMessage original = message.getOriginalMsg();
        if (original == null) {
            return Long.MAX_VALUE - 1;
        }
        long time = original.getSts() != 0 ? original.getSts() : original.getCts();
        return time != 0 ? time : Long.MAX_VALUE - 1;
    }
}
