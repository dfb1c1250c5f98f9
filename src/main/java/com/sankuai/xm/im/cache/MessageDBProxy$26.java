package com.sankuai.xm.im.cache;

import com.sankuai.xm.base.db.BaseDBProxy;
import com.sankuai.xm.base.db.DBDatabase;
import com.sankuai.xm.base.trace.TraceRunnable;
import com.sankuai.xm.base.trace.Tracing;

import java.util.HashMap;

class MessageDBProxy$26 implements Runnable {
    public final MessageDBProxy proxy;
    public final long ttl;

    public MessageDBProxy$26(final MessageDBProxy proxy, final long ttl) {
        this.proxy = proxy;
        this.ttl = ttl;
    }

    @Override
    public final void run() {
        final DBDatabase database = this.proxy.dbProxy.getDatabase();
        // For example, now 10,000 and ttl 3,000 give cutoff 7,000. Rows with cts up to 7,000
        // inclusive are deleted.
        final long cutoff = System.currentTimeMillis() - this.ttl;
        final String[] array = { String.valueOf(cutoff) };
        database.delete("msg_info", "cts<=?", array);
        database.delete("grp_msg_info", "cts<=?", array);
        database.delete("pub_msg_info", "cts<=?", array);
        final GroupOppositeDBProxy groupOppositeDBProxy = this.proxy.dbProxy.getGroupOppositeDBProxy();
        final BaseDBProxy baseDBProxy = groupOppositeDBProxy.dbProxy;
        final GroupOppositeDBProxy$5 task = new GroupOppositeDBProxy$5(groupOppositeDBProxy, cutoff);
        final HashMap traceMap = Tracing.traceMap;
        // The group-opposite cleanup is queued on the executor, not run inline.
        baseDBProxy.execute(new TraceRunnable(task), null);
        // In-memory caches are trimmed with the same cutoff.
        this.proxy.removeCachedMessages(null, 0L, cutoff);
    }
}
