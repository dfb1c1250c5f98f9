// Stands in for the IM UI kit's manager: whether the kit is set up, and sending a message of the current session.
package com.sankuai.xm.imui;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;

public class IMUIManager {
    /** Hears the message sync state (1 started, 2 finished). */
    public interface SyncStateListener {
        void onUpdateSyncState(int state);
    }

    private static final IMUIManager INSTANCE = new IMUIManager();

    public Object callback;
    public Object tokenType;
    public SyncStateListener s;
    private volatile boolean initialized;

    public static IMUIManager getInstance() {
        return INSTANCE;
    }

    public static IMUIManager v() {
        return INSTANCE;
    }

    /** Read receipts come from the maker's IM server; none are shown here. */
    public static boolean isReadStatusEnabled() {
        return false;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInit() {
        return initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Sends the message to the current session; 0 when the send started, else the SDK's error code. */
    public int sendMessage(IMMessage message, boolean isPushOffline) {
        SessionId session = SessionCenter.sInstance.getSessionId();
        if (session != null && session.isValid()) {
            message.setSessionId(session);
            message.setToUid(session.chatId);
            message.setToAppId(session.peerAppId);
        }
        return IMClient.getInstance().getMessageProcessor().sendMessage(message, isPushOffline, new IMClient.SendMessageCallback() {
            @Override
            public void onSuccess(IMMessage sent) {
                IMLog.logInfo("IMUIManager::sendMessage success %s", sent.keyParamToString());
            }

            @Override
            public void onFailure(IMMessage failed, int code) {
                IMLog.logWarn("IMUIManager::sendMessage failure %s, code %s", failed.keyParamToString(), code);
            }
        });
    }

    public int A(IMMessage message, boolean isPushOffline) {
        return sendMessage(message, isPushOffline);
    }

    public void notifySyncState(int state) {
        SyncStateListener listener = s;
        if (listener != null) {
            listener.onUpdateSyncState(state);
        }
    }
}
