/*
 * Reports media volume changes to every registered dispatcher as onAudioVolumeStatusChange events
 * carrying a 0–100 percentage. One static broadcast receiver is created and registered for
 * volume-change broadcasts on the first register call, and all instances share it. Each register
 * adds its dispatcher to the receiver's list and unRegister removes it, while the receiver itself
 * stays registered. The percentage is computed on an MSIExecutors task rather than inside
 * onReceive.
 */
package com.meituan.msi.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.meituan.msi.api.audio.AudioVolumeStatusChangeEvent;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MSIExecutors;

import java.util.concurrent.CopyOnWriteArrayList;

public class OnAudioVolumeStatusChangeEvent implements ApiModule {
    public IMsiDispatcher dispatcher;
    public static AudioStatusChangeListener listener;

    @Override
    public final void register(final Context context, final IMsiDispatcher dispatcher) {
        this.dispatcher = dispatcher;

        // The static listener makes the receiver a process-wide singleton, so later registrations
        // only join its dispatcher list.
        if (listener == null) {
            listener = new AudioStatusChangeListener(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            context.registerReceiver(listener, intentFilter);
        }
        listener.dispatchers.add(dispatcher);
    }

    @Override
    public final void unRegister(Context context) {
        listener.dispatchers.remove(dispatcher);
    }

    @Override
    public final void setMsiContext(MsiContext msiContext) {

    }

    public static class AudioStatusChangeListener extends BroadcastReceiver {
        public final AudioManager audioManager;
        /**
         * Copy-on-write lets register and unRegister change the list while the background task
         * iterates it.
         */
        public final CopyOnWriteArrayList<IMsiDispatcher> dispatchers = new CopyOnWriteArrayList<>();

        public AudioStatusChangeListener(Context context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only music-stream changes pass; a missing stream extra defaults to -1 and is
            // ignored.
            final boolean isMediaVolume =
                    "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                            && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) ==
                            AudioManager.STREAM_MUSIC;

            if (isMediaVolume) {
                MSIExecutors.execute(new Runnable() {
                    @Override
                    public final void run() {
                        int maxVolume;
                        int minVolume = 0;
                        final int volume;
                        try {
                            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // The minimum can only be queried from Android P on; earlier versions
                            // keep 0.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                minVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
                            }
                            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        } catch (RuntimeException e) {
                            ApiLog.e("getStreamVolume error: " + e.getMessage());
                            return;
                        }
                        final int range = maxVolume - minVolume;
                        // This guards the division below against a zero or negative range.
                        if (range <= 0) {
                            ApiLog.e("maxVolume - minVolume <= 0");
                            return;
                        }

                        AudioVolumeStatusChangeEvent msiAudioVolumeStatus = new AudioVolumeStatusChangeEvent();
                        // Scales the volume into 0–100 and truncates. For example, min 1, max 15
                        // and volume 8 give (8-1)/14*100 = 50, and min 0, max 15 and volume 7 give
                        // 46.
                        msiAudioVolumeStatus.currentVolume = (int) ((volume - minVolume) / (float) range * 100);

                        for (IMsiDispatcher dispatcher : dispatchers) {
                            dispatcher.dispatchEvent("onAudioVolumeStatusChange", msiAudioVolumeStatus);
                        }
                    }
                });
            }
        }

    }
}
