/*
 * Serves two roles for CallActivity. As a member-status listener, it turns speaking-state messages
 * from the multimodal SDK into subtitles, the connection label and the interrupt-tracking flags.
 * As a permission callback, it continues the call-start flow or toggles the local camera,
 * depending on the action code. Machine status takes priority: when a message carries a non-null
 * machine status, its user status is ignored. Both status paths touch the interrupt state while
 * holding the activity's lock.
 */
package com.meituan.longcat.android.call;

import android.view.View;

import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient;
import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatus;
import com.meituan.ai.multiinteraction.sdk.api.model.MemberStatusMessage;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.call.subtitle.SubtitleItem;

public final class CallStatusCallback implements PermissionManager.PermissionCallback, MultiModalClient.IMemberStatusListener {
    /**
     * Selects the onResult branch: 0 and 2 follow a camera request, 1 and 3 follow a microphone
     * request for an audio call, and 5 or any other code toggles the camera. onMemberStatus
     * ignores this code.
     */
    public final int action;
    public final CallActivity activity;

    @Override
    public final void onMemberStatus(MemberStatusMessage memberStatusMessage) {
        String statusLabel;
        // Only a message without a usable machine status falls through to the user status. A
        // message with neither does nothing.
        if (memberStatusMessage.getMachineStatusInfo() == null || memberStatusMessage.getMachineStatusInfo().getStatus() == null) {
            if (memberStatusMessage.getUserStatusInfo() != null && memberStatusMessage.getUserStatusInfo().getStatus() != null) {
                MemberStatus status = memberStatusMessage.getUserStatusInfo().getStatus();
                // Every user status goes to the subtitles as a question, but only end_speak,
                // speaking and start_speak update the connection label.
                this.activity.subtitleManager.handleOrQueue(SubtitleItem.SubtitleType.QUESTION, memberStatusMessage.getUserStatusInfo());
                if (status == MemberStatus.end_speak || status == MemberStatus.speaking || status == MemberStatus.start_speak) {
                    this.activity.setConnectionState(CallHelper.statusLabel(memberStatusMessage.getUserStatusInfo().getStatus(), false));
                }
                // Calls reportSelfInterrupt(false) under the activity lock when the user starts or
                // keeps speaking.
                synchronized (this.activity) {
                    if (status == MemberStatus.start_speak || status == MemberStatus.speaking) {
                        this.activity.reportSelfInterrupt(false);
                    }
                }
            }
        } else {
            // The label is computed with the machine flag set to true. The assistant's status
            // always feeds the subtitles as an answer and sets the connection state that
            // CallButtonListener compares with "speaking".
            statusLabel = CallHelper.statusLabel(memberStatusMessage.getMachineStatusInfo().getStatus(), true);
            this.activity.subtitleManager.handleOrQueue(SubtitleItem.SubtitleType.ANSWER, memberStatusMessage.getMachineStatusInfo());
            this.activity.setConnectionState(statusLabel);
            MemberStatus machineStatus = memberStatusMessage.getMachineStatusInfo().getStatus();
            synchronized (this.activity) {
                // For start_speak, speaking or porsche_speak, the first such message sets
                // interruptArmed and clears interruptReported. Later messages leave both
                // unchanged, so a report made during the same utterance is kept.
                if (machineStatus == MemberStatus.start_speak || machineStatus == MemberStatus.speaking || machineStatus == MemberStatus.porsche_speak) {
                    CallActivity callActivity = this.activity;
                    if (!callActivity.interruptArmed) {
                        callActivity.interruptArmed = true;
                        callActivity.interruptReported = false;
                    }
                } else {
                    // Any other machine status disarms and clears the report, so the next
                    // utterance starts fresh.
                    CallActivity callActivity = this.activity;
                    callActivity.interruptArmed = false;
                    callActivity.interruptReported = false;
                }
            }
        }
    }

    @Override
    public final void onResult(boolean granted) {
        switch (this.action) {
            case 0:
                if (!granted) {
                    this.activity.finish();
                    return;
                } else {
                    // Camera granted: continue with the microphone check, keeping video if this is
                    // a video call.
                    this.activity.checkMicrophonePermission(this.activity.isVideoCall);
                    return;
                }
            case 1:
                if (granted) {
                    this.activity.startConversation(false);
                    return;
                } else {
                    this.activity.finish();
                    return;
                }
            case 2:
                if (!granted) {
                    this.activity.finish();
                    return;
                } else {
                    this.activity.checkMicrophonePermission(this.activity.isVideoCall);
                    return;
                }
            case 3:
                if (granted) {
                    this.activity.startConversation(false);
                    return;
                } else {
                    this.activity.finish();
                    return;
                }
            default:
                CallActivity callActivity = this.activity;
                // A denial leaves the camera state and UI untouched.
                if (granted) {
                    // Flips the flag first, then passes the new state to the SDK and the UI, e.g.
                    // turning it from off to on enables local video and shows the camera switch
                    // button.
                    callActivity.isCameraOn = !callActivity.isCameraOn;
                    MultiModalClient.Companion.getInstance().setupLocalVideo(callActivity.isCameraOn);
                    callActivity.updateCallUi(callActivity.isCameraOn);
                    // While the floating window shows, restoreLocalVideo runs and the local view
                    // is hidden, but the camera-on branch below makes the view visible again.
                    if (callActivity.floatingWindowManager.showing) {
                        callActivity.restoreLocalVideo();
                        callActivity.localVideoView.setVisibility(View.GONE);
                        callActivity.animatorContainer.setVisibility(View.GONE);
                    }
                    if (callActivity.isCameraOn) {
                        callActivity.videoButton.setImageResource(R.drawable.icon_video_enable);
                        callActivity.localVideoView.setVisibility(View.VISIBLE);
                        callActivity.cameraSwitchButton.setVisibility(View.VISIBLE);
                        // Turning the camera on hides subtitles, while turning it off leaves
                        // subtitle visibility as it was.
                        callActivity.setSubtitleVisible(false);
                        return;
                    }
                    callActivity.videoButton.setImageResource(R.drawable.icon_video_disable);
                    callActivity.localVideoView.setVisibility(View.GONE);
                    callActivity.cameraSwitchButton.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

    public CallStatusCallback(CallActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
