/*
 * Static helpers for IM lists: wrapping a session in a one-item list, mapping a type name to a
 * numeric message-info type, removing the first message with a given uuid, and sorting messages or
 * sessions newest first. Sorting takes raw lists and casts each element to Message inside the
 * comparator. As a side effect, it fills in a missing server stamp from the client stamp.
 */
package com.sankuai.xm.im.utils;

import android.text.TextUtils;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.session.entry.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class IMUtils {

    /**
     * Returns a mutable ArrayList, so callers can add or remove entries afterwards.
     */
    public static List<Session> toSingletonList(Session session) {
        List<Session> lst = new ArrayList<>();
        lst.add(session);
        return lst;
    }

    /**
     * For example, "pub_msg_info" with isMultiInfo true and isStranger false gives 11, "msg_info"
     * with isMultiInfo true gives 9, and any unrecognised type gives 0; isStranger only matters in
     * the public multi-info case.
     */
    public static int getMsgInfoType(String type, boolean isStranger, boolean isMultiInfo) {
        int msgInfoType = 0;
        if (TextUtils.equals("msg_info", type)) {
            msgInfoType = isMultiInfo ? 9 : 1;
        } else if (TextUtils.equals("grp_msg_info", type)) {
            msgInfoType = 2;
        } else if (TextUtils.equals("pub_msg_info", type)) {
            if (isMultiInfo) {
                msgInfoType = isStranger ? 10 : 11;
            } else {
                msgInfoType = 3;
            }
        }
        return msgInfoType;
    }

    /**
     * 从message中移除指定uuid的消息
     *
     * @param lst mesage列表
     * @param uuid
     */
    public static void removeMessageByUuid(List<? extends Message> lst, String uuid) {
        if (CollectionUtils.isEmpty(lst)) {
            return;
        }
        for (Iterator<? extends Message> iterator = lst.iterator(); iterator.hasNext(); ) {
            Message msg = iterator.next();
            if (TextUtils.equals(uuid, msg.getMsgUuid())) {
                iterator.remove();
                // Stops after the first match, so other messages with the same uuid stay in the
                // list.
                break;
            }
        }
    }

    /**
     * 消息排序
     *
     * @param lst
     */
    /**
     * Sessions keep their newest message's stamps, so they sort as messages do, newest first.
     */
    public static void sortSessions(List lst) {
        // Every element must be a Message, because the comparator casts each one and would throw
        // ClassCastException otherwise.
        sortMessages(lst);
    }

    public static void sortMessages(List lst) {
        Collections.sort(lst, new Comparator() {
            // 降序从新到旧，升序从旧到新
            private boolean descending = true;

            @Override
            public int compare(Object msg1, Object msg2) {
                Message message1 = (Message)msg1;
                Message message2 = (Message)msg2;

                // 按照发送时间降序排列
                if (message1.getSts() <= 0L) {
                    // A stamp of zero or below is replaced by the client stamp and written back
                    // onto the message, so sorting changes the messages themselves.
                    message1.setSts(message1.getCts());
                }
                if (message2.getSts() <= 0L) {
                    message2.setSts(message2.getCts());
                }

                if (descending) {
                    // 降序排列
                    if (message1.getSts() > message2.getSts()) {
                        return -1;
                    }
                    // Equal stamps fall back to msgId with the larger id first; for example,
                    // stamps 100 and 100 with ids 7 and 5 put id 7 ahead of id 5.
                    if (message1.getSts() == message2.getSts()) {
                        if (message1.getMsgId() > message2.getMsgId()) {
                            return -1;
                        }
                        if (message1.getMsgId() == message2.getMsgId()) {
                            return 0;
                        }
                    }
                } else {
                    // 升序排列
                    if (message2.getSts() > message1.getSts()) {
                        return -1;
                    }
                    if (message1.getSts() == message2.getSts()) {
                        if (message2.getMsgId() > message1.getMsgId()) {
                            return -1;
                        }
                        if (message1.getMsgId() == message2.getMsgId()) {
                            return 0;
                        }
                    }
                }
                // Reached when message1 belongs after message2, such as when it has a lower stamp,
                // or an equal stamp and a lower id.
                return 1;
            }
        });
    }
}
