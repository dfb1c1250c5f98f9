/*
 * Wraps an IrmoVapVideoView in a full-size child layout and drives its playback. The caller first
 * hands over a callback and VapAnimConfig through setPlayConfig, then calls startPlay, which
 * chooses between playing a local file that exists on disk and loading from the config's url. If
 * neither source is usable, or no config was set, startPlay reports failure through the view's
 * playSuccessBlock. Volume changes from VolumeControlUtil come back through setVolume.
 */
package com.sankuai.waimai.irmo.render.engine.vap;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sankuai.waimai.irmo.mach.VideoBaseConfig;
import com.sankuai.waimai.irmo.mach.VolumeControlUtil;
import com.sankuai.waimai.irmo.mach.vap.VapAnimConfig;
import com.sankuai.waimai.irmo.mach.vap.VapAnimLoadManager;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.engine.WMIrmoEffectPlaySuccessBlock;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;
import com.sankuai.waimai.irmo.render.mrn.WrapMachViewGroup;
import com.sankuai.waimai.irmo.utils.IrmoLog;

import java.io.File;
import java.lang.ref.WeakReference;

public class IrmoVapVideoViewGroup extends WrapMachViewGroup implements VolumeControlUtil.VolumeSetter {

    /**
     * VapVideoView
     */
    public IrmoVapVideoView videoView;

    /**
     * The group passes itself as both arguments of VolumeControlUtil, one of them as the
     * VolumeSetter it implements, so volume updates land in setVolume below.
     */
    public IrmoVapVideoViewGroup(Context context, boolean cancelRender) {
        super(context, cancelRender);
        videoView = new IrmoVapVideoView(context);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        this.addView(videoView);
        VolumeControlUtil volumeControlUtil = new VolumeControlUtil(this, this);
        videoView.setVolumeControlUtil(volumeControlUtil);
    }

    /**
     * Must run before startPlay; otherwise animConfig stays null and startPlay reports failure
     * with a null layer.
     */
    public final void setPlayConfig(EventCallback eventCallBack, @NonNull VapAnimConfig config) {
        videoView.eventCallback = eventCallBack;
        videoView.animConfig = config;
        videoView.setStarting(false);
    }

    public final void startPlay() {
        VideoBaseConfig config = videoView.animConfig;
        if (config == null) {
            videoView.playSuccessBlock.onPlayResult(null, false);
            return;
        }
        // Play the preloaded file if it exists, otherwise load the animation from its url
        if (!TextUtils.isEmpty(videoView.animConfig.localPath) && new File(videoView.animConfig.localPath).exists()) {
            // isPreloaded is set before resetPlayState in both branches, so the reset and the
            // later playback see which source is in use.
            videoView.isPreloaded = true;
            videoView.resetPlayState();
            IrmoLog.log("IrmoVapVideoView_Irmo startPlay() \u4f7f\u7528\u9884\u52a0\u8f7d\u8d44\u6e90\u64ad\u653e");
            videoView.playPreloadedResource();
        } else if (!TextUtils.isEmpty(videoView.animConfig.url)) {
            videoView.isPreloaded = false;
            videoView.resetPlayState();
            String url = videoView.animConfig.url;
            // The manager is built once with the first url and reused; later calls pass the
            // current url to load instead.
            if (videoView.loadManager == null) {
                videoView.loadManager = new VapAnimLoadManager(url);
            }
            VapAnimLoadManager loadManager = videoView.loadManager;
            // The view is held weakly, so the load manager does not keep it alive. It is rebound
            // on every start.
            loadManager.callbackRef = new WeakReference<>(videoView);
            videoView.loadManager.load(url);
        } else {
            // Neither an existing local file nor a url is set, so playback stops and failure is
            // reported with the config's layer info.
            videoView.stopPlay();
            WMIrmoEffectPlaySuccessBlock playSuccessBlock = videoView.playSuccessBlock;
            VideoBaseConfig currentConfig = videoView.animConfig;
            playSuccessBlock.onPlayResult(currentConfig != null ? currentConfig.layerInfo : null, false);
        }
    }

    public void setDownloadListener(IrmoResDownloader.IDownloadListener listener) {
        if (videoView != null) {
            videoView.setDownloadListener(listener);
        }
    }

    public void setPlaySuccessBlock(WMIrmoEffectPlaySuccessBlock playSuccessBlock) {
        if (videoView != null) {
            videoView.setPlaySuccessBlock(playSuccessBlock);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (videoView != null) {
            // The same volume goes to both the left and right channels.
            videoView.setVolume(volume, volume);
        }
    }
}
