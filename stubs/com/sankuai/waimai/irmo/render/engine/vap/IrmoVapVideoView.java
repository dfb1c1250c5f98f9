// Stands in for the effects SDK's VAP (alpha video) player view, a renderer: holds its config and state, decodes nothing, so each play reports failure.
package com.sankuai.waimai.irmo.render.engine.vap;

import android.content.Context;
import android.widget.FrameLayout;

import com.sankuai.waimai.irmo.mach.VolumeControlUtil;
import com.sankuai.waimai.irmo.mach.vap.VapAnimConfig;
import com.sankuai.waimai.irmo.mach.vap.VapAnimLoadManager;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.engine.WMIrmoEffectPlaySuccessBlock;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;

import java.io.File;

public class IrmoVapVideoView extends FrameLayout {
    public EventCallback eventCallback;
    public VapAnimConfig animConfig;
    public WMIrmoEffectPlaySuccessBlock playSuccessBlock;
    public VapAnimLoadManager loadManager;
    public IrmoResDownloader.IDownloadListener downloadListener;
    public VolumeControlUtil volumeControlUtil;
    public boolean isPreloaded;
    public boolean starting;
    public boolean playing;
    public float volume = 1f;

    public IrmoVapVideoView(Context context) {
        super(context);
    }

    public void setStarting(boolean starting) {
        this.starting = starting;
    }

    public void resetPlayState() {
        playing = false;
    }

    public void playPreloadedResource() {
        reportResult(false);
    }

    public void stopPlay() {
        playing = false;
        starting = false;
    }

    public void onDownloadSuccess(File file) {
        if (downloadListener != null) {
            downloadListener.onDownloadSuccess(file);
        }
        reportResult(false);
    }

    public void onDownloadFailed() {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
        reportResult(false);
    }

    private void reportResult(boolean success) {
        if (playSuccessBlock != null) {
            playSuccessBlock.onPlayResult(animConfig != null ? animConfig.layerInfo : null, success);
        }
        if (!success && eventCallback != null) {
            eventCallback.onEvent(EventCallback.EventName.effect_failed, null);
        }
    }

    public void setDownloadListener(IrmoResDownloader.IDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setPlaySuccessBlock(WMIrmoEffectPlaySuccessBlock playSuccessBlock) {
        this.playSuccessBlock = playSuccessBlock;
    }

    public void setVolumeControlUtil(VolumeControlUtil volumeControlUtil) {
        this.volumeControlUtil = volumeControlUtil;
    }

    public void setVolume(float left, float right) {
        this.volume = left;
    }

    public void onActivityPaused() {
    }

    public void onActivityResumed() {
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
    }

    public void stop() {
        stopPlay();
    }

    public void release() {
        stopPlay();
        loadManager = null;
    }
}
