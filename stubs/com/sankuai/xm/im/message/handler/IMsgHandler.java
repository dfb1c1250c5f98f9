// Stands in for the IM SDK's per-type message check run before a send.
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.im.message.bean.IMMessage;

public interface IMsgHandler {
    /** 0 when the message may be sent, else the error code. */
    int prepare(IMMessage message);
}
