/*
 * Gives empty, overridable ConnectionListener callbacks, so a subclass overrides only the events
 * it needs; unlike BaseConnectionClient, none of them is final.
 */
package com.sankuai.xm.login.manager;

import com.sankuai.xm.login.beans.AuthResult;

public class BaseConnectionListener implements ConnectionListener {
    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onLogoff(boolean forceLogoff) {

    }

    @Override
    public void onKickedOut(long uid, int platform) {

    }

    @Override
    public void onTimeout(int status) {

    }

    @Override
    public void onData(int type, byte[] content) {

    }

    @Override
    public void onAuth(AuthResult result) {

    }
}
