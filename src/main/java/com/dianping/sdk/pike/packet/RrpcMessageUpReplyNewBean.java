/*
 * Reply bean for command 108, inheriting every field it uses.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

@Keep
public class RrpcMessageUpReplyNewBean extends MessageUpReplyBean {

    @Override
    public int command() {
        return 108;
    }
}
