package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.session.SessionId;

class MessageDBProxy$29 implements Runnable {
    public int limit;
    public boolean reverse;
    public MessageDBProxy proxy;
    public ResultValue result;
    public SessionId session;
    public long sts;

    @Override
    public final void run() {
        Cursor cursor = null;
        try {
            // Only the first row is parsed. On a null or empty cursor, result.value is left
            // untouched. finally always closes the cursor.
            cursor = this.proxy.queryMessageCursor(this.session, this.sts, this.reverse, this.limit);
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
