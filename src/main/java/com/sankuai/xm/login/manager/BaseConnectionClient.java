/*
 * Base for connection clients that take part in BaseInit startup with IMCore as their one
 * dependency, and that hand uid lookup and connection state to the IMCore singleton. Its
 * ConnectionListener callbacks are final and empty except onAuth, which subclasses may override.
 * It also declares listener interfaces for token and local did changes.
 */
package com.sankuai.xm.login.manager;

import com.sankuai.xm.IMCore;
import com.sankuai.xm.base.init.BaseInit;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.login.beans.AuthResult;

import java.util.List;

public abstract class BaseConnectionClient extends BaseInit implements ConnectionListener {
    public BaseConnectionClient() {
        // Both constructors pass the same 2 to BaseInit; this one gives no init, and the other
        // forwards the one it receives.
        super(2, null);
    }

    public BaseConnectionClient(BaseInit init) {
        super(2, init);
    }

    @Override
    public final List<BaseInit> getDependencies() {
        return CollectionUtils.asList(new BaseInit[]{IMCore.getInstance()});
    }

    public final long lookupUid(long uid) {
        return IMCore.getInstance().lookupUid(uid);
    }

    /**
     * Final and empty, like the other callbacks below except onAuth, so a subclass cannot react to
     * status, logoff, kick-out, timeout or data events.
     */
    @Override
    public final void onStatusChanged(int status) {

    }

    @Override
    public final void onLogoff(boolean forceLogoff) {

    }

    @Override
    public final void onKickedOut(long uid, int platform) {

    }

    @Override
    public final void onTimeout(int status) {

    }

    @Override
    public final void onData(int type, byte[] content) {

    }

    public final boolean isConnected() {
        return IMCore.getInstance().isConnected();
    }

    @Override
    public void onAuth(AuthResult result) {

    }

    public interface TokenListener {
        void onTokenChanged(String token);
    }

    public interface LocalDidChangeListener {
        void onDidChanged(String oldDid, String newDid);
    }
}
