// Stands in for the IM SDK's checks of a media message, and the callbacks of its compression and upload steps.
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.file.bean.FileInfoBean;
import com.sankuai.xm.im.message.bean.MediaMessage;

public abstract class AbstractMediaMsgHandler extends AbstractMsgHandler {
    /** States: 12 compressing, 10 compressed, 11 failed. */
    public interface CompressOperationCallback {
        void onCompressStateChanged(MediaMessage message, int status);
    }

    /** The end of a media file's transfer. */
    public interface OperationCallback {
        void onFailure(MediaMessage message, int code, String msg);

        void onSuccess(MediaMessage message, FileInfoBean fileInfoBean);
    }

    /** An upload's progress and states (1 started, 3 uploading, 5 stopped) besides its end. */
    public interface UploadOperationCallback extends OperationCallback {
        void onProgress(MediaMessage message, double progress, double total);

        void onStateChanged(MediaMessage message, int status);
    }
}
