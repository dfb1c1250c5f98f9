/*
 * Saves one PersonalDBMessage through the shared DBProxy.getInstance(), then runs
 * ConvertAllMessagesTask on the test thread with a new MessageProcessor and a callback that
 * collects what it delivers. The database is released before the assertions, so the list can hold
 * the message only if run() called onSuccess before returning.
 */
package com.sankuai.xm.im.message;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.PersonalDBMessage;
import com.sankuai.xm.im.message.bean.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Converting every stored message. */
@RunWith(RobolectricTestRunner.class)
public class ConvertAllMessagesTaskTest {
    @Test
    public void storedMessagesAreConvertedAndDelivered() {
        DBProxy.context = RuntimeEnvironment.getApplication();
        DBProxy db = DBProxy.getInstance();
        db.openDatabase(9L, true, null);
        PersonalDBMessage message = new PersonalDBMessage(1);
        message.setMsgUuid("uuid-1");
        message.setChatId(5L);
        message.setSts(100L);
        db.messageDBProxy.saveMessages(Collections.singletonList(message));
        List<IMMessage> delivered = new ArrayList<>();
        new MessageProcessor.ConvertAllMessagesTask(new MessageProcessor(), new Callback<List<IMMessage>>() {
            @Override public void onSuccess(List<IMMessage> result) { delivered.addAll(result); }
            // onFailure records nothing, so a failure shows up only as an empty delivered list.
            @Override public void onFailure(int code, String message) { }
        }).run();
        db.releaseDatabase();
        // The one saved message is delivered, still carrying its uuid after the conversion.
        assertEquals(1, delivered.size());
        assertEquals("uuid-1", delivered.get(0).getMsgUuid());
    }
}
