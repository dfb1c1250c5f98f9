/*
 * Wraps speech recognition behind a shared instance whose constructor builds the recording and
 * recognition configs once. startRecognition checks the microphone permission, requests audio
 * focus, then starts listening through the speech SDK's AudioRecordHelper. It forwards the SDK's
 * callbacks to an ASRCallback, passing on only the text of each result. The audio focus controller
 * is created on the first call and reused afterwards. A transient or permanent focus loss stops
 * listening and gives focus back.
 */
package com.meituan.longcat.android.common.asr;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.meituan.ai.speech.base.net.data.RecogResult;
import com.meituan.ai.speech.base.sdk.AsrConfig;
import com.meituan.ai.speech.base.sdk.RecogCallback;
import com.meituan.ai.speech.sdk.helper.AudioRecordHelper;
import com.meituan.ai.speech.sdk.record.RecordConfig;
import com.meituan.longcat.android.R;
import com.meituan.longcat.android.call.CallAudioFocusController;
import com.meituan.longcat.android.common.manager.HornDataManager;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.longcat.android.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 功能描述: ASR音频转文本
 */
public class ASRManager {
    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    public static ASRManager instance;
    /**
     * Built once in the constructor and passed to every startListening call, so changes to it
     * affect all later recognitions.
     */
    public final RecordConfig recordConfig;
    public final AsrConfig asrConfig;
    public boolean isRecording;

    /**
     * Created on the first startRecognition call and reused afterwards, so it keeps the context
     * and callbacks from that first call.
     */
    public CallAudioFocusController audioFocusController;

    public static ASRManager getInstance() {
        if (instance == null) {
            instance = new ASRManager();
        }
        return instance;
    }

    /**
     * The net channel and audio format are read from HornDataManager only here, so values that
     * change later do not reach an instance that already exists.
     */
    public ASRManager() {
        recordConfig = new RecordConfig();
        recordConfig.setPrivacySceneToken("YOUR_PRIVACY_SCENE_TOKEN");
        recordConfig.setUseNewRecordTask(true);

        asrConfig = new AsrConfig();
        asrConfig.setRecognitionScene(17);
        asrConfig.setStreamType(2);
        asrConfig.setTextNormalization(15);
        asrConfig.setSupportVad16(true);


        HornDataManager hornDataManager = HornDataManager.getInstance();
        LogUtil.logWithTag("HornDataManager", "asrNetChannel:" + hornDataManager.hornVersion);
        asrConfig.setNetChannel(hornDataManager.hornVersion);

        HornDataManager formatManager = HornDataManager.getInstance();
        LogUtil.logWithTag("HornDataManager",
                "asrShortStreamAudioFormat:" + formatManager.dataState);
        // Only a dataState of exactly 1 switches the format to OPUS; any other value leaves
        // AsrConfig's default format in place.
        if (formatManager.dataState == 1) {
            asrConfig.setAudioFormat(AsrConfig.AudioFormat.OPUS);
        }
    }


    public final void startRecognition(Context context, ASRCallback listener) {
        int permissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        // Without RECORD_AUDIO the method shows a warning toast and returns before focus is
        // requested or recording starts, so no ASRCallback method is called.
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showText(context, context.getResources().getString(R.string.grant_recording_permissions), R.drawable.icon_toast_warning, -1);
            return;
        }

        // 申请音频焦点
        if (audioFocusController == null) {
            audioFocusController = new CallAudioFocusController(context, new CallAudioFocusController.Callback() {
                @Override
                public void onFocusGain() {
                    // Only logs, so recognition stopped by an earlier focus loss is not restarted;
                    // a new startRecognition call is needed.
                    LogUtil.logWithTag("ASRManager", "ASR AudioFocus: GAIN - 重新获得音频焦点");
                    // 如果需要恢复录音，可以在这里重新开始
                }

                @Override
                public void onFocusLossTransient() {
                    LogUtil.logWithTag("ASRManager", "ASR AudioFocus: LOSS_TRANSIENT - 暂时失去音频焦点，停止录音");
                    // 停止录音
                    AudioRecordHelper.Companion.getInstance().stopListening();
                    // Focus is given back after stopping, so the next startRecognition requests it
                    // again through the same controller.
                    audioFocusController.abandonAudioFocus();
                }

                @Override
                public void onFocusLossCanDuck() {
                    // ASR 可以忽略降低音量的情况
                    LogUtil.logWithTag("ASRManager", "ASR AudioFocus: LOSS_TRANSIENT_CAN_DUCK - " +
                            "其他音源可以降低音量");
                }

                @Override
                public void onFocusLossPermanent() {
                    LogUtil.logWithTag("ASRManager", "ASR AudioFocus: LOSS - 永久失去音频焦点，停止录音");
                    // 停止录音
                    AudioRecordHelper.Companion.getInstance().stopListening();
                    audioFocusController.abandonAudioFocus();
                }
            });
        }

        // 申请音频焦点
        audioFocusController.requestAudioFocus();

        // Every session uses the shared asrConfig and recordConfig; each SDK event below is mapped
        // to the matching ASRCallback method.
        AudioRecordHelper.Companion.getInstance().startListening(context, "YOUR_ASR_APP_KEY", asrConfig, recordConfig, new RecogCallback() {
            @Override
            public void start(@NotNull String s) {
                if (listener != null) {
                    listener.start();
                }
            }

            @Override
            public void tempResult(@NotNull String sessionId, @NotNull RecogResult recogResult) {
                if (listener != null) {
                    // Partial text arrives here while the user is still speaking; the final text
                    // comes through success.
                    listener.tempResult(sessionId, recogResult.getText());
                }
            }

            @Override
            public void success(@NotNull String audioId, @NotNull RecogResult recogResult) {
                if (listener != null) {
                    listener.success(audioId, recogResult.getText());
                }
                LogUtil.logWithTag("ASRManager", String.format("ASR解析成功: %s, %s", audioId, recogResult.getText()));
            }

            @Override
            public void failed(@NotNull String audioId, int errorCode, @NotNull String reason) {
                listener.failed(audioId, reason);
                LogUtil.logWithTag("ASRManager", String.format("ASR解析失败: %s, %s", audioId, reason));

            }

            @Override
            public void onVoiceDBSize(double v) {
                listener.onVoiceDBSize(v);
            }

            @Override
            public void onOvertimeClose(@NotNull String s) {
                if (listener != null) {
                    listener.failed(s, "ASR已超时");
                }
            }
        });
    }

    /**
     * Receives the forwarded recognition events as plain strings, plus the voice level in decibels
     * from onVoiceDBSize.
     */
    public interface ASRCallback {

        void start();

        void tempResult(String tempSessionId, String text);

        void success(String finalSessionId, String text);
        void failed(String audioId, String errorMessage);

        void onVoiceDBSize(double db);
    }
}
