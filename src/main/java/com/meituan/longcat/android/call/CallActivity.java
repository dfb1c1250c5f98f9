/*
 * Runs a voice or video call against a multimodal conversation client. startCall launches the
 * screen for a result. The init methods bind views, check permission consent and attach button
 * listeners. startConversation builds video, RTC and business-data parameters and registers member
 * and conversation listeners; createConversation2 merges location JSON into the data and asks the
 * client to create the conversation. ConversationCreateCallback marks the call connected, starts
 * orientation tracking and requests audio focus. Cat and pattern PAG animations follow state
 * strings, local volume feeds a wave view through a repeating smoothing task, and onDestroy
 * cancels animations, ends the call and clears pending main-handler callbacks.
 */
package com.meituan.longcat.android.call;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.sdk.pike.PikeGlobal;
import com.meituan.ai.multiinteraction.sdk.api.ConversationCallback;
import com.meituan.ai.multiinteraction.sdk.api.MultiModalClient;
import com.meituan.ai.multiinteraction.sdk.api.VideoViewProvider;
import com.meituan.ai.multiinteraction.sdk.api.model.ConversationInfo;
import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam;
import com.meituan.ai.multiinteraction.sdk.api.model.RTCConnectState;
import com.meituan.ai.multiinteraction.sdk.api.model.RtcConfig;
import com.meituan.ai.multiinteraction.sdk.api.model.VideoParam;
import com.meituan.ai.multiinteraction.sdk.api.model.VolumeInfo;
import com.meituan.ai.multiinteraction.sdk.util.UIHandlerUtils;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.call.subtitle.SubtitleManager;
import com.meituan.longcat.android.call.subtitle.SubtitleTaskRunnable;
import com.meituan.longcat.android.common.base.BaseActivity;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.common.monitor.BabelReporter;
import com.meituan.longcat.android.conversation.ConversationActivity;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationPresenter;
import com.meituan.longcat.android.login.LoginManager;
import com.meituan.longcat.android.net.models.appconfig.MultiModel;
import com.meituan.longcat.android.net.models.appconfig.NetworkSearchData;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.ScreenOrientationDetector;
import com.meituan.longcat.android.utils.VibratorUtil;
import com.sankuai.common.utils.permissionner.Permissionner;
import com.sankuai.common.utils.permissionner.requester.ActivityRequester;
import com.sankuai.xm.im.IMClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Implements the orientation listener so that the ScreenOrientationDetector created in
 * ConversationCreateCallback.onSuccess can report rotation changes, which are turned into camera
 * frame rotations.
 */
public class CallActivity extends BaseActivity implements ScreenOrientationDetector.OnDisplayChangedListener {
    public boolean isVideoCall = false;   //是否是视频通话
    public boolean isConnected = false;  //是否已连接
    /**
     * Read by updateCallUi and showAudioCallView to choose the microphone icon; a disabled icon is
     * left in place while this is false.
     */
    public boolean isMicOn = true;   //用户麦克风状态，开启/关闭
    /**
     * Reset from isVideoCall in initListeners, so audio calls start with the camera off; it
     * decides setOpenLocalCamera, setupLocalVideo and which subtitle icon is shown.
     */
    public boolean isCameraOn = true;  //用户摄像头状态，开启/关闭
    public boolean isSubtitleShown = false; //字幕开关，开启/关闭

    // UI组件
    public RelativeLayout animatorContainer;
    /**
     * Plays a one-shot connecting, listening or speaking composition chosen by setCatAnimation;
     * the end listeners below then swap in a looping composition.
     */
    public PAGView topCatView;
    /**
     * Visible only during the listening loop; speakingEndListener stops it and sets it to GONE.
     */
    public PAGView bottomPatternView;
    public ImageView subtitleButton;
    public ImageView cameraSwitchButton;
    public ImageView videoButton;
    public ImageView microphoneButton;
    public ImageView hangupButton;
    public RelativeLayout parentLayout;
    /**
     * Fade, scale and slide-in set for the connecting cat; it is cancelled before being rebuilt
     * and again in onDestroy.
     */
    public AnimatorSet connectAnimatorSet;
    /**
     * Fade and scale set for the pattern view; cancelled before each rebuild so two sets never
     * drive the same properties.
     */
    public AnimatorSet patternAnimatorSet;
    /**
     * Starts empty so that the first setConnectionState("connecting") is not dropped as a
     * duplicate.
     */
    public String connectionState = "";
    /**
     * Last cat state accepted by setCatAnimation; a repeated request for the same state is
     * ignored.
     */
    public volatile String catState = "";
    /**
     * Wall-clock time of the last accepted cat transition, used to drop listening or speaking
     * switches that arrive within 500 ms of it.
     */
    public volatile long lastCatStateTime = 0;
    public SurfaceView localVideoView;
    public TextView statusText;
    public WaveView waveView;
    public SubtitleManager subtitleManager;
    /**
     * Written by the local volume callback and read by VolumeSmoothingTask and
     * reportSelfInterrupt.
     */
    public volatile int volumeLevel = 0;  // 当前音量级别
    /**
     * Guards the smoothing loop in VolumeSmoothingTask. While this is true a new loop is not started,
     * and the running loop stops once it turns false.
     */
    public boolean volumeAnimating = false;
    /**
     * Shared consent and runtime-permission helper used by initListeners and
     * checkMicrophonePermission.
     */
    public final PermissionManager permissionManager = new PermissionManager();
    /**
     * Created in initListeners, played once when the conversation connects, and released in
     * onDestroy.
     */
    public SoundPoolHelper soundPoolHelper;
    /**
     * Source of the small jitter that VolumeSmoothingTask adds to each wave sample.
     */
    public final Random random = new Random();
    /**
     * Set when startConversation begins; failure and server-hangup reports use the milliseconds
     * elapsed since this value.
     */
    public long callStartTime = 0; // 通话开始时间
    /**
     * Created lazily on the first successful connection; endCall abandons focus and nulls it, so a
     * second endCall skips that step.
     */
    public CallAudioFocusController audioFocusController;

