package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.session.SessionId;

class MessageDBProxy$32 implements Runnable {
    @Override
    public final void run() {
        final MessageDBProxy.MsgWhereArgs msgWhereArgs = new MessageDBProxy.MsgWhereArgs();
        msgWhereArgs.selection = "fromUid=?";
        msgWhereArgs.selectionArgs = new String[] { String.valueOf(Long.valueOf(0L)) };
        final SessionId session = null;
        // The session passed here is null, and the filter matches fromUid 0.
        final MessageDBProxy.MsgWhereArgs whereArgs = MessageDBProxy.buildSessionWhereArgs(session, msgWhereArgs);
        if (whereArgs != null) {
            throw null;
        }
    }
}
