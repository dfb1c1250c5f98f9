/*
 * Probes this device's hardware decoders for AVC and HEVC and uploads the measured limits, tagged
 * "mt", as both the vod and the live settings.
 */
package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Size;

import com.sankuai.meituan.video.persona.CodecUtil;
import com.sankuai.meituan.video.persona.GsonUtil;
import com.sankuai.meituan.video.persona.ParamUtil;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.PersonaRemoteConfig;
import com.sankuai.meituan.video.persona.network.PersonaNetworkUtil;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigUploadRequestBean;

public class MTPersonaUploadTask extends BaseTask {
    public MTPersonaUploadTask(PersonaManager manager) {
        super( manager);
    }

    @Override
    public final void execute() {
        if(!PersonaRemoteConfig.mtUploadEnabled) {
            finishTask();
            return;
        }
        Context context = PersonaManager.getInstance().context;
        int h264MaxInstance;
        int h265MaxInstance;
        Size avcResolution;
        Size hevcResolution;
        // Any failure while querying codecs skips the upload but still advances the chain.
        try {
            h264MaxInstance = CodecUtil.getMaxInstances(MediaFormat.MIMETYPE_VIDEO_AVC );
            h265MaxInstance = CodecUtil.getMaxInstances(MediaFormat.MIMETYPE_VIDEO_HEVC);
            avcResolution = CodecUtil.getMaxResolution(MediaFormat.MIMETYPE_VIDEO_AVC);
            hevcResolution = CodecUtil.getMaxResolution(MediaFormat.MIMETYPE_VIDEO_HEVC);
        }catch (Exception e) {
            finishTask();
            return;
        }
        PersonaConfigHWDecodeModel.VodHwPlayerConfig vodConfig = new PersonaConfigHWDecodeModel.VodHwPlayerConfig();
        PersonaConfigHWDecodeModel.LiveHwPlayerConfig liveConfig = new PersonaConfigHWDecodeModel.LiveHwPlayerConfig();
        // getMaxInstances gives -1 when no decoder supports the type and 0 below API 23. Example:
        // 16 AVC instances and -1 for HEVC give a count of 16, useVod264Hw 1 and useVod265Hw 0; on
        // an older API both flags are 0.
        vodConfig.vodMaxCnt = Math.max(h265MaxInstance, h264MaxInstance);
        vodConfig.useVod264Hw = (h264MaxInstance>0)?1:0;
        // getMaxResolution returns 0x0 when no decoder reports video capabilities, so the limits
        // are then 0. Otherwise width and height are the upper bounds of the decoder with the
        // largest area.
        vodConfig.heightLimit264Hw = avcResolution.getHeight();
        vodConfig.heightLimit265Hw = hevcResolution.getHeight();
        vodConfig.useVod265Hw = (h265MaxInstance>0)?1:0;
        vodConfig.widthLimit264Hw = avcResolution.getWidth();
        vodConfig.widthLimit265Hw = hevcResolution.getWidth();

        // The live settings reuse the same count and limits, with no separate enable flags.
        liveConfig.hwMaxCnt = Math.max(h265MaxInstance, h264MaxInstance);
        liveConfig.heightLimit264Hw = avcResolution.getHeight();
        liveConfig.heightLimit265Hw = hevcResolution.getHeight();
        liveConfig.widthLimit264Hw = avcResolution.getWidth();
        liveConfig.widthLimit265Hw = hevcResolution.getWidth();
        PersonaConfigHWDecodeModel model = new PersonaConfigHWDecodeModel(vodConfig, liveConfig);
        String config = GsonUtil.gson.toJson(model);
        // The SoC name is empty when it is unknown or unset, and the upload is not awaited.
        VideoPersonaConfigUploadRequestBean requestBean = new VideoPersonaConfigUploadRequestBean("vod", "mt",ParamUtil.getSocName(context), Build.MODEL,config);
        PersonaNetworkUtil.uploadPersonaConfig(requestBean);
        finishTask();
    }
}
