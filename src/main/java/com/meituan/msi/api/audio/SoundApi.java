/*
 * Plays short sound effects: custom clips through one lazily built SoundPool and built-in tones
 * through one lazily built ToneGenerator, both released when the container is destroyed. Loading a
 * custom clip is asynchronous. So playCustomSoundEffect only starts the load and parks the
 * caller's MsiContext in pendingContexts under the returned sound ID; SoundLoadListener later
 * takes it out, plays the clip and answers. The sound ID handed back is the one
 * releaseCustomSoundEffect unloads.
 */
package com.meituan.msi.api.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.text.TextUtils;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.IContainerLifeCycle;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class SoundApi implements IMsiApi, IContainerLifeCycle {

    public SoundPool soundPool;
    /**
     * Maps a SoundPool sound ID to the context waiting for that load to finish. It is filled here
     * and emptied by SoundLoadListener, so both sides share it.
     */
    public final ConcurrentHashMap<Integer, MsiContext> pendingContexts = new ConcurrentHashMap<>();
    public ToneGenerator toneGenerator;

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onDestroy() {
        // Both players are set to null after release, so the next request rebuilds them instead of
        // using a released instance.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @MsiApiMethod(name = "playCustomSoundEffect", request = SoundEffectParam.class, response = SoundEffectResponse.class)
    public void playCustomSoundEffect(final SoundEffectParam param, final MsiContext msiContext) {
        // The pool and its load listener are built once; the lock keeps concurrent first calls
        // from creating two pools.
        synchronized (this) {
            if (soundPool == null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .build();
                // At most one stream plays at a time.
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setMaxStreams(1)
                        .build();
                soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
            }
        }

        // Type "resource" reads filePath from the app's assets; any other type treats it as a URI
        // for the file provider to resolve.
        if ("resource".equals(param.type)) {
            String filePath = param.filePath;
            AssetManager assetManager = ApiPortalGlobalEnv.context.getAssets();
            try {
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(filePath);
                int soundId = soundPool.load(assetFileDescriptor, 1);
                // The descriptor is closed as soon as load has returned the sound ID.
                assetFileDescriptor.close();
                pendingContexts.put(soundId, msiContext);
            } catch (IOException e) {
                msiContext.onError(400, "asset file not found",
                        MSIError.createLevel2Error(20004));
            }
        } else {
            String uri = param.filePath;
            String filePath = msiContext.getFileProvider().getRealPath(uri);
            // A URI that cannot be resolved and a path missing on disk are reported with different
            // codes before anything is loaded.
            if (TextUtils.isEmpty(filePath)) {
                msiContext.onError(400, "filePath is error",
                        MSIError.createLevel2Error(20001));
                return;
            }
            if (!new File(filePath).exists()) {
                msiContext.onError(400, "filePath is not exists",
                        MSIError.createLevel2Error(20002));
                return;
            }
            int soundId = soundPool.load(filePath, 1);
            pendingContexts.put(soundId, msiContext);
        }
    }

    @MsiApiMethod(name = "playSystemSoundEffect", request = SystemSoundEffectParam.class)
    public void playSystemSoundEffect(final SystemSoundEffectParam param, final MsiContext msiContext) {
        if (toneGenerator == null) {
            try {
                // Built on the system stream at full volume. If construction throws, the field
                // stays null so the next call tries again.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
            } catch (Exception e) {
                toneGenerator = null;
                msiContext.onError(500,
                        new StringBuilder("system error: ").append(e).toString(),
                        MSIError.createLevel1Error(10001));
                return;
            }
        }
        // param.soundId is passed as the tone type; startTone returning false is reported as an
        // invalid ID.
        boolean isSuccess = toneGenerator.startTone(param.soundId);
        if (isSuccess) {
            msiContext.onSuccess(null);
        } else {
            msiContext.onError(500, "soundId is invalid", MSIError.createLevel1Error(10002));
        }
    }

    @MsiApiMethod(name = "releaseCustomSoundEffect", request = ReleaseSoundEffectParam.class)
    public void releaseCustomSoundEffect(final ReleaseSoundEffectParam param, final MsiContext msiContext) {
        if (soundPool != null) {
            // Success is reported even when no pool exists yet or the ID was never loaded.
            soundPool.unload(param.soundId);
        }
        msiContext.onSuccess(null);
    }

}
