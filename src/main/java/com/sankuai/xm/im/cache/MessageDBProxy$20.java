package com.sankuai.xm.im.cache;

import android.database.Cursor;

import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.GroupDBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.cache.bean.PubDBMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageDBProxy$20 implements Runnable {
    public final int limit;
    public final int offset;
    public final MessageDBProxy proxy;
    public final ResultValue result;
    public final SessionId session;
    public final long sts;

    /**
     * Only proxy and result come from the caller. session, sts, offset and limit are fixed at null
     * or zero.
     */
    public MessageDBProxy$20(final MessageDBProxy proxy, final ResultValue result) {
        this.proxy = proxy;
        this.session = null;
        this.sts = 0L;
        this.offset = 0;
        this.limit = 0;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            final MessageDBProxy proxy = this.proxy;
            final SessionId session = this.session;
            final long sts = this.sts;
            final int offset = this.offset;
            final int limit = this.limit;
            Cursor cursor = null;
            List<DBMessage> list;
            try {
                // At least 100 rows are requested. With limit 0 that is exactly 100.
                cursor = proxy.queryMessagesCursor(session, sts, offset, Math.max(limit, 100));
                // A null or empty cursor yields an immutable empty list.
                if (cursor == null || cursor.getCount() <= 0) {
                    list = Collections.emptyList();
                }
                else {
                    final ArrayList<DBMessage> messages = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        DBMessage message = null;
                        // Categories 1 and 9 parse as PersonalDBMessage, 2 as GroupDBMessage, and
                        // 3, 10 and 11 as PubDBMessage. Rows of any other category are dropped.
                        switch (session.category) {
                            case 1: {
                                message = (PersonalDBMessage) TinyORM.getInstance().parse(PersonalDBMessage.class, cursor);
                                break;
                            }
                            case 2: {
                                message = (GroupDBMessage) TinyORM.getInstance().parse(GroupDBMessage.class, cursor);
                                break;
                            }
                            case 3: {
                                message = (PubDBMessage) TinyORM.getInstance().parse(PubDBMessage.class, cursor);
                                break;
                            }
                            case 9: {
                                message = (PersonalDBMessage) TinyORM.getInstance().parse(PersonalDBMessage.class, cursor);
                                break;
                            }
                            case 10:
                            case 11: {
                                message = (PubDBMessage) TinyORM.getInstance().parse(PubDBMessage.class, cursor);
                                break;
                            }
                        }
                        if (message != null) {
                            messages.add(message);
                        }
                    }
                    list = messages;
                }
            }
            catch (Exception cause) {
                // Any failure while querying or parsing is wrapped in DBException. The cursor is
                // still closed by finally.
                throw new DBException(cause);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (list != null) {
                IMUtils.sortMessages(list);
            }
            this.result.value = list;
        }
        catch (Throwable thrown) {
            // Passed on unchanged, so DBException and any other throwable leave run as they are.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast is unchecked and does nothing at run time. The RuntimeException return type
        // lets callers write throw.
        throw (T) thrown;
    }
}
