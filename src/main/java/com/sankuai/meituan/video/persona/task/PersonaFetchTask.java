/*
 * Asks the persona service for this device's hardware decode model, using the source chosen by the
 * AB test, and stores a valid result in PersonaConfig. The chain advances only from the network
 * callbacks, so the next step waits for the reply.
 */
package com.sankuai.meituan.video.persona.task;

import android.os.Build;
import android.util.Log;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.video.persona.GsonUtil;
import com.sankuai.meituan.video.persona.ParamUtil;
import com.sankuai.meituan.video.persona.PersonaABTestCenter;
import com.sankuai.meituan.video.persona.PersonaConfig;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigFetchRequestBean;
import com.sankuai.meituan.video.persona.network.VideoPersonaRequest;
import com.sankuai.meituan.video.persona.network.VideoPersonaResponseBean;
import com.sankuai.meituan.video.persona.network.VideoPersonaRetrofit;

public class PersonaFetchTask extends BaseTask {
    public PersonaFetchTask(PersonaManager manager) {
        super( manager);
    }

    @Override
    public final void execute() {
        // With the AB test off or never fetched, no request is sent and PersonaConfig keeps no
        // model, so the callbacks report fake data.
        if (!PersonaABTestCenter.getInstance().enabled) {
            finishTask();
            return;
        }
        VideoPersonaConfigFetchRequestBean requestBean = new VideoPersonaConfigFetchRequestBean("vod",PersonaABTestCenter.getInstance().source, ParamUtil.getSocName(PersonaManager.getInstance().context), Build.MODEL,"");
        Callback<VideoPersonaResponseBean> callback = new Callback<VideoPersonaResponseBean>() {
            @Override
            public void onResponse(Call<VideoPersonaResponseBean> call, Response<VideoPersonaResponseBean> response) {
                Log.d("TAG", "onResponse: " + response);
                try {
                    // A null body or any missing level throws and lands in the catch; the model is
                    // kept only when both it and its config are non-null.
                    PersonaConfigHWDecodeModel model = GsonUtil.gson.fromJson(response.body().data.deviceInfo.data, PersonaConfigHWDecodeModel.class);
                    if (model != null && model.config != null) {
                        PersonaConfig.getInstance().hwDecodeModel = model;
                    }
                } catch (Exception e) {
                    Log.d("PersonaFetchTask", "onResponse: error cause by " + e.toString());
                } finally {
                    // Running this in finally makes the chain advance whether parsing succeeded or
                    // not.
                    finishTask();
                }
            }
            @Override
            public void onFailure(Call<VideoPersonaResponseBean> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.toString());
                // A network failure also advances the chain, leaving any earlier model in place.
                finishTask();
            }
        };
        // Creating or enqueueing the call can throw; the exception is only logged here.
        try {
            VideoPersonaRequest request = VideoPersonaRetrofit.getInstance().retrofit.create(VideoPersonaRequest.class);
            Call<VideoPersonaResponseBean> call = request.getPersonaConfig(requestBean);
            call.enqueue(callback);
        } catch (Exception e) {
            Log.d("PersonaServiceUtil", "postPersonaFetch: ");
        }
    }
}
