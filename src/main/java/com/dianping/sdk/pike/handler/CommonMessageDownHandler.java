/*
 * Handles pushed down messages. It parses the packet JSON into the handler's packet class,
 * attaches the raw payload and passes the result to onReplySuccess.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.ControllFrameReply;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.service.PikeSession;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.GsonUtils;

public class CommonMessageDownHandler<R extends BaseReplyBean> extends CommonHandler<R> {

    public CommonMessageDownHandler(RawClient rawClient) {
        // The raw cast fixes the packet class to ControllFrameReply for every R, with label "push
        // message down" and error code -33.
        super(rawClient, (Class<R>) (Class) ControllFrameReply.class, "push message down", -33);
    }

    @Override
    public final void handlePacket(PikeSession pikeSession, Packet packet) {
        R t = null;
        try {
            t = GsonUtils.fromJson2(packet.data, packetClz);
            if (t != null) {
                t.updatePayload(packet.payload);
            }
        } catch (Exception e) {
            t = null;
        }
        // A parse failure or a null result drops the packet silently, with no error callback.
        if (t == null) {
            return;
        }

        onReplySuccess(t);
    }
}
