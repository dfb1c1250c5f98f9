/*
 * Handles clicks on the call screen's controls, with one listener class serving several buttons
 * through the action code given at construction: hang up (0), switch camera (1), toggle camera
 * (2), mute (3), interrupt the assistant (4), subtitles or floating window (5), and return to the
 * full view (any other code). All state lives on the shared CallActivity, which this listener
 * reads and changes directly. Each click therefore acts on the activity's flags as they stand at
 * click time.
 */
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

public final class CallButtonListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Codes above 5 all take the default branch, which is how the
     * floating window's open_full_view button, built with code 6, works.
     */
    public final int action;
    public final CallActivity activity;

    @Override
    public final void onClick(View view) {
        // Both icon ids are loaded up front because case 5 reuses micIcon and swaps in the
        // disabled icon when the microphone is muted.
        int disabledIcon = R.drawable.icon_microphone_disable;
        int micIcon = R.drawable.icon_microphone_enable;
        switch (this.action) {
            case 0:
                // Gives haptic feedback, ends the call, then reports a user hangup only if no
                // error was reported yet, so a call that already reported an error is not reported
                // again as a hangup.
                VibratorUtil.vibrateOneShot(this.activity);
                this.activity.endCall();
                if (!this.activity.callErrorReported) {
                    // Duration is wall-clock milliseconds since callStartTime, e.g. a call started
                    // at 1000 and hung up at 61000 reports 60000.
                    long duration = System.currentTimeMillis() - this.activity.callStartTime;
                    BabelReporter.reportConnectFail(CallError.UserHangup, this.activity.isVideoCall, duration);
                }
                return;
            case 1:
                StatisticsUtils.logClick(this.activity, "b_smartassistant_rpa1ic73_mc", "c_smartassistant_9aciq3ok");
                MultiModalClient.Companion.getInstance().switchCamera();
                return;
            case 2:
                // Camera access needs saved in-app consent first. Without it the consent dialog is
                // shown, and on agreement CallPermissionRunnable code 10 saves consent and
                // requests the camera with the same CallStatusCallback code 5 used below.
                if (!this.activity.permissionManager.hasConsent(this.activity, PermissionManager.BiometricType.CAMERA)) {
                    this.activity.permissionManager.showConsentDialog(this.activity, PermissionManager.BiometricType.CAMERA, new CallPermissionRunnable(this.activity, 10), androidx.camera.core.processing.ProcessingTask.CALL_TASK);
                    return;
                }
                // Consent is already saved, so the system permission is requested directly.
                // CallStatusCallback code 5 toggles the camera only when the permission is
                // granted.
                this.activity.permissionManager.requestCameraPermission(this.activity, new CallStatusCallback(this.activity, 5));
                return;
            case 3:
                // The flag is flipped first so the branch below picks the SDK call and icon for
                // the new state.
                this.activity.isMicOn = !this.activity.isMicOn;
                if (this.activity.isMicOn) {
                    MultiModalClient.Companion.getInstance().resumeConversation();
                    // The white enabled icon is used only in a full-screen video call. Audio calls
                    // and the floating window get the normal enabled icon.
                    this.activity.microphoneButton.setImageResource(this.activity.isVideoCall && !this.activity.floatingWindowManager.showing ? R.drawable.icon_microphone_white_enable : micIcon);
                } else {
                    MultiModalClient.Companion.getInstance().pauseConversation();
                    this.activity.microphoneButton.setImageResource(R.drawable.icon_microphone_disable);
                }
                return;
            case 4:
                // The interrupt works only while the connection state is "speaking". In any other
                // state the click does nothing.
                if ("speaking".equals(this.activity.connectionState)) {
                    MultiModalClient.Companion.getInstance().interruptConversation();
                    this.activity.statusText.setText(R.string.call_can_start_speaking);
                    this.activity.waveView.setVisibility(View.VISIBLE);
                    // Passes true here, whereas CallStatusCallback passes false when the user's
                    // own speech is detected.
                    this.activity.reportSelfInterrupt(true);
                    return;
                }
                return;
            case 5:
                // With the camera on, this button minimises the call into the floating window.
                // With it off, it only toggles subtitles (the lines after this block).
                if (this.activity.isCameraOn) {
                    StatisticsUtils.logClick(this.activity, "b_smartassistant_rubzumy7_mc", "c_smartassistant_9aciq3ok");
                    // If the floating window is already showing, the click returns to the full
                    // call view instead.
                    if (this.activity.floatingWindowManager.showing) {
                        this.activity.showAudioCallView();
                        return;
                    }
                    this.activity.updateCallUi(false);
                    // savedParent is captured by CallPermissionRunnable code 4. If it is null, the
                    // UI has already switched through updateCallUi(false), but the video move and
                    // the window display are skipped.
                    if (this.activity.savedParent != null) {
                        // A view can have only one parent, so it must leave its old parent before
                        // it is added to the floating container.
                        this.activity.savedParent.removeView(this.activity.localVideoView);
                        FrameLayout frameLayout = this.activity.floatingWindowManager.floatingView.findViewById(R.id.video_view_container);
                        if (frameLayout != null) {
                            frameLayout.addView(this.activity.localVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        }
                        ((AppCompatImageView) this.activity.floatingWindowManager.floatingView.findViewById(R.id.open_full_view)).setOnClickListener(new CallButtonListener(this.activity, 6));
                        // Show the floating window in video mode
                        FloatingWindowManager floatingWindowManager = this.activity.floatingWindowManager;
                        // Any failure while showing the window is logged, and the rest of the
                        // click still runs, so subtitles and the mic icon update even if the
                        // window did not appear.
                        try {
                            floatingWindowManager.initPosition();
                            floatingWindowManager.setTouchListeners();
                            // The floating view is added only when it has no parent, because
                            // adding a view that already has a parent throws
                            // IllegalStateException.
                            if (floatingWindowManager.floatingView.getParent() == null) {
                                floatingWindowManager.parent.addView(floatingWindowManager.floatingView);
                            }
                            // Switches the window to its video layout and hides the audio and
                            // status layouts.
                            if (floatingWindowManager.videoLayout.getVisibility() != View.VISIBLE) {
                                floatingWindowManager.videoLayout.setVisibility(View.VISIBLE);
                                floatingWindowManager.audioLayout.setVisibility(View.GONE);
                                floatingWindowManager.statusLayout.setVisibility(View.GONE);
                            }
                            // showing is set only after every earlier step succeeds. The check at
                            // the top of case 5 reads it to decide between minimising and
                            // restoring.
                            floatingWindowManager.showing = true;
                        } catch (Exception e) {
                            LogUtil.logError(new StringBuilder("显示悬浮窗失败: ").append(e.getMessage()).toString());
                            Log.e("FloatingWindowManager", "显示悬浮窗失败", e);
                        }
                        this.activity.setSubtitleVisible(true);
                        this.activity.animatorContainer.setVisibility(View.GONE);
                        android.widget.ImageView microphoneButton = this.activity.microphoneButton;
                        // Reusing micIcon makes the floating-window icon match the mute state: the
                        // enabled icon when on, the disabled icon when muted.
                        if (!this.activity.isMicOn) {
                            micIcon = disabledIcon;
                        }
                        microphoneButton.setImageResource(micIcon);
                        return;
                    }
                    return;
                }
                StatisticsUtils.logClick(this.activity, "b_smartassistant_n64wsox8_mc", "c_smartassistant_9aciq3ok");
                // isSubtitleShown is read again after the toggle call, and the animation is hidden
                // whenever it is true.
                this.activity.setSubtitleVisible(!this.activity.isSubtitleShown);
                this.activity.animatorContainer.setVisibility(this.activity.isSubtitleShown ? View.GONE : View.VISIBLE);
                return;
            default:
                // Codes 6 and above restore the full audio call view.
                this.activity.showAudioCallView();
                return;
        }
    }

    public CallButtonListener(CallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
