// Stands in for the IM SDK's client front: sign-in over the server stand-in, the user's message database,
// listeners, and the message and session processors.
package com.sankuai.xm.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.UserCenter;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.component.Lazy;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.service.ServiceNotAvailableException;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.api.MsgAdditionService;
import com.sankuai.xm.im.message.api.MsgAdditionServiceImpl;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionProcessor;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.login.AccountManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IMClient {
    public interface IConnectListener {
        void onConnected(long uid, String token, String deviceId, String extra);

        void onStatusChanged(ConnectStatus status);

        void onLogoff(boolean kicked);

        void onKickedOut(long uid, int reason);

        void onAuthError(int code);
    }

    public interface ReceiveMessageListener {
        void onReceived(List<IMMessage> messages, boolean offline);
    }

    public interface SyncMessageListener {
        void onSyncMessageStart(boolean force);

        void onSyncMessageProgress(int step);

        void onSyncMessageComplete();
    }

    public interface CancelMessageListener {
        void onReceived(List<IMMessage> messages);
    }

    public interface OnSessionChangeListener {
        void onSessionChanged(List<Session> sessions);

        default void onSessionDeleted(List<Session> sessions) {
        }
    }

    public interface UnreadChangeListener {
        void onUnreadChanged(List<Session> sessions);
    }

    public interface SendMessageCallback {
        void onSuccess(IMMessage message);

        void onFailure(IMMessage message, int code);

        default void onAttached(IMMessage message) {
        }

        default void onStatusChanged(IMMessage message, int status) {
        }
    }

    public interface SendMediaMessageCallback extends SendMessageCallback {
        default void onProgress(MediaMessage message, double current, double total) {
        }

        default void onMediaStatusChanged(MediaMessage message, int fileStatus) {
        }
    }

    public interface SendMessagePreProcessableCallback extends SendMediaMessageCallback {
        void onPreProcess(IMMessage message, com.sankuai.xm.base.callback.Callback<IMMessage> callback);
    }

    public interface OperationCallback<T> {
        void a(T result);
    }

    /** Compresses a media message's file; 0 on success. */
    public interface CompressHandler {
        int startCompress(MediaMessage message);
    }

    private static final IMClient INSTANCE = new IMClient();

    public long uid;
    private String token;
    public Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ConnectManager connectManager = new ConnectManager();
    private final Lazy<ConnectManager> connectManagerLazy = new Lazy<>(() -> connectManager);
    private final Lazy<MessageProcessor> messageProcessor = new Lazy<>(MessageProcessor::new);
    private final Lazy<SessionProcessor> sessionProcessor = new Lazy<>(SessionProcessor::new);
    private final Lazy<ListenerService> listenerService = new Lazy<>(() -> ServiceManager.getService(ListenerService.class));
    private final ArrayList<IConnectListener> connectListeners = new ArrayList<>();

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public static IMClient L() {
        return INSTANCE;
    }

    IMClient() {
        connectManager.setDownstream(new ConnectManager.Downstream() {
            @Override
            public void onMessages(List<IMMessage> messages) {
                getMessageProcessor().onReceiveMessages(messages, 0);
            }

            @Override
            public void onAdditions(short channel, List<MsgAddition> additions) {
                MsgAdditionServiceImpl.l().onAdditionsReceived(channel, 1, additions);
            }
        });
    }

    /** Takes the application context; the database lives under its files. */
    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        DBProxy.context = this.context;
        EnvContext.INSTANCE.setContext(this.context);
    }

    public synchronized Context getContext() {
        return context;
    }

    /** The init parameters; set by ensureInit when none were given. */
    public InitParam config;

    public synchronized void ensureInit() {
        if (config == null) {
            config = new InitParam();
        }
    }

    public synchronized boolean isInit() {
        return context != null;
    }

    public boolean checkInit() {
        return isInit();
    }

    public Lazy<ConnectManager> getConnectManager() {
        return connectManagerLazy;
    }

    public MessageProcessor getMessageProcessor() {
        return messageProcessor.get();
    }

    public SessionProcessor getSessionProcessor() {
        return sessionProcessor.get();
    }

    public Lazy<ListenerService> t() {
        return listenerService;
    }

    public Lazy<SessionProcessor> w() {
        return sessionProcessor;
    }

    public MsgAdditionService S() throws ServiceNotAvailableException {
        return ServiceManager.e(MsgAdditionService.class);
    }

    public long getUid() {
        return uid;
    }

    public long V() {
        return getUid();
    }

    public boolean isReady() {
        return isInit() && DBProxy.getInstance().isReady();
    }

    /** Signs in over the server stand-in and opens this user's database; listeners hear the outcome. */
    public void connect(long uid, String token) {
        if (!isInit()) {
            return;
        }
        synchronized (this) {
            this.uid = uid;
            this.token = token;
        }
        AccountManager.getInstance().uid = uid;
        AccountManager.getInstance().appId = EnvContext.INSTANCE.appId;
        AccountManager.getInstance().setToken(token);
        EnvContext.INSTANCE.uid = uid;
        if (connectManager.login(uid, token)) {
            DBProxy.getInstance().openDatabase(uid, false, null);
            notifyConnect(l -> {
                l.onStatusChanged(ConnectStatus.AUTHENTICATED);
                l.onConnected(uid, token, "", "");
            });
        } else {
            notifyConnect(l -> l.onAuthError(401));
        }
    }

    public void connect(String uid, String token) {
        E(uid, token);
    }

    public void E(long uid, String token) {
        connect(uid, token);
    }

    public void E(String uid, String token) {
        try {
            connect(Long.parseLong(uid), token);
        } catch (NumberFormatException e) {
            notifyConnect(l -> l.onAuthError(401));
        }
    }

    public void reconnect() {
        long uid;
        String token;
        synchronized (this) {
            uid = this.uid;
            token = this.token;
        }
        UserCenter account = uid <= 0 && getContext() != null ? UserCenter.getInstance(getContext()) : null;
        if (account != null && account.isLogin()) {
            // the first connect after sign-in: the UI kit's token type is the passport's, so the signed-in account
            uid = account.getUserId();
            token = account.getToken();
        }
        if (uid > 0 && token != null) {
            connect(uid, token);
        }
    }

    /** Signs out: the connection closes and the database is released. */
    public void b0() {
        connectManager.logoff();
        synchronized (this) {
            uid = 0;
            token = null;
        }
        AccountManager.getInstance().uid = 0;
        AccountManager.getInstance().setToken(null);
        DBProxy.getInstance().releaseDatabase();
        notifyConnect(l -> {
            l.onStatusChanged(ConnectStatus.DISCONNECTED);
            l.onLogoff(false);
        });
    }

    public void releaseDatabase() {
        DBProxy.getInstance().releaseDatabase();
    }

    public void resetCache() {
        DBProxy.getInstance().messageDBProxy.clearCache();
    }

    public boolean isClosed() {
        return connectManager.getStatus() != ConnectStatus.AUTHENTICATED;
    }

    /** True (and the callback failed with 10023) when the client cannot take a request now. */
    public boolean B(com.sankuai.xm.base.callback.Callback<?> callback) {
        if (isReady()) {
            return false;
        }
        if (callback != null) {
            callback.onFailure(10023, "IMClient not ready");
        }
        return true;
    }

    private interface ConnectCall {
        void call(IConnectListener listener);
    }

    private void notifyConnect(ConnectCall call) {
        ArrayList<IConnectListener> list;
        synchronized (connectListeners) {
            list = new ArrayList<>(connectListeners);
        }
        for (IConnectListener listener : list) {
            call.call(listener);
        }
    }

    public void addConnectListener(IConnectListener listener) {
        synchronized (connectListeners) {
            if (listener != null && !connectListeners.contains(listener)) {
                connectListeners.add(listener);
            }
        }
    }

    public void i0(IConnectListener listener) {
        addConnectListener(listener);
    }

    public void removeConnectListener(IConnectListener listener) {
        synchronized (connectListeners) {
            connectListeners.remove(listener);
        }
    }

    public void s0(IConnectListener listener) {
        removeConnectListener(listener);
    }

    /** Listens to received messages of one channel (-1: every channel). */
    public void addReceiveMessageListener(short channel, ReceiveMessageListener listener) {
        t().get().get(ReceiveMessageListener.class).channel(channel).listen(listener);
    }

    public void j0(short channel, ReceiveMessageListener listener) {
        addReceiveMessageListener(channel, listener);
    }

    public void removeReceiveMessageListener(ReceiveMessageListener listener) {
        t().get().get(ReceiveMessageListener.class).multiChannel().remove(listener);
        for (short channel : new short[]{-1}) {
            t().get().get(ReceiveMessageListener.class).channel(channel).remove(listener);
        }
    }

    public void t0(ReceiveMessageListener listener) {
        removeReceiveMessageListener(listener);
    }

    /** The stored messages of the session from startStamp up to endStamp, newest first, on the main thread. */
    public void Q(SessionId sessionId, long endStamp, long startStamp, int limit, final OperationCallback<List<IMMessage>> callback) {
        getMessageProcessor().queryLocalMessages(sessionId, startStamp, endStamp, limit,
                new com.sankuai.xm.base.callback.Callback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        main.post(() -> callback.a(result));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        main.post(() -> callback.a(new ArrayList<>()));
                    }
                });
    }

    /** Pulls older messages of the session from the server, before msgId (0: the newest). */
    public void e0(SessionId sessionId, long msgId, long startStamp, int limit, HistoryController.HistoryMessageCallback callback) {
        getMessageProcessor().pullHistory(sessionId, msgId, limit, callback);
    }

    public void onMessageCancelled(SessionId sessionId, long msgId) {
        getMessageProcessor().notifyMessageCancelled(sessionId, msgId);
    }

    public String getMediaDirectory(int type) {
        Context ctx = getContext();
        File dir = new File(ctx == null ? new File(System.getProperty("java.io.tmpdir")) : ctx.getFilesDir(), "im/media_" + type + "/");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Fetches a message's file from the IM file server: that server is not reached here, so nothing is fetched. */
    public void downloadFile(com.sankuai.xm.im.message.bean.MediaMessage message, String url, String localPath, int source) {
    }

    public String getFileFolder(int type) {
        return getMediaDirectory(type);
    }
}
