/*
 * Opens a database on its own DBProxy instance rather than getInstance(), saves one
 * PersonalDBMessage and runs QueryMessagesPageTask synchronously on the test thread. It checks
 * that the session built from the saved message finds that message, then releases the database.
 */
package com.sankuai.xm.im.cache;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.tinyorm.ResultValue;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.session.SessionId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Reading a session's stored messages a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class MessageDBProxyTest {
    @Test
    public void pageTaskReadsTheStoredMessagesOfItsSession() {
        DBProxy.context = RuntimeEnvironment.getApplication();
        DBProxy db = new DBProxy();
        db.openDatabase(7L, false, null);
        PersonalDBMessage message = new PersonalDBMessage(1);
        message.setMsgUuid("uuid-1");
        message.setChatId(5L);
        message.setSid("s");
        message.setSts(100L);
        db.messageDBProxy.saveMessages(Collections.singletonList(message));
        ResultValue<List<DBMessage>> result = new ResultValue<>();
        // run() executes on this thread, so result.value is filled in before the assertion reads
        // it.
        new MessageDBProxy.QueryMessagesPageTask(db.messageDBProxy, SessionId.from(message), 0L, 0, 20, result).run();
        assertEquals("uuid-1", result.value.get(0).getMsgUuid());
        db.releaseDatabase();
    }
}
