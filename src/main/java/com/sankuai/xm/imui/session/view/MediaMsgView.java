/*
 * Base bubble for media messages that carry a file transfer: updateFileStatus takes a new file
 * status and a progress from 0 to 100, adjusts the bubble status, records status and progress on
 * the bound message and passes the change on to every side view. It reads the bound message, so it
 * must run only after a message is bound, and overrides of it or of setProgress must call the
 * super method.
 */
package com.sankuai.xm.imui.session.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.IntRange;

import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;
import com.sankuai.xm.imui.common.view.message.IMsgSideView;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;

public abstract class MediaMsgView<M extends MediaMessage, CA extends IExtraAdapter<M>> extends BaseCommonView<M, CA>{

    public MediaMsgView(Context context) {
        super(context, null);
    }

    @CallSuper
    public void updateFileStatus(String url, int fileStatus,
                                 @IntRange(from = 0, to = 100) int progress) {
        boolean logFileStatus = true;
        // Statuses 4 and 7 force progress to 0 and statuses 3 and 8 force it to 100, whatever was
        // passed; only these four statuses are logged.
        switch (fileStatus) {
            case 4:
            case 7:
                progress = 0;
                break;
            case 3:
            case 8:
                progress = 100;
                break;
            default:
                logFileStatus = false;
                break;
        }
        if (logFileStatus) {
            IMUILog.d("MediaMsgView::updateFileStatus fileStatus:%s, type:%s, uuid:%s, url:%s",
                    fileStatus, message.content.getMsgType(), message.getUuid(), url);
        }
        // Only statuses 2 and 4 change the bubble status, to 3 and 4; any other status leaves it
        // as it was.
        switch (fileStatus) {
            case 2: {
                setStatus(3);
                break;
            }
            case 4: {
                setStatus(4);
                break;
            }
        }
        message.content.setFileStatus(fileStatus);
        setProgress(progress);
        // Update side view status
        for (IMsgSideView sideView : sideViews) {
            // Side views of the abstract base type get updateStatus with a fixed 2; any other side
            // view gets onUpdateFileStatus with the updated message.
            if (sideView instanceof AbstractMsgSideView) {
                ((AbstractMsgSideView) sideView).updateStatus(message, 2);
            } else {
                sideView.onUpdateFileStatus(message);
            }
        }
    }

    @CallSuper
    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        // The progress is kept on the message itself, so it outlives this view.
        message.progress = progress;
    }

    public MediaMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, null);
    }

}
