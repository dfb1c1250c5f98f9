/*
 * Outgoing message addressed by rrpcId that carries a payload and is given a generated id on
 * construction.
 */
package com.dianping.sdk.pike.message;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCoreConfig;

public class PikeRrpcMessage extends PikeMessage {

    public byte[] payload;

    public String rrpcId;

    public PikeRrpcMessage(String rrpcId) {
        // The id is taken before the check, so a rejected construction still consumes a counter
        // value. Outside debug mode, an empty rrpcId is accepted.
        messageId = MessageIdGenerator.getInstance().nextMessageId();
        if(PikeCoreConfig.debug && StringUtils.isEmpty(rrpcId)) {
            throw new IllegalArgumentException("rrpcId must not be empty");
        }
        this.rrpcId = rrpcId;
    }

}