    /**
     * Zero means no connection yet, which makes the interval reported by reportSelfInterrupt zero.
     */
    public volatile long connectedTime = 0;       // SystemClock.elapsedRealtime，volatile 让状态变更和工作线程可见
    public boolean interruptArmed = false;        // 本次接通周期是否已建立基线
    public boolean interruptReported = false;     // 本周期是否已触发过一次判定，防止重复上报
    /**
     * Cleared when startConversation begins and set when a connect failure or server release has
     * been reported.
     */
    public boolean callErrorReported = false;
    public int interruptCount = 0;                // 本次通话内累计插话次数
    /**
     * Used as the left, right and bottom padding of parentLayout.
     */
    public static final int zeroValue = 0;
    /**
     * Minus one means the remote id is not yet known; it is set from the RTC info on success, and
     * join and offline events are ignored while it is -1.
     */
    public int remoteUserId = -1;
    /**
     * Counts joined users whose id differs from remoteUserId; onDestroy resets it to zero together
     * with remoteUserId.
     */
    public final AtomicInteger remoteUserCount = new AtomicInteger(0);

    // 设备方向检测
    public ScreenOrientationDetector orientationDetector;
    public FloatingWindowManager floatingWindowManager;
    /**
     * Parent and layout params that restoreLocalVideo uses to put localVideoView back at index 0;
     * onDestroy treats any other parent as the floating window.
     */
    public ViewGroup savedParent;
    public ViewGroup.LayoutParams savedLayoutParams;

    /**
     * Posted 120 s after the count of other users falls to zero, cancelled when one joins, and
     * removed in onDestroy so it cannot fire after the screen is gone.
     */
    public final CallPermissionRunnable timeoutRunnable = new CallPermissionRunnable(this, 5);

    /**
     * Runs when the one-shot listening composition finishes: it switches the cat to the permanent
     * listening loop and fades the voice pattern in.
     */
    public PAGView.PAGViewListener listeningEndListener = new PagViewEndListener() {
        @Override
        public final void onAnimationEnd(PAGView pagView) {
            // Detaches itself first so that later loop ends of the permanent composition do not
            // run this block again.
            topCatView.removeListener(this);
            PAGFile listeningFile = PAGFile.Load(getAssets(), "pags/cat_listening_permanent.pag");
            topCatView.setComposition(listeningFile);
            // A PAG repeat count of 0 repeats without end, so the permanent composition loops
            // until another state replaces it.
            topCatView.setRepeatCount(0);
            topCatView.play();
            // Any pattern animation still running is cancelled before a new set is built, so two
            // sets never fight over alpha and scale.
            if (patternAnimatorSet != null && patternAnimatorSet.isRunning()) {
                patternAnimatorSet.cancel();
            }
            bottomPatternView.setVisibility(View.VISIBLE);
            PAGFile patternFile = PAGFile.Load(getAssets(), "pags/voice_pattern.pag");
            bottomPatternView.setComposition(patternFile);
            bottomPatternView.setRepeatCount(0);
            bottomPatternView.play();
            // The pattern goes from transparent at 0.6 scale to opaque at full size over 500 ms.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bottomPatternView, "alpha", 0f, 1f);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(bottomPatternView, "scaleX", 0.6f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(bottomPatternView, "scaleY", 0.6f, 1f);
            patternAnimatorSet = new AnimatorSet();
            patternAnimatorSet.setDuration(500);
            patternAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            patternAnimatorSet.playTogether(scaleYAnimator, alphaAnimator, scaleXAnimator);
            patternAnimatorSet.start();
        }
    };

    /**
     * Runs when the one-shot speaking composition ends: it detaches itself, loops the permanent
     * speaking composition and hides the voice pattern.
     */
    public PAGView.PAGViewListener speakingEndListener = new PagViewEndListener() {
        @Override
        public final void onAnimationEnd(PAGView pagView) {
            topCatView.removeListener(this);
            PAGFile speakFile = PAGFile.Load(getAssets(), "pags/cat_speak_permanent.pag");
            topCatView.setComposition(speakFile);
            topCatView.setRepeatCount(0);
            topCatView.play();
            // Stopping and hiding the pattern leaves only the speaking cat on screen.
            bottomPatternView.stop();
            bottomPatternView.setVisibility(View.GONE);
        }
    };

    /**
     * A null, empty or unparsable location string leaves bizData without a "locationInfo" entry,
     * and the conversation is still created; a parsed value is stored as a JSONObject, not as the
     * raw string.
     */
    public static void createConversation2(CallActivity activity, Map bizData,
            CreateConversationParam param, String locationInfoJson) {
        // 将位置信息添加到BizData中
        if (!TextUtils.isEmpty(locationInfoJson)) {
            try {
                JSONObject locationInfo = new JSONObject(locationInfoJson);
                bizData.put("locationInfo", locationInfo);
            } catch (JSONException e) {
                LogUtil.d("createConversation: Failed to parse locationInfoJson: " + e.getMessage());
            }
        }

        // The outcome goes to ConversationCreateCallback, which updates this activity's state on
        // success or reports the failure.
        MultiModalClient.Companion.getInstance().createConversation(activity, param, new ConversationCreateCallback(activity));
    }

