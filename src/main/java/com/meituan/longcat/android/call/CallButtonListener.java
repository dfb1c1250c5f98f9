package com.meituan.longcat.android.call;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.common.monitor.BabelReporter;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.StatisticsUtils;
import com.meituan.longcat.android.utils.VibratorUtil;

/**
 * Click handler shared by the call screen's buttons; the action code picks the button. Codes 0 to
 * 5 have their own branches, and any other code, such as the 6 used for the floating window's
 * open-full-view button, returns to the audio call view.
 */
public final class CallButtonListener implements View.OnClickListener {
    public final int action;
    public final CallActivity activity;

    @Override
    public final void onClick(View view) {
        int i = this.action;
        int i2 = R.drawable.icon_microphone_disable;
        int i3 = R.drawable.icon_microphone_enable;
        switch (i) {
            case 0:
                CallActivity callActivity0 = this.activity;
                VibratorUtil.vibrateOneShot(callActivity0);
                callActivity0.endCall();
                // Reports a user hang-up only if no call error was reported yet, so each call is
                // reported at most once. The duration is in milliseconds: a start of 1000 and a
                // hang-up at 61000 report 60000.
                if (!callActivity0.callErrorReported) {
                    long duration = System.currentTimeMillis() - callActivity0.callStartTime;
                    BabelReporter.reportConnectFail(CallError.UserHangup, callActivity0.isVideoCall, duration);
                }
                return;
            case 1:
                StatisticsUtils.logClick(this.activity, "b_smartassistant_rpa1ic73_mc", "c_smartassistant_9aciq3ok");
                MultiModalClient.Companion.getInstance().switchCamera();
                return;
            case 2:
                CallActivity callActivity = this.activity;
                // Consent must exist before the camera permission is requested. Accepting the
                // dialog runs CallPermissionRunnable code 10, which saves consent and makes the
                // same request with CallStatusCallback code 5, so both paths end in the same
                // camera toggle.
                if (!callActivity.permissionManager.hasConsent(callActivity, PermissionManager.BiometricType.CAMERA)) {
                    CallActivity callActivity2 = this.activity;
                    callActivity2.permissionManager.showConsentDialog(callActivity2, PermissionManager.BiometricType.CAMERA, new CallPermissionRunnable(callActivity2, 10), androidx.camera.core.processing.ProcessingTask.CALL_TASK);
                    return;
                }
                this.activity.permissionManager.requestCameraPermission(this.activity, new CallStatusCallback(this.activity, 5));
                return;
            case 3:
                CallActivity callActivity3 = this.activity;
                // The flag flips first; both branches below read the new value.
                callActivity3.isMicOn = !callActivity3.isMicOn;
                if (callActivity3.isMicOn) {
                    MultiModalClient.Companion.getInstance().resumeConversation();
                    // The white icon is used only in full-screen video, meaning a video call with
                    // the floating window hidden.
                    callActivity3.microphoneButton.setImageResource(callActivity3.isVideoCall && !callActivity3.floatingWindowManager.showing ? R.drawable.icon_microphone_white_enable : i3);
                } else {
                    MultiModalClient.Companion.getInstance().pauseConversation();
                    callActivity3.microphoneButton.setImageResource(R.drawable.icon_microphone_disable);
                }
                return;
            case 4:
                CallActivity callActivity4 = this.activity;
                // An interrupt is sent only while the connection state is exactly "speaking"; in
                // any other state the click does nothing.
                if ("speaking".equals(callActivity4.connectionState)) {
                    MultiModalClient.Companion.getInstance().interruptConversation();
                    callActivity4.statusText.setText(R.string.call_can_start_speaking);
                    callActivity4.waveView.setVisibility(View.VISIBLE);
                    callActivity4.reportSelfInterrupt(true);
                    return;
                }
                return;
            case 5:
                if (this.activity.isCameraOn) {
                    CallActivity callActivity5 = this.activity;
                    StatisticsUtils.logClick(callActivity5, "b_smartassistant_rubzumy7_mc", "c_smartassistant_9aciq3ok");
                    // While the camera is on, this button minimises the call to the floating
                    // window. If the window is already showing, it goes back to the audio view
                    // instead.
                    if (this.activity.floatingWindowManager.showing) {
                        this.activity.showAudioCallView();
                        return;
                    }
                    this.activity.updateCallUi(false);
                    // savedParent is filled by CallPermissionRunnable code 4. While it is null,
                    // only the UI update above happens.
                    if (this.activity.savedParent != null) {
                        // A view can have only one parent, so it must leave its old parent before
                        // it is added to the floating container. The two -1 values are
                        // MATCH_PARENT.
                        this.activity.savedParent.removeView(this.activity.localVideoView);
                        FrameLayout frameLayout = (FrameLayout) this.activity.floatingWindowManager.floatingView.findViewById(R.id.video_view_container);
                        if (frameLayout != null) {
                            frameLayout.addView(this.activity.localVideoView, new FrameLayout.LayoutParams(-1, -1));
                        }
                        ((AppCompatImageView) this.activity.floatingWindowManager.floatingView.findViewById(R.id.open_full_view)).setOnClickListener(new CallButtonListener(this.activity, 6));
                        // Show the floating window in video mode
                        FloatingWindowManager floatingWindowManager = this.activity.floatingWindowManager;
                        // A failure here is logged and not rethrown, so the subtitle and
                        // microphone updates below still run.
                        try {
                            floatingWindowManager.initPosition();
                            floatingWindowManager.setTouchListeners();
                            // Skips the add if the floating view is already attached, so it is
                            // never added twice.
                            if (floatingWindowManager.floatingView.getParent() == null) {
                                floatingWindowManager.parent.addView(floatingWindowManager.floatingView);
                            }
                            if (floatingWindowManager.videoLayout.getVisibility() != View.VISIBLE) {
                                floatingWindowManager.videoLayout.setVisibility(View.VISIBLE);
                                floatingWindowManager.audioLayout.setVisibility(View.GONE);
                                floatingWindowManager.statusLayout.setVisibility(View.GONE);
                            }
                            floatingWindowManager.showing = true;
                        } catch (Exception e) {
                            LogUtil.logError(android.support.v4.media.a_2.s("显示悬浮窗失败: ").append(e.getMessage()).toString());
                            Log.e("FloatingWindowManager", "显示悬浮窗失败", e);
                        }
                        this.activity.setSubtitleVisible(true);
                        this.activity.animatorContainer.setVisibility(View.GONE);
                        CallActivity callActivity6 = this.activity;
                        android.widget.ImageView appCompatImageView = callActivity6.microphoneButton;
                        // Makes the microphone icon match isMicOn.
                        if (!callActivity6.isMicOn) {
                            i3 = i2;
                        }
                        appCompatImageView.setImageResource(i3);
                        return;
                    }
                    return;
                }
                // With the camera off, the same button toggles subtitles. The animator container
                // is hidden whenever subtitles are shown.
                CallActivity callActivity7 = this.activity;
                StatisticsUtils.logClick(callActivity7, "b_smartassistant_n64wsox8_mc", "c_smartassistant_9aciq3ok");
                this.activity.setSubtitleVisible(!this.activity.isSubtitleShown);
                // This reads isSubtitleShown after setSubtitleVisible has run.
                this.activity.animatorContainer.setVisibility(this.activity.isSubtitleShown ? View.GONE : View.VISIBLE);
                return;
            default:
                this.activity.showAudioCallView();
                return;
        }
    }

    public CallButtonListener(CallActivity callActivity, int i) {
        this.action = i;
        this.activity = callActivity;
    }
}
