// Stands in for the IM SDK's checks of a media message, and the callback of its compression step.
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.im.message.bean.MediaMessage;

public abstract class AbstractMediaMsgHandler extends AbstractMsgHandler {
    /** States: 12 compressing, 10 compressed, 11 failed. */
    public interface CompressOperationCallback {
        void onCompressStateChanged(MediaMessage message, int status);
    }
}