    /**
     * Opens the call screen for result with request code 100000 and reports a start event whose
     * mode is 1 for video and 0 for audio.
     */
    public static void startCall(Activity activity, boolean isVideoCall) {
        Intent intent = new Intent(activity, CallActivity.class);
        intent.putExtra("videoCall", isVideoCall);
        activity.startActivityForResult(intent, 100000);
        // 上报开始通话事件
        Map<String, Object> valMap = new HashMap<>();
        valMap.put("mode", isVideoCall ? 1 : 0);
        BabelReporter.reportLongValue("longcat.multi.interaction.connect.start", 1L, valMap);
        PikeGlobal.b();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_call;
    }

    /**
     * A missing "videoCall" extra defaults to false, so the screen then starts as an audio call.
     */
    @Override
    public final void initViews() {
        isVideoCall = getIntent().getBooleanExtra("videoCall", false);
        localVideoView = findViewById(R.id.local_video_view);
        parentLayout = findViewById(R.id.parent_layout);
        subtitleButton = findViewById(R.id.iv_subtitle);
        cameraSwitchButton = findViewById(R.id.iv_camera_switch);
        statusText = findViewById(R.id.tv_status);
        videoButton = findViewById(R.id.iv_video);
        microphoneButton = findViewById(R.id.iv_microphone);
        hangupButton = findViewById(R.id.iv_ringoff);
        waveView = findViewById(R.id.wave_view);
        bottomPatternView = findViewById(R.id.bottom_pattern_animator);
        topCatView = findViewById(R.id.top_cat_animator);
        animatorContainer = findViewById(R.id.animator_container);
        subtitleManager = new SubtitleManager(this, findViewById(R.id.rv_subtitles));
        floatingWindowManager = new FloatingWindowManager(this, parentLayout);
        parentLayout.post(new CallPermissionRunnable(this, 4));
        // Top padding equal to the status bar height keeps the call content below the status bar.
        parentLayout.setPadding(zeroValue, getStatusBarHeight(), zeroValue, zeroValue);
        microphoneButton.setImageResource(isVideoCall ? R.drawable.icon_microphone_white_enable : R.drawable.icon_microphone_enable);
    }

    /**
     * Each path either requests the runtime permission straight away when consent was already
     * given, or shows the consent dialog with separate accept and decline runnables. Video calls
     * go through the camera path here and audio calls through the microphone path.
     */
    @Override
    public final void initListeners() {
        isCameraOn = isVideoCall;
        // Starts the UI in the connecting state before any permission result arrives.
        setConnectionState("connecting");
        updateCallUi(isVideoCall);
        localVideoView.setVisibility(isVideoCall ? View.VISIBLE : View.GONE);
        if (isVideoCall) {
            if (permissionManager.hasConsent(this, PermissionManager.BiometricType.CAMERA)) {
                permissionManager.requestCameraPermission(this, new CallStatusCallback(this, 0));
            } else {
                permissionManager.showConsentDialog(this, PermissionManager.BiometricType.CAMERA,
                        new CallPermissionRunnable(this, 0), new CallPermissionRunnable(this, 1));
            }
        } else {
            if (permissionManager.hasConsent(this, PermissionManager.BiometricType.MICROPHONE)) {
                permissionManager.requestMicrophonePermission(this, new CallStatusCallback(this, 1));
            } else {
                permissionManager.showConsentDialog(this, PermissionManager.BiometricType.MICROPHONE,
                        new CallPermissionRunnable(this, 2), new CallPermissionRunnable(this, 3));
            }
        }
        soundPoolHelper = new SoundPoolHelper(this);
    }

    @Override
    public final void initData() {
        // Each button gets a CallButtonListener carrying its own action index from 0 to 5.
        hangupButton.setOnClickListener(new CallButtonListener(this, 0));
        cameraSwitchButton.setOnClickListener(new CallButtonListener(this, 1));
        videoButton.setOnClickListener(new CallButtonListener(this, 2));
        microphoneButton.setOnClickListener(new CallButtonListener(this, 3));
        statusText.setOnClickListener(new CallButtonListener(this, 4));
        subtitleButton.setOnClickListener(new CallButtonListener(this, 5));
    }

    @Override
    public final String getPageName() {
        return "c_smartassistant_9aciq3ok";
    }

