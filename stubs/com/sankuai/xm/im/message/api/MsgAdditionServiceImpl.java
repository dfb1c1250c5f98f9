// Stands in for the IM SDK's message-addition service: stores additions the server sends and hands them to listeners by channel.
package com.sankuai.xm.im.message.api;

import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.base.tinyorm.TinyORM;
import com.sankuai.xm.im.message.bean.MsgAddition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class MsgAdditionServiceImpl implements MsgAdditionService {
    private static final MsgAdditionServiceImpl INSTANCE = new MsgAdditionServiceImpl();
    private final HashMap<Short, LinkedHashSet<MsgAdditionListener>> listeners = new HashMap<>();

    private MsgAdditionServiceImpl() {
    }

    public static MsgAdditionServiceImpl l() {
        return INSTANCE;
    }

    @Override
    public boolean support(int chatType, short msgCategory, int subType) {
        return true;
    }

    @Override
    public void queryMsgAdditions(List<Long> mids, short msgCategory, int chatType, int flags, Callback<List<MsgAddition>> callback) {
        ArrayList<MsgAddition> additions = new ArrayList<>();
        if (mids != null && DBProxy.getInstance().isReady()) {
            DBProxy.getInstance().runSync(() -> {
                for (Long mid : mids) {
                    android.database.Cursor cursor = DBProxy.getInstance().getDatabase().query("addition", null, "msgId=?",
                            new String[]{String.valueOf(mid)}, null, null, null);
                    try {
                        while (cursor.moveToNext()) {
                            additions.add((MsgAddition) TinyORM.getInstance().fromCursor(MsgAddition.class, cursor));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            });
        }
        if (callback != null) {
            callback.onSuccess(additions);
        }
    }

    @Override
    public synchronized void registerListener(short msgCategory, MsgAdditionListener listener) {
        LinkedHashSet<MsgAdditionListener> set = listeners.get(msgCategory);
        if (set == null) {
            set = new LinkedHashSet<>();
            listeners.put(msgCategory, set);
        }
        set.add(listener);
    }

    @Override
    public synchronized void unregisterListener(short msgCategory, MsgAdditionListener listener) {
        LinkedHashSet<MsgAdditionListener> set = listeners.get(msgCategory);
        if (set != null) {
            set.remove(listener);
        }
    }

    /** Keeps the additions and passes them to the listeners of the channel. */
    public void onAdditionsReceived(short channel, int chatType, List<MsgAddition> additions) {
        if (DBProxy.getInstance().isReady()) {
            DBProxy.getInstance().runSync(() -> {
                for (MsgAddition addition : additions) {
                    TinyORM.getInstance().insertOrReplace(DBProxy.getInstance().getDatabase(), addition);
                }
            });
        }
        ArrayList<MsgAdditionListener> targets;
        synchronized (this) {
            LinkedHashSet<MsgAdditionListener> set = listeners.get(channel);
            targets = set == null ? new ArrayList<>() : new ArrayList<>(set);
        }
        for (MsgAdditionListener listener : targets) {
            listener.onAdditionChange(chatType, additions);
        }
    }
}
