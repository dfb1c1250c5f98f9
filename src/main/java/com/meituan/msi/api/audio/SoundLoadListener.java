/*
 * Completes a custom sound request once SoundPool finishes loading. It takes the waiting
 * MsiContext out of SoundApi's pendingContexts by sound ID, then either reports a load error or
 * plays the clip and returns its ID.
 */
package com.meituan.msi.api.audio;

import android.media.SoundPool;

import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.ApiLog;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final SoundApi soundApi;

    public SoundLoadListener(SoundApi soundApi) {
        this.soundApi = soundApi;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        // Removing the entry rather than reading it means each load answers its caller once; an
        // unknown ID is only logged.
        MsiContext msiContext = soundApi.pendingContexts.remove(soundId);
        if (msiContext == null) {
            ApiLog.e("音频ID " + soundId + " 对应的msiContext为空");
            return;
        }
        if (status != 0) {
            msiContext.onError("音频加载失败，错误码: " + status,
                    MSIError.createLevel2Error(20003));
            return;
        }
        SoundEffectResponse response = new SoundEffectResponse();
        // Plays once at full volume on both channels, with priority 0, no loop and normal rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
        response.soundId = soundId;
        msiContext.onSuccess(response);
    }
}
