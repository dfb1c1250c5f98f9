/*
 * Reply bean for command 110, inheriting every field it uses.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

@Keep
public class RrpcMessageUpReplyMinuteNewBean extends MessageUpReplyBean {

    @Override
    public int command() {
        return 110;
    }
}
