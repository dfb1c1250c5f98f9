/*
 * Handles database errors reported through DBErrorListener, acting only on DBCorruptException and
 * ignoring other exceptions. It takes a snapshot of the current account's uid, token and
 * encryption flag, releases the IM database and resets the cache. If an account with a uid and
 * token existed, it then reconnects. An encrypted database goes through IMCore.reconnect, while a
 * plain one has the saved uid pushed into the client, monitor and connect manager before the
 * database for that uid is reopened.
 */
package com.sankuai.xm.im.cache;

import android.text.TextUtils;

import com.sankuai.xm.IMCore;
import com.sankuai.xm.base.db.DBCorruptException;
import com.sankuai.xm.base.db.DBErrorListener;
import com.sankuai.xm.base.db.DBException;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectManager;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.login.AccountManager;
import com.sankuai.xm.login.ConnectionClient;
import com.sankuai.xm.monitor.MonitorUtils;

import java.util.Objects;

public class DefaultDBErrorListener implements DBErrorListener {
    @Override
    public final void onError(DBException e) {
        if (e instanceof DBCorruptException) {
            long oldUid;
            String oldToken;
            boolean isDbEncrypt;
            // The three values are read together under the AccountManager lock so they describe
            // one account, and they are captured before release and reset so the reconnect below
            // uses the account that was active when the error arrived.
            synchronized (AccountManager.getInstance()) {
                oldUid = AccountManager.getInstance().uid;
                oldToken = AccountManager.getInstance().getToken();
                isDbEncrypt = AccountManager.getInstance().isDbEncrypt();
            }
            IMClient.getInstance().releaseDatabase();
            IMClient.getInstance().resetCache();
            IMLog.logWarn("DefaultDBErrorListener::onError, 修复数据库完成，重新同步数据");
            // restore the previous account's connection and database
            if (oldUid != 0 && !TextUtils.isEmpty(oldToken)) {
                if (isDbEncrypt) {
                    Objects.requireNonNull(ConnectionClient.getInstance());
                    IMCore.getInstance().reconnect();
                } else {
                    IMClient client = IMClient.getInstance();
                    // A stricter recheck: a closed client is never reconnected, and only a
                    // positive uid passes, so a negative uid that got past the outer check stops
                    // here.
                    if (!client.isClosed() && oldUid > 0 && !com.sankuai.xm.base.util.TextUtils.isEmpty(oldToken)) {
                        // The saved uid goes to the client and to MonitorUtils before the connect
                        // call, and the manager's uid is set and the database reopened only after
                        // it.
                        client.uid = oldUid;
                        ConnectManager manager = (ConnectManager) client.getConnectManager().get();
                        Objects.requireNonNull((ConnectionClient) manager.getConnectionClient().get());
                        MonitorUtils.setUid(oldUid);
                        IMCore.getInstance().connect(oldUid, oldToken);
                        manager.setUid(oldUid);
                        DBProxy.Holder.instance.openDatabase(oldUid, false, null);
                    }
                }
            }
        }
    }
}