    /**
     * Takes the local preview out of the floating window and puts it back into its saved place in
     * the main layout.
     */
    public final void restoreLocalVideo() {
        // 隐藏悬浮窗
        floatingWindowManager.hide();
        // 将 localVideoView 从悬浮窗移除，放回原布局
        if (localVideoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) localVideoView.getParent()).removeView(localVideoView);
        }
        if (savedParent != null) {
            // Index 0 makes the preview the first child, so the other controls in the parent draw
            // on top of it.
            savedParent.addView(localVideoView, 0, savedLayoutParams);
        }
    }

    /**
     * Video styling uses white text and waves over the camera picture and hides the cat animation
     * container; audio styling uses grey and shows it. Subtitle and microphone icons change only
     * while the camera or microphone is on, so disabled icons are kept.
     */
    public final void updateCallUi(boolean isVideo) {
        int whiteColor = getResources().getColor(R.color.white);
        int gray = getResources().getColor(R.color.color_555555);
        statusText.setTextColor(isVideo ? whiteColor : gray);
        animatorContainer.setVisibility(isVideo ? View.GONE : View.VISIBLE);

        // 摄像头开启时更新字幕按钮图标
        if (isCameraOn) {
            subtitleButton.setImageResource(isVideo ? R.drawable.icon_subtitle_video_disable : R.drawable.icon_subtitle_enable);
        }
        if (isVideo) {
            waveView.mPaint.setColor(getResources().getColor(R.color.white));
            waveView.invalidate();
        } else {
            waveView.mPaint.setColor(getResources().getColor(R.color.color_555555));
            waveView.invalidate();
        }
        if (isMicOn) {
            microphoneButton.setImageResource(isVideo ? R.drawable.icon_microphone_white_enable : R.drawable.icon_microphone_enable);
        }
    }

    /**
     * Cancels running animations, then calls endCall to release the conversation, then clears
     * subtitle work, the floating window, the orientation detector, the remote-user tracking and
     * the timeout, so nothing scheduled touches this screen afterwards.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (connectAnimatorSet != null && connectAnimatorSet.isRunning()) {
            connectAnimatorSet.cancel();
            connectAnimatorSet = null;
        }
        if (patternAnimatorSet != null && patternAnimatorSet.isRunning()) {
            patternAnimatorSet.cancel();
            patternAnimatorSet = null;
        }
        endCall();
        if (subtitleManager != null) {
            SubtitleTaskRunnable pendingTask = subtitleManager.clearTask;
            if (pendingTask != null) {
                // The pending subtitle clear task is removed from the main handler so it does not
                // run against the subtitle list after it is cleared.
                UIHandlerUtils.INSTANCE.removeRunnable(pendingTask);
                subtitleManager.clearTask = null;
            }
            subtitleManager.subtitles.clear();
        }
        if (floatingWindowManager != null) {
            // The view is detached only when its parent is something other than savedParent, which
            // in practice is the floating window container.
            if (localVideoView != null && localVideoView.getParent() != null
                    && localVideoView.getParent() != savedParent) {
                // 将 view 从悬浮窗中移除
                if (localVideoView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) localVideoView.getParent()).removeView(localVideoView);
                }
            }
            floatingWindowManager.hide();
        }
        // 销毁方向检测器
        if (orientationDetector != null) {
            // Disabling the orientation listener stops further sensor callbacks into this
            // destroyed activity.
            orientationDetector.orientationListener.disable();
            orientationDetector.display = null;
        }
        remoteUserId = -1;
        remoteUserCount.set(0);
        UIHandlerUtils.INSTANCE.getMainHandler().removeCallbacks(timeoutRunnable);
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
    }
    /**
     * 设备方向变化回调，将角度转换为 SDK 格式后调用 setVideoFrameRotation
     * 前后摄像头使用各自独立的旋转角度
     *
     * @param deviceRotation 设备方向角度
     */
    @Override
    public final void onDeviceOrientationChanged(int deviceRotation) {
        LogUtil.logWithTag("CallActivity", "onDeviceOrientationChanged：" + deviceRotation);
        // 后置摄像头旋转角
        int rearRotation = (deviceRotation + 90) % 360;
        // 前置摄像头旋转角
        int frontCameraCorrection = 270 - deviceRotation;
        // Example: device 0 gives rear 90 and front 270; device 90 gives rear 180 and front 180;
        // device 180 gives rear 270 and front 90.
        int frontRotation = frontCameraCorrection % 360;
        MultiModalClient.Companion.getInstance().setVideoFrameRotation(rearRotation, frontRotation);
        LogUtil.logWithTag("CallActivity", "setVideoFrameRotation rear:" + rearRotation + "  , front:" + frontRotation);
    }

    /**
     * onSuccess calls this once with the initial display rotation; frame rotation is driven only
     * by onDeviceOrientationChanged, so nothing happens here.
     */
    @Override
    public final void onDisplayOrientationChanged(int rotation) {
    }

    /**
     * Results for codes 678001, 678002 and 678006 go to PermissionResultRunnable with indexes 0, 1
     * and 2 on the UI thread; other codes get only the super call and the Permissionner.a call.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissionner.a(new ActivityRequester(this), permissions, grantResults);
        switch (requestCode) {
            case 678001:
                UIHandlerUtils.INSTANCE.runOnUiThread(new PermissionResultRunnable(this, grantResults, 0));
                break;
            case 678002:
                UIHandlerUtils.INSTANCE.runOnUiThread(new PermissionResultRunnable(this, grantResults, 1));
                break;
            case 678006:
                UIHandlerUtils.INSTANCE.runOnUiThread(new PermissionResultRunnable(this, grantResults, 2));
                break;
        }
    }

    // 视频通话中每个接通周期最多上报一次插话
    public final synchronized void reportSelfInterrupt(boolean currentlyAllowed) {

        // Audio calls, cycles that are not armed, and cycles that have already reported all return
        // here, so each armed connection cycle reports at most once. The method is synchronized on
        // the same monitor as the reset in onSuccess, so a reset and a report cannot interleave.
        if (!isVideoCall || !interruptArmed || interruptReported) return;
        // 一次插话，切换一次开关，不是每帧
        interruptReported = true;
        interruptCount++;
        try {
            // Integer division truncates: connected at 10000 ms of elapsed realtime and reported
            // at 25500 ms gives 15 s.
            long intervalSec = connectedTime == 0 ? 0 : (SystemClock.elapsedRealtime() - connectedTime) / 1000L;
            String dev = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
            String os = android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE;
            String inputDeviceType = getAudioRouteName();
            // The value sent as sttParseState is the latest local volume level from
            // onVolumeChanged.
            int sttParseState = volumeLevel;
            BabelReporter.reportSelfInterrupt(dev, os, inputDeviceType, sttParseState, intervalSec, interruptCount, currentlyAllowed);
        } catch (Exception e) {
            LogUtil.d("CallActivity | reportSelfInterrupt | ERROR = " + e.getMessage());
        }
    }

    /**
     * Vibrates once, gives up audio focus, releases the conversation and finishes the activity;
     * onDestroy also calls it during teardown.
     */
    public final void endCall() {
        VibratorUtil.vibrateOneShot(this);
        if (audioFocusController != null) {
            audioFocusController.abandonAudioFocus();
            audioFocusController = null;
        }
        MultiModalClient.Companion.getInstance().releaseConversation();
        finish();
    }

    /**
     * Repeating the current state does nothing; a new state is stored and then handed to a
     * runnable on the UI thread.
     */
    public final void setConnectionState(String state) {
        if (Objects.equals(connectionState, state)) {
            return;
        }
        connectionState = state;

        runOnUiThread(new androidx.camera.core.impl.utils.a_2(this, state, 22));
    }

    /**
     * Connecting is accepted whenever the cat is not already connecting; listening and speaking
     * are accepted only more than 500 ms after the last accepted change. Example: speaking
     * accepted at t=1000, a listening request at t=1300 is dropped and one at t=1600 is accepted.
     */
    public final void setCatAnimation(String state) {
        try {
            switch (state) {
                case "connecting":
                    if (!"connecting".equals(catState)) {
                        lastCatStateTime = System.currentTimeMillis();
                        catState = "connecting";
                        if (connectAnimatorSet != null && connectAnimatorSet.isRunning()) {
                            connectAnimatorSet.cancel();
                        }
                        PAGFile connectingFile = PAGFile.Load(getAssets(), "pags/cat_connecting.pag");
                        topCatView.setComposition(connectingFile);
                        // A repeat count of 1 plays the intro once; for listening and speaking the
                        // end listener then takes over with the loop.
                        topCatView.setRepeatCount(1);
                        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(topCatView, "alpha", 0f, 1f);
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(topCatView, "scaleX", 0.6f, 1f);
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(topCatView, "scaleY", 0.6f, 1f);
                        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(topCatView, "translationY", 40f, 0f);
                        connectAnimatorSet = new AnimatorSet();
                        connectAnimatorSet.setDuration(500);
                        connectAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        connectAnimatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator, translationYAnimator);
                        connectAnimatorSet.start();
                    }
                    break;
                case "listening":
                    if (!"listening".equals(catState) && (System.currentTimeMillis() - lastCatStateTime > 500)) {
                        lastCatStateTime = System.currentTimeMillis();
                        catState = "listening";
                        PAGFile listeningFile = PAGFile.Load(getAssets(), "pags/cat_listening.pag");
                        topCatView.setComposition(listeningFile);
                        topCatView.setRepeatCount(1);
                        // The other state's end listener is removed first so that an interrupted
                        // intro cannot start the wrong permanent loop.
                        topCatView.removeListener(speakingEndListener);
                        topCatView.addListener(listeningEndListener);
                    }
                    break;
                case "speaking":
                    if (!"speaking".equals(catState) && (System.currentTimeMillis() - lastCatStateTime > 500)) {
                        lastCatStateTime = System.currentTimeMillis();
                        catState = "speaking";
                        PAGFile speakingFile = PAGFile.Load(getAssets(), "pags/cat_speaking.pag");
                        topCatView.setComposition(speakingFile);
                        topCatView.setRepeatCount(1);
                        topCatView.removeListener(listeningEndListener);
                        topCatView.addListener(speakingEndListener);
                    }
                    break;
            }
            // play() runs for every call, even when the state was rejected or unknown, so the
            // current composition is resumed in those cases too.
            topCatView.play();
        } catch (Exception e) {
            LogUtil.d("CallActivity | setCatAnimator | ERROR = " + e.getMessage());
        }
    }

    // 检查麦克风授权，未同意时先弹出授权说明
    public final void checkMicrophonePermission(boolean agoraRegion) {
        if (permissionManager.hasConsent(this, PermissionManager.BiometricType.MICROPHONE)) {
            permissionManager.requestMicrophonePermission(this, new CallPermissionCallback(this, agoraRegion, 1));
        } else {
            permissionManager.showConsentDialog(this, PermissionManager.BiometricType.MICROPHONE,
                    new CallMicrophoneRunnable(this, agoraRegion, 0), new CallPermissionRunnable(this, 9));
        }
    }

    /**
     * Builds the video, RTC and business parameters, starts a location lookup that receives them,
     * and registers the member and conversation listeners. Config values of -1 or a missing
     * multi-model config mean the default or an unset field. Business data carries identity,
     * session, last message id, a local date string, the greeting and networking flags and a
     * prompt.
     */
    public final void startConversation(boolean agoraRegion) {
        // 记录通话开始时间
        callStartTime = System.currentTimeMillis();
        callErrorReported = false;
        // The local view is the layout's preview; a new SurfaceView is returned as the remote view
        // each time it is asked for, and this code never adds it to the layout.
        VideoViewProvider videoViewProvider = new VideoViewProvider() {
            @NonNull
            @Override
            public final View provideLocalView() {
                return localVideoView;
            }

            @NonNull
            @Override
            public final View provideRemoteView() {
                return new SurfaceView(CallActivity.this);
            }
        };

        VideoParam videoParam = new VideoParam();
        videoParam.setOpenLocalCamera(isCameraOn ? 1 : 0);
        videoParam.setLocalCameraId(0);
        videoParam.setVideoViewProvider(videoViewProvider);
        // Height falls back to 360 and width to 640 when there is no config or the value is -1.
        videoParam.setHeight(AppConfigManager.getInstance().getMultiModel() != null && AppConfigManager.getInstance().getMultiModel().getVideoHeight() != -1 ? AppConfigManager.getInstance().getMultiModel().getVideoHeight() : 360);
        videoParam.setWidth(AppConfigManager.getInstance().getMultiModel() != null && AppConfigManager.getInstance().getMultiModel().getVideoWidth() != -1 ? AppConfigManager.getInstance().getMultiModel().getVideoWidth() : 640);
        int frameRate = AppConfigManager.getInstance().getMultiModel() != null ? AppConfigManager.getInstance().getMultiModel().getVideoFrameRate() : -1;
        int degradeAndroid = AppConfigManager.getInstance().getMultiModel() != null ? AppConfigManager.getInstance().getMultiModel().getVideoDegradeAndroid() : -1;
        if (frameRate != -1) {
            videoParam.setFrameRate(frameRate);
        }
        if (degradeAndroid != -1) {
            videoParam.setDegradationPrefer(degradeAndroid);
        }
        // The bot id is resolved from the stored "curBotId", then the config's bot id, then the
        // built-in default.
        String botId = CIPStorageUtil.getInstance().getString("curBotId", "");
        if (TextUtils.isEmpty(botId)) {
            botId = AppConfigManager.getInstance().getMultiModel() != null ? AppConfigManager.getInstance().getMultiModel().getBotId() : null;
            if (TextUtils.isEmpty(botId)) {
                botId = "duplexAudioLLMBot-LongCatOmniFlash-Open";
            }
        }
        LogUtil.logWithTag("CallActivity", "多模态BotID：" + botId);
        RtcConfig rtcConfig = new RtcConfig();
        // RTC fields are set only when app config and its multi-model section exist and the value
        // is not -1; otherwise the RtcConfig defaults stand.
        if (AppConfigManager.getInstance().appConfigData != null && AppConfigManager.getInstance().appConfigData.getMultiModel() != null && AppConfigManager.getInstance().appConfigData.getMultiModel().getAudioScenario() != -1) {
            rtcConfig.setAudioScenario(AppConfigManager.getInstance().appConfigData != null && AppConfigManager.getInstance().appConfigData.getMultiModel() != null && AppConfigManager.getInstance().appConfigData.getMultiModel().getAudioScenario() != -1 ? AppConfigManager.getInstance().appConfigData.getMultiModel().getAudioScenario() : -1);
        }
        if (AppConfigManager.getInstance().appConfigData != null && AppConfigManager.getInstance().appConfigData.getMultiModel() != null && AppConfigManager.getInstance().appConfigData.getMultiModel().getJitterBufferMin() != -1) {
            rtcConfig.setJitterBufferMin(AppConfigManager.getInstance().appConfigData != null && AppConfigManager.getInstance().appConfigData.getMultiModel() != null && AppConfigManager.getInstance().appConfigData.getMultiModel().getJitterBufferMin() != -1 ? AppConfigManager.getInstance().appConfigData.getMultiModel().getJitterBufferMin() : -1);
        }
        CreateConversationParam param = new CreateConversationParam("YOUR_APP_KEY", "YOUR_APP_SECRET", botId, "LongCat");
        param.setEnableVideo(isVideoCall ? 1 : 0);
        param.setVideoConfig(isVideoCall ? videoParam : null);
        param.setRtcConfig(rtcConfig);
        // The privacy token is chosen by agoraRegion.
        param.setPrivacyToken(agoraRegion ? "YOUR_PRIVACY_TOKEN_1" : "YOUR_PRIVACY_TOKEN_2");
        param.setConnectTimeout(30L);
        // May be null when no conversation id is stored; it is sent as "sid" either way.
        String cid = CIPStorageUtil.getInstance().getString("conversationId", null);
        Map<String, Object> sRParams = new HashMap<>();
        sRParams.put("userId", LoginManager.INSTANCE.getUserId());
        String newToken = LoginManager.INSTANCE.getToken();
        sRParams.put("access-token", newToken);
        sRParams.put("region", "0");
        sRParams.put("platform", "android");
        sRParams.put("sid", cid);
        sRParams.put("uid", String.valueOf(IMClient.L().V()));
        long msgId = -1;
        // The last message id of the open conversation screen is sent as a string, or "-1" when no
        // presenter is active.
        IConversationPresenter activePresenter = ConversationActivity.getActivePresenter();
        if (activePresenter != null) {
            ConversationPresenter convPresenter = (ConversationPresenter) activePresenter;
            msgId = convPresenter.lastMsgId;
        }
        sRParams.put("msgId", String.valueOf(msgId));
        String clientData = "";
        try {
            // The pattern gives year, month and day joined by 年 and 号 plus the full weekday name;
            // the replace chain turns any English weekday name into its Chinese form. A formatting
            // error leaves an empty string.
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy年MM月dd号EEEE", Locale.CHINA);
            clientData = dataFormat.format(new Date());
            clientData = clientData.replace("Monday", "星期一")
                    .replace("Tuesday", "星期二")
                    .replace("Wednesday", "星期三")
                    .replace("Thursday", "星期四")
                    .replace("Friday", "星期五")
                    .replace("Saturday", "星期六")
                    .replace("Sunday", "星期日");
            Log.e("yylog", "getClientData:" + clientData);
        } catch (Exception e) {
            LogUtil.d("error");
        }
        sRParams.put("client_date_time", clientData);
        // Holds the auto-greeting flag despite its name; it stays false when there is no
        // multi-model config.
        boolean isOpenAutoSearch = false;
        if (AppConfigManager.getInstance().getMultiModel() != null) {
            isOpenAutoSearch = AppConfigManager.getInstance().getMultiModel().getEnableAutoGreeting();
        }
        sRParams.put("enableAutoGreeting", isOpenAutoSearch);
        boolean networking = false;
        if (AppConfigManager.getInstance().getMultiModel() != null && AppConfigManager.getInstance().getMultiModel().getNetworkSearch() != null) {
            NetworkSearchData networkSearch = AppConfigManager.getInstance().getMultiModel().getNetworkSearch();
            if (networkSearch != null) {
                // Network search follows the config flag for the current call type: video for
                // video calls, audio for audio calls.
                networking = isVideoCall ? networkSearch.video : networkSearch.audio;
            }
        }
        sRParams.put("longcat_networking", networking);
        // A stored prompt wins. Otherwise the config's prompt is chosen by call type and by
        // whether network search is on for that type; without config or network-search data no
        // "mediaTxt" entry is added.
        String curPrompt = CIPStorageUtil.getInstance().getString("curPrompt", "");
        if (!TextUtils.isEmpty(curPrompt)) {
            Map<String, Object> mediaTxt = new HashMap<>();
            mediaTxt.put("prompt", curPrompt);
            sRParams.put("mediaTxt", mediaTxt);
            LogUtil.logWithTag("CallActivity", "多模态Prompt：" + curPrompt);
        } else if (AppConfigManager.getInstance().getMultiModel() != null
                && AppConfigManager.getInstance().getMultiModel().getNetworkSearch() != null) {
            MultiModel multiModel = AppConfigManager.getInstance().getMultiModel();
            if (isVideoCall) {
                Map<String, Object> mediaTxt = new HashMap<>();
                if (multiModel.getNetworkSearch().video) {
                    mediaTxt.put("prompt", multiModel.getVideoSearchPrompt());
                } else {
                    mediaTxt.put("prompt", multiModel.getVideoPrompt());
                }
                sRParams.put("mediaTxt", mediaTxt);
                LogUtil.logWithTag("CallActivity", "多模态Prompt：" + curPrompt);
            } else {
                Map<String, Object> mediaTxt = new HashMap<>();
                if (multiModel.getNetworkSearch().audio) {
                    mediaTxt.put("prompt", multiModel.getAudioSearchPrompt());
                } else {
                    mediaTxt.put("prompt", multiModel.getAudioPrompt());
                }
                sRParams.put("mediaTxt", mediaTxt);
                LogUtil.logWithTag("CallActivity", "多模态Prompt：" + curPrompt);
            }
        }

        param.setBizData(sRParams);
        // The location lookup receives the activity, the same business-data map and the param.
        LocationPermissionManager.getInstance().fetchCurrentLocationInfoJson(this, new androidx.camera.core.processing.MultiCallbackAdapter(this, sRParams, param, 4));

        MultiModalClient.Companion.getInstance().registerMemberStatusListener(new CallStatusCallback(this, 4));
        MultiModalClient.Companion.getInstance().registerConversationListener(new MultiModalClient.IConversationListener() {
            @Override
            public final void onServerRelease(@Nullable String reason) {
                UIHandlerUtils.INSTANCE.runOnUiThread(new CallServerReleaseRunnable(CallActivity.this, 0));
                UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(new CallServerReleaseRunnable(CallActivity.this, 1), 100);
                MultiModalClient.Companion.getInstance().releaseConversation();
                long costTime = System.currentTimeMillis() - callStartTime;
                callErrorReported = true;
                BabelReporter.reportConnectFail(CallError.ServerHangup, isVideoCall, costTime);
            }
            @Override
            public final void onUserJoined(int uid, int elapsed) {
                // Events arriving before remoteUserId is known, and events for remoteUserId
                // itself, are ignored; any positive count of other users cancels the pending
                // timeout.
                if (remoteUserId == -1 || uid == remoteUserId) return;
                Log.d("CallActivity", "i" + uid + "onUserJoined" + remoteUserId + "getCount" + remoteUserCount.get());
                if (remoteUserCount.incrementAndGet() > 0) {
                    UIHandlerUtils.INSTANCE.getMainHandler().removeCallbacks(timeoutRunnable);
                }
            }

            @Override
            public final void onUserOffline(int uid, int elapsed) {
                if (remoteUserId == -1 || uid == remoteUserId) return;
                Log.d("CallActivity", "i" + uid + "onUserOffline" + remoteUserId + "getCount" + remoteUserCount.get());
                // When the last other user leaves, any pending timeout is removed before
                // reposting, so only one instance waits its 120000 ms (two minutes).
                if (remoteUserCount.decrementAndGet() == 0) {
                    UIHandlerUtils.INSTANCE.getMainHandler().removeCallbacks(timeoutRunnable);
                    UIHandlerUtils.INSTANCE.getMainHandler().postDelayed(timeoutRunnable, 120000L);
                }
            }

            @Override
            public final void onRtcServiceStateChanged(@NonNull RTCConnectState connectState,
                    @Nullable String reason) {
            }

            @Override
            public final void onVolumeChanged(@NonNull VolumeInfo volume, boolean isLocal) {
                try {
                    if (isLocal) {
                        waveView.pushAmplitude(volume.getVolume());
                        volumeLevel = volume.getVolume();
                        // 启动视觉平滑，使波形连续而不跳变
                        if (!volumeAnimating) {
                            volumeAnimating = true;
                            UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(new VolumeSmoothingTask(CallActivity.this), 20);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d("CallActivity | handleVolumeChanged | ERROR = " + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取当前音频设备名称
     */
    public final String getAudioRouteName() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return "unknown";

        // Android 12+ 推荐使用 getCommunicationDevice()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceInfo currentDevice = audioManager.getCommunicationDevice();
            if (currentDevice != null) {
                switch (currentDevice.getType()) {
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                    case AudioDeviceInfo.TYPE_BLE_HEADSET:
                    case AudioDeviceInfo.TYPE_BLE_SPEAKER:
                        return "bluetooth";
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                        return "wired";
                    case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                        return "earpiece";
                    case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                        return "speaker";
                    default:
                        return "unknown";
                }
            }
        }

        // 无法获取通信设备时，通过外设状态判断
        if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
            return "bluetooth";
        } else if (audioManager.isWiredHeadsetOn()) {
            return "wired";
        } else if (audioManager.isSpeakerphoneOn()) {
            return "speaker";
        } else {
            return "earpiece";
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; its only button's listener is built
     * from onCancel.
     */
    public final void showPermissionDialog(String permissionName, Runnable onCancel) {
        new AlertDialog.Builder(this).setTitle("权限提示").setMessage("您的" + permissionName + "权限未开启，将无法使用相关功能。\n\n如需使用，请在系统设置中开启该权限。").setPositiveButton("我知道了", new DismissThenRunListener(onCancel)).setCancelable(false).show();
    }

    /**
     * Returns the preview from the floating window, hides subtitles and applies the white styling
     * through updateCallUi(true), then sets the microphone icon to white-enabled or disabled.
     */
    public final void showAudioCallView() {
        restoreLocalVideo();
        setSubtitleVisible(false);
        updateCallUi(true);

        // 更新麦克风按钮图标
        microphoneButton.setImageResource(isMicOn ? R.drawable.icon_microphone_white_enable : R.drawable.icon_microphone_disable);
    }

    /**
     * The hidden-state icon depends on whether the camera is on; this method hides the camera
     * switch button while subtitles show and makes it visible when they are hidden.
     */
    public final void setSubtitleVisible(boolean show) {
        isSubtitleShown = show;
        int unEnableIcon = isCameraOn ? R.drawable.icon_subtitle_video_disable : R.drawable.icon_subtitle_call_disable;
        subtitleButton.setImageResource(show ? R.drawable.icon_subtitle_enable : unEnableIcon);
        subtitleManager.recyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            cameraSwitchButton.setVisibility(View.GONE);
        } else {
            cameraSwitchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the create-conversation result and applies it to the activity it was built with.
     */
    static class ConversationCreateCallback implements ConversationCallback {

        public final CallActivity activity;

        @Override
        public final void onFailure(int code, @NonNull String message) {
            activity.isConnected = false;
            activity.remoteUserId = -1;
            LogUtil.e("createConversation failure:" + message);
            UIHandlerUtils.INSTANCE.runOnUiThread(new CallTooManyUsersRunnable(this, 0));
            UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(new CallTooManyUsersRunnable(this, 1), 300);
            // 上报连接失败事件
            long costTime = System.currentTimeMillis() - activity.callStartTime;
            activity.callErrorReported = true;
            if (code == 1000) {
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
            // Synchronized on the activity, the monitor reportSelfInterrupt uses, so the new
            // cycle's baseline is set as one step.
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
            // The current display rotation is stored as lastRotation and passed to the listener
            // after conversion through ROTATION_DEGREES.
            int rotation = detector.lastRotation = detector.display.getRotation();
            detector.listener.onDisplayOrientationChanged(ScreenOrientationDetector.ROTATION_DEGREES.get(rotation));
            LogUtil.e(("createConversation success:" + info.getConversationId()));
            // The conversation id is saved under "curConversationId".
            CIPStorageUtil.getInstance().setString("curConversationId", info.getConversationId());
            activity.setConnectionState("connect_success");
            MultiModalClient.Companion.getInstance().setupLocalVideo(activity.isCameraOn);
            // 通话连接成功后请求音频焦点
            if (activity.audioFocusController == null) {
                activity.audioFocusController = new CallAudioFocusController(activity, new AudioFocusCallback(activity));
            }
            activity.audioFocusController.requestAudioFocus();
        }

        public ConversationCreateCallback(CallActivity callActivity) {
            this.activity = callActivity;
        }
    }

    /**
     * Permanent and transient focus losses post CallRefreshRunnable actions 0 and 1 to the UI
     * thread; gain and duck events are only logged.
     */
    static class AudioFocusCallback implements CallAudioFocusController.Callback {

        public final CallActivity activity;

        @Override
        public final void onFocusGain() {
            LogUtil.logWithTag("CallActivity", "Call AudioFocus: GAIN - 重新获得音频焦点");
        }

        @Override
        public final void onFocusLossPermanent() {
            LogUtil.logWithTag("CallActivity", "Call AudioFocus: LOSS - 永久失去音频焦点");
            activity.runOnUiThread(new CallRefreshRunnable(this, 0));
        }

        @Override
        public final void onFocusLossTransient() {
            LogUtil.logWithTag("CallActivity", "Call AudioFocus: LOSS_TRANSIENT - 暂时失去音频焦点");
            activity.runOnUiThread(new CallRefreshRunnable(this, 1));
        }

        @Override
        public final void onFocusLossCanDuck() {
            LogUtil.logWithTag("CallActivity", "Call AudioFocus: LOSS_TRANSIENT_CAN_DUCK - 其他音源可降低音量");
        }

        public AudioFocusCallback(CallActivity callActivity) {
            this.activity = callActivity;
        }
    }

    /**
     * Every 20 ms pushes the last volume plus a jitter of -3 to 3, clamped to 0..255, and
     * reschedules itself while volumeAnimating is true. Example: level 254 with +3 gives 257,
     * clamped to 255; level 1 with -3 gives -2, clamped to 0.
     */
    static class VolumeSmoothingTask implements Runnable {

        public final CallActivity activity;

        @Override
        public final void run() {
            if (!activity.volumeAnimating) return;
            int delta = activity.random.nextInt(7) - 3; // -3..3 的轻微抖动
            int animatedLevel = Math.max(0, Math.min(255, activity.volumeLevel + delta));
            activity.waveView.pushAmplitude(animatedLevel);
            UIHandlerUtils.INSTANCE.runOnUiThreadDelayed(this, 20);
        }

        public VolumeSmoothingTask(CallActivity callActivity) {
            this.activity = callActivity;
        }
    }
}
