/*
 * Serves as the send callback for IM messages. Before sending, onPreProcess makes sure a video
 * message with h equal to 5 has a thumbnail path and a generated thumbnail, then either passes the
 * message on through CallbackHelper.b or fails it with code 10018. After sending, success,
 * failure, progress and status events go to every IMsgSendStateListener returned by getListeners
 * for the message's session. onAttached and onMediaStatusChanged do nothing.
 */
package com.sankuai.xm.imui;

import android.os.Handler;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.callback.CallbackHelper;
import com.sankuai.xm.base.lifecycle.LifecycleService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.util.JavaFileUtils;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.api.VideoService;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.im.message.handler.VideoMsgHandler;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.listener.ListenerManager;
import com.sankuai.xm.imui.session.SessionContext;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.imui.session.listener.IMsgSendStateListener;

import java.util.List;

/**
 * 消息发送回调实现,将发送状态分发给所在会话的监听者;
 * 发送前为缺少缩略图的视频消息生成缩略图
 */

public class IMUISendMediaMessageCallBack implements IMClient.SendMessagePreProcessableCallback {
    @Override
    public final void onPreProcess(IMMessage iMessage, Callback<IMMessage> callback) {
        // 视频消息没有第一桢。需要生成视频第一桢
        if ((iMessage instanceof VideoMessage) && ((VideoMessage) iMessage).h == 5) {
            VideoMessage videoMessage = (VideoMessage) iMessage;
            String thumbPath = videoMessage.m;
            // When TextUtils.d holds for the stored path, a path from VideoMsgHandler.i is written
            // back into field m, so the checks below and the sent message use the same path.
            if (TextUtils.d(thumbPath)) {
                thumbPath = VideoMsgHandler.i(videoMessage);
                videoMessage.m = thumbPath;
            }

            // Generation runs only when JavaFileUtils.g returns false for the path; otherwise
            // control falls through and the send continues.
            if (!JavaFileUtils.g(thumbPath)) {
                VideoService videoService = ServiceManager.c(VideoService.class);
                if (videoService != null) {
                    // After generateThumb gets field c and the target path, JavaFileUtils.g is
                    // checked again to choose between failing and continuing.
                    videoService.generateThumb(videoMessage.c, thumbPath);
                    if (!JavaFileUtils.g(thumbPath)) {
                        CallbackHelper.a(callback, 10018, "create thumb failed");
                        return;
                    } else {
                        // The visible SessionFragment of the current lifecycle context is told
                        // about the message through i(msgUuid), posted on its Handler a. If the
                        // fragment is hidden or has no handler, this step is skipped and the send
                        // still continues.
                        final SessionFragment fragment = SessionContext.i(LifecycleService.e().f());
                        if (fragment != null && fragment.isVisible()) {
                            //转发到页面的Handler执行
                            Runnable dealImageTask = new Runnable() {
                                @Override
                                public void run() {
                                    fragment.i(videoMessage.getMsgUuid());
                                }
                            };
                            Handler handler = fragment.a;
                            if (handler != null) {
                                handler.post(dealImageTask);
                            }
                        }
                    }
                } else {
                    // With no VideoService registered the send fails with the same code, 10018,
                    // and stops there.
                    CallbackHelper.a(callback, 10018, "create thumb failed");
                    return;
                }
            }
        }

        // 不需要处理,回调上层
        CallbackHelper.b(callback, iMessage);
    }

    @Override
    public void onSuccess(IMMessage iMessage) {
        List<IMsgSendStateListener> listeners = getListeners(iMessage);
        for (IMsgSendStateListener listener : listeners) {
            listener.onSuccess(iMessage);
        }
    }

    @Override
    public final void onFailure(IMMessage iMessage, int i) {
        List<IMsgSendStateListener> listeners = getListeners(iMessage);
        for (IMsgSendStateListener listener : listeners) {
            listener.onFailure(iMessage, i);
        }
    }

    @Override
    public final void onProgress(MediaMessage mediaMessage, double v, double v1) {
        List<IMsgSendStateListener> listeners = getListeners(mediaMessage);
        for (IMsgSendStateListener listener : listeners) {
            listener.onProgress(mediaMessage, v, v1);
        }
    }

    /**
     * Attach events are ignored and no listener is notified.
     */
    @Override
    public final void onAttached(IMMessage iMessage) {
    }

    @Override
    public final void onStatusChanged(IMMessage iMessage, int i) {
        List<IMsgSendStateListener> listeners = getListeners(iMessage);
        for (IMsgSendStateListener listener : listeners) {
            listener.onStatusChanged(iMessage, i);
        }
    }

    @Override
    public final void onMediaStatusChanged(MediaMessage mediaMessage, int i) {
    }

    /**
     * The lookup key is the string SessionId.f(message).a(), so all send events for one session
     * reach the same listener list in ListenerManager.
     */
    public final List<IMsgSendStateListener> getListeners(IMMessage message) {
        String sessionKey = SessionId.f(message).a();
        return ListenerManager.d().e(sessionKey);
    }
}
