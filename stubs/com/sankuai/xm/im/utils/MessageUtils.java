// Stands in for the IM SDK's message conversions and rules: stored rows to beans, stamps from server ids, service kinds.
package com.sankuai.xm.im.utils;

import com.google.gson.Gson;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.ForceCancelMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.Message;
import com.sankuai.xm.im.message.bean.UNKnownMessage;
import com.sankuai.xm.im.session.entry.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageUtils {
    /** Server message ids carry their server time in milliseconds above the low 10 bits. */
    public static final int STAMP_SHIFT = 10;
    private static final Gson GSON = new Gson();
    private static final String[] BEANS = {"TextMessage", "ImageMessage", "VideoMessage", "AudioMessage", "FileMessage",
            "LinkMessage", "MultiLinkMessage", "EmotionMessage", "CustomEmotionMessage", "EventMessage", "CancelMessage",
            "GPSMessage", "VCardMessage", "CalendarMessage", "CallMessage", "NoticeMessage", "GeneralMessage",
            "RedPacketMessage", "DynamicMessage", "QuoteMessage", "DataMessage"};
    private static HashMap<Integer, Class<? extends IMMessage>> types;

    private static synchronized Class<? extends IMMessage> classOf(int msgType) {
        if (types == null) {
            types = new HashMap<>();
            for (String name : BEANS) {
                try {
                    Class<? extends IMMessage> type = Class.forName("com.sankuai.xm.im.message.bean." + name)
                            .asSubclass(IMMessage.class);
                    types.putIfAbsent(type.getDeclaredConstructor().newInstance().getMsgType(), type);
                } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                    // a bean this build does not hold
                }
            }
        }
        return types.get(msgType);
    }

    public static long msgIdToStamp(long msgId) {
        return msgId >> STAMP_SHIFT;
    }

    public static DBMessage imMessageToDBMessage(IMMessage message) {
        if (message == null) {
            return null;
        }
        DBMessage dbMessage = new DBMessage();
        message.copyTo(dbMessage);
        dbMessage.setContent(GSON.toJson(message));
        return dbMessage;
    }

    /** The bean of the row's type, or an UNKnownMessage holding the body when the type is not known. */
    public static IMMessage dbMessageToIMMessage(DBMessage dbMessage) {
        if (dbMessage == null) {
            return null;
        }
        Class<? extends IMMessage> type = classOf(dbMessage.getMsgType());
        IMMessage message = null;
        if (type != null && dbMessage.getContent() != null) {
            try {
                message = GSON.fromJson(dbMessage.getContent(), type);
            } catch (RuntimeException e) {
                message = null;
            }
        }
        if (message == null) {
            UNKnownMessage unknown = new UNKnownMessage();
            unknown.content = dbMessage.getContent();
            message = unknown;
        }
        dbMessage.copyTo(message);
        return message;
    }

    public static Session dbSessionToSession(DBSession dbSession) {
        if (dbSession == null) {
            return null;
        }
        Session session = new Session();
        session.message = dbMessageToIMMessage(dbSession);
        session.unread = dbSession.getUnRead();
        session.flag = dbSession.getFlag();
        return session;
    }

    public static List<Session> dbSessionToSession(List<DBSession> dbSessions) {
        ArrayList<Session> sessions = new ArrayList<>();
        if (dbSessions != null) {
            for (DBSession dbSession : dbSessions) {
                sessions.add(dbSessionToSession(dbSession));
            }
        }
        return sessions;
    }

    /** Types 2 and 4 are history pulls; a pulled message replaces a stored copy only when its flag says so. */
    public static boolean isOverwrittenMsg(Message message, int type) {
        return (message.getMsgFlag() & 2L) != 0;
    }

    /** Two messages are continuous when their sequence ids follow each other or a flag links them. */
    public static boolean isContinuityMsg(long seq, long flag, long preSeq, long preFlag) {
        return Math.abs(seq - preSeq) <= 1 || (flag & 1L) != 0 || (preFlag & 1L) != 0;
    }

    public static boolean isIMPeerService(int category) {
        return category == 1 || category == 9;
    }

    public static boolean isGroupService(int category) {
        return category == 2;
    }

    public static boolean isPubService(int category) {
        return category == 3 || category == 10 || category == 11;
    }

    /** 1 for one-to-one, 2 for group, 3 for public accounts, -1 for other categories. */
    public static int getServiceForCategory(int category) {
        return isIMPeerService(category) ? 1 : isGroupService(category) ? 2 : isPubService(category) ? 3 : -1;
    }

    public static Set<Integer> getAllService(int[] categories) {
        HashSet<Integer> services = new HashSet<>();
        if (categories != null) {
            for (int category : categories) {
                int service = getServiceForCategory(category);
                if (service != -1) {
                    services.add(service);
                }
            }
        }
        return services;
    }

    /** Deleted messages have status 16. */
    public static boolean haveDeleteMessage(List<? extends Message> messages) {
        if (messages != null) {
            for (Message message : messages) {
                if (message.getMsgStatus() == 16) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<IMMessage> getUnDeleteMessages(List<IMMessage> messages, int limit) {
        ArrayList<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getMsgStatus() != 16 && result.size() < limit) {
                result.add(message);
            }
        }
        return result;
    }

    public static IMMessage convertToForceCancel(IMMessage message) {
        ForceCancelMessage cancel = new ForceCancelMessage();
        message.copyTo(cancel);
        cancel.setMsgType(12);
        return cancel;
    }
}
