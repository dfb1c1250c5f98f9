package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.session.SessionId;

class MessageDBProxy$30 implements Runnable {
    public int limit;
    public MessageDBProxy proxy;
    public ResultValue result;
    public SessionId session;
    public long sts;

    @Override
    public final void run() {
        Cursor cursor = null;
        try {
            // The reverse flag is fixed to true. Only the first row is used, and result.value
            // stays as it was when nothing matches.
            cursor = this.proxy.queryMessageCursor(this.session, this.sts, true, this.limit);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.result.value = (DBMessage) TinyORM.getInstance().parse(this.proxy.getMessageClass(this.session.category), cursor);
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
