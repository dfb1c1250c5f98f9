/*
 * Callback for one IMMessage, tied to its owning MessageProcessor$26. Both onSuccess and onFailure
 * check that owner is non-null and then throw a NullPointerException.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.message.bean.IMMessage;

import java.util.Objects;

class MessageProcessor$26$1 implements Callback<IMMessage> {
    public MessageProcessor$26 owner;

    @Override
    public final void onSuccess(IMMessage message) {
        Objects.requireNonNull(owner);
        throw null;
    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        Objects.requireNonNull(owner);
        throw null;
    }
}
