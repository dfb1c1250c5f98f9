/*
 * Sends a device persona config upload asynchronously and only logs the outcome, so callers never
 * learn whether it succeeded.
 */
package com.sankuai.meituan.video.persona.network;

import android.util.Log;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

public class PersonaNetworkUtil {
    public static void uploadPersonaConfig(VideoPersonaConfigUploadRequestBean requestBean) {
        // Building or enqueueing the call can throw; the exception is swallowed so that the
        // calling task still goes on to finishTask.
        try {
            VideoPersonaRequest request = VideoPersonaRetrofit.getInstance().retrofit.create(VideoPersonaRequest.class);
            Call<VideoPersonaResponseBean> call = request.postPersonaConfigUpload(requestBean);
            // enqueue returns at once, so the calling task does not wait for the server's reply.
            call.enqueue(new Callback<VideoPersonaResponseBean>() {
                @Override
                public void onResponse(Call<VideoPersonaResponseBean> call, Response<VideoPersonaResponseBean> response) {
                    Log.d("PersonaServiceUtil", "onResponse: " + response);
                }
                @Override
                public void onFailure(Call<VideoPersonaResponseBean> call, Throwable t) {
                    Log.d("PersonaServiceUtil", "onFailure: " + t.toString());
                }
            });
        } catch (Exception ignored) {
            Log.d("PersonaServiceUtil", "postPersonaUpload: ");
        }
    }
}
