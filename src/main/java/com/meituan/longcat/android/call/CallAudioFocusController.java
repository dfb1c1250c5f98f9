/*
 * Requests and releases Android audio focus for a call on the voice-call stream. The controller
 * holds the application context, an AudioManager fetched on first use, and one cached
 * CallAudioFocusListener built with this controller. focusGranted records whether the last request
 * succeeded and gates abandonAudioFocus, so a release without a granted request does nothing. The
 * Callback passed in is kept for focus-change notifications.
 */
package com.meituan.longcat.android.call;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.utils.LogUtil;

public class CallAudioFocusController {

    // ==================== 内部类与接口 ====================

    /**
     * 音频焦点变化回调
     */
    public interface Callback {
        /** 获得焦点 */
        void onFocusGain();

        /** 可降低音量的瞬态丢失 */
        void onFocusLossCanDuck();

        /** 永久丢失焦点 */
        void onFocusLossPermanent();

        /** 瞬态丢失焦点 */
        void onFocusLossTransient();
    }

    // ==================== 字段 ====================

    @NonNull
    public final Context context;

    @NonNull
    public final Callback callback;

    /**
     * Null until the first requestAudioFocus call fetches it from the system service.
     */
    public AudioManager audioManager;

    /** 缓存的 AudioFocus 监听器实例，确保请求/释放使用同一对象 */
    public CallAudioFocusListener focusListener;

    /** 当前是否持有音频焦点 */
    public boolean focusGranted = false;

    // ==================== 构造方法 ====================

    public CallAudioFocusController(@NonNull Context context, @NonNull Callback callback) {
        // Keeping the application context means the controller does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    // ==================== 公开方法 ====================

    /**
     * 请求音频焦点
     * <p>
     * 在通话流上使用 AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK 请求焦点。
     * 使用缓存的 {@link CallAudioFocusListener} 实例，确保请求和释放使用同一对象。
     */
    public final void requestAudioFocus() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager == null) {
                LogUtil.logWithTag("CallAudioFocusCtrl", "AudioFocus: AudioManager is null, skip request");
                focusGranted = false;
                return;
            }
            // 缓存 listener 实例，请求和释放必须使用同一对象
            if (focusListener == null) {
                focusListener = new CallAudioFocusListener(this);
            }
            // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK asks for short-term focus and lets other apps
            // keep playing at lower volume.
            int result = audioManager.requestAudioFocus(
                    focusListener,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
            );
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusGranted = true;
                LogUtil.logWithTag("CallAudioFocusCtrl", "AudioFocus: 成功获得音频焦点，已中断其他应用的音频");
            } else {
                // Any other result, such as AUDIOFOCUS_REQUEST_FAILED, leaves focusGranted false,
                // so a later abandon is skipped.
                focusGranted = false;
                LogUtil.logWithTag("CallAudioFocusCtrl", "AudioFocus: 请求音频焦点失败，result=" + result);
            }
        } catch (Exception e) {
            // Any exception also leaves no focus recorded.
            android.support.v4.media.a_2.y(e, new StringBuilder("CallAudioFocusCtrl | request | ERROR = "));
            focusGranted = false;
        }
    }

    /**
     * 释放音频焦点（仅在当前持有焦点时）
     */
    public final void abandonAudioFocus() {
        try {
            // All three conditions must hold; before any successful request this is a no-op.
            if (audioManager != null && focusListener != null && focusGranted) {
                int result = audioManager.abandonAudioFocus(focusListener);
                // focusGranted is cleared whatever result the system returns.
                focusGranted = false;
                LogUtil.logWithTag("CallAudioFocusCtrl",
                        "AudioFocus: 释放音频焦点，result=" + result);
            }
        } catch (Exception e) {
            android.support.v4.media.a_2.y(e, new StringBuilder("CallAudioFocusCtrl | abandon | ERROR = "));
        }
    }
}
