package com.meituan.longcat.android.call;

import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.ai.multiinteraction.sdk.api.ConversationCallback;
import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient;
import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.monitor.BabelReporter;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.ScreenOrientationDetector;

/**
 * Callback for createConversation. It holds the activity and updates its fields and views on
 * success or failure.
 */
class CallActivity$2 implements ConversationCallback {

    public final CallActivity activity;

    @Override
    public final void onFailure(int i, @NonNull String s) {
        // Clearing remoteUserId makes later join and offline callbacks ignored.
        activity.isConnected = false;
        activity.remoteUserId = -1;
        LogUtil.e("createConversation failure:" + s);
        UIHandlerUtils.INSTANCE.runOnUiThread(new CallTooManyUsersRunnable(this, 0));
        UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(new CallTooManyUsersRunnable(this, 1), 300);
        // 上报连接失败事件
        long costTime = System.currentTimeMillis() - activity.callStartTime;
        activity.callErrorReported = true;
        // Code 1000 is reported as ServerLimited. Every other code is reported as ConnectError.
        if (i == 1000) {
            BabelReporter.reportConnectFail(
                    CallError.ServerLimited, activity.isVideoCall, costTime);
        } else {
            BabelReporter.reportConnectFail(
                    CallError.ConnectError, activity.isVideoCall, costTime);
        }
    }

    @Override
    public final void onSuccess(@NonNull ConversationInfo info) {
        if (activity.soundPoolHelper != null) {
            activity.soundPoolHelper.playOnce();
        }
        if (info.getRtcInfo() != null) {
            activity.remoteUserId = info.getRtcInfo().getAgoraUserId();
        }
        activity.isConnected = true;
        // Locked on the activity, like reportSelfInterrupt, so a report never sees a half-reset
        // cycle. The cycle starts disarmed.
        synchronized (activity) {
            activity.connectedTime = SystemClock.elapsedRealtime();
            activity.interruptArmed = false;
            activity.interruptReported = false;
            activity.interruptCount = 0;
        }
        activity.parentLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        if (activity.isVideoCall) {
            activity.localVideoView.setVisibility(View.VISIBLE);
            activity.cameraSwitchButton.setVisibility(View.VISIBLE);
            activity.videoButton.setImageResource(R.drawable.icon_video_enable);
        } else {
            activity.localVideoView.setVisibility(View.GONE);
            activity.cameraSwitchButton.setVisibility(View.GONE);
            activity.videoButton.setImageResource(R.drawable.icon_video_disable);
        }
        // 初始化方向检测器并绑定到当前页面
        ScreenOrientationDetector detector = new ScreenOrientationDetector(activity, activity);
        activity.orientationDetector = detector;
        detector.display = activity.getWindowManager().getDefaultDisplay();
        detector.orientationListener.enable();
        int rotation = detector.lastRotation = detector.display.getRotation();
        // Pushes the current display rotation at once, instead of waiting for the first change.
        detector.listener.onDisplayOrientationChanged(ScreenOrientationDetector.ROTATION_DEGREES.get(rotation));
        LogUtil.e(("createConversation success:" + info.getConversationId()));
        CIPStorageUtil.getInstance().setString("curConversationId", info.getConversationId());
        activity.setConnectionState("connect_success");
        MultiModalClient.Companion.getInstance().setupLocalVideo(activity.isCameraOn);
        // 通话连接成功后请求音频焦点
        if (activity.audioFocusController == null) {
            activity.audioFocusController = new CallAudioFocusController(activity, new CallActivity$6(activity));
        }
        activity.audioFocusController.requestAudioFocus();
    }

    public CallActivity$2(CallActivity callActivity) {
        this.activity = callActivity;
    }
}
