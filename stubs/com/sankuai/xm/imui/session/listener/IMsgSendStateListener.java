// Stands in for the IM UI kit's listener of a sent message's state in a session page.
package com.sankuai.xm.imui.session.listener;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;

public interface IMsgSendStateListener {
    void onSuccess(IMMessage message);

    void onFailure(IMMessage message, int code);

    void onProgress(MediaMessage message, double progress, double total);

    void onStatusChanged(IMMessage message, int status);
}
