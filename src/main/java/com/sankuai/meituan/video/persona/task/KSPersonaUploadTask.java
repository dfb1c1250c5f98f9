/*
 * Reads the hardware decode settings that another player SDK cached in shared preferences and
 * uploads them, tagged "ks", together with the SoC name and device model. The stored map holds,
 * for each SDK name, a JSON string. That string's "config" object carries the vod or live codec
 * setting, itself encoded as JSON again.
 */
package com.sankuai.meituan.video.persona.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.meituan.video.persona.GsonUtil;
import com.sankuai.meituan.video.persona.ParamUtil;
import com.sankuai.meituan.video.persona.PersonaConfigHWDecodeModel;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.PersonaRemoteConfig;
import com.sankuai.meituan.video.persona.network.PersonaNetworkUtil;
import com.sankuai.meituan.video.persona.network.VideoPersonaConfigUploadRequestBean;

import java.util.Objects;

import org.json.JSONObject;

public class KSPersonaUploadTask extends BaseTask {

    //ksplayer 的配置sp xml
    private static final String XML_SHIPIN_AZEROTH = "azeroth.xml";

    //获取config的key
    private static final String KEY_SDK_CONFIG_MAP = "KEY_SDK_CONFIG_MAP";

    //ksplayer jar的sdkConfigName
    private static final String TAG_SDK_NAME_PLAYER = "ksvodplayer";
    private static final String TAG_SDK_NAME_LIVE = "ksliveplayer";

    //ksplayer vod的硬件key
    private static final String KEY_PLAYER_CODE_CONFIG = "vodHWCodecConfig";
    private static final String KEY_LIVE_PLAYER_CODE_CONFIG = "benchmarkHwConfig";


    public KSPersonaUploadTask(PersonaManager manager) {
        super( manager);
    }

    @Override
    public final void execute() {
        if(!PersonaRemoteConfig.ksUploadEnabled) {
            finishTask();
            return;
        }
        Context context = PersonaManager.getInstance().context;
        // A null context or any parse failure throws inside the try and is swallowed, so
        // finishTask below still runs once.
        try {
            SharedPreferences sp = context.getSharedPreferences(XML_SHIPIN_AZEROTH, Context.MODE_PRIVATE);
            String jsonString = sp.getString(KEY_SDK_CONFIG_MAP, "");
            if (TextUtils.isEmpty(jsonString)) {
                finishTask();
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString gives "" for a missing SDK entry, and parsing "" throws, so both SDK
            // entries must exist.
            JSONObject playerJson = new JSONObject(jsonObject.optString(TAG_SDK_NAME_PLAYER));
            JSONObject playerConfig = playerJson.optJSONObject( "config" );
            // requireNonNull throws when an entry lacks a "config" object, which ends the task
            // without an upload.
            String codecConfig = Objects.requireNonNull(playerConfig).optString(KEY_PLAYER_CODE_CONFIG, "");
            JSONObject liveJson = new JSONObject(jsonObject.optString(TAG_SDK_NAME_LIVE) );
            JSONObject liveConfig = liveJson.optJSONObject( "config" );
            String liveCodecConfig = Objects.requireNonNull(liveConfig).optString(KEY_LIVE_PLAYER_CODE_CONFIG, "");
            // Gson returns null for an empty setting string, so a missing key yields a model with
            // a null part rather than an error.
            PersonaConfigHWDecodeModel.VodHwPlayerConfig vodHwconfig = GsonUtil.gson.fromJson(codecConfig, PersonaConfigHWDecodeModel.VodHwPlayerConfig.class);
            PersonaConfigHWDecodeModel.LiveHwPlayerConfig liveConfigHWDecodeModel = GsonUtil.gson.fromJson(liveCodecConfig, PersonaConfigHWDecodeModel.LiveHwPlayerConfig.class);
            PersonaConfigHWDecodeModel model = new PersonaConfigHWDecodeModel(vodHwconfig,liveConfigHWDecodeModel);
            String config = GsonUtil.gson.toJson(model);
            // The upload is only enqueued; the chain moves on without waiting for the reply.
            VideoPersonaConfigUploadRequestBean requestBean = new VideoPersonaConfigUploadRequestBean( "vod","ks", ParamUtil.getSocName(context), Build.MODEL,config);
            PersonaNetworkUtil.uploadPersonaConfig(requestBean);
        }catch (Exception e) {
        }
        finishTask();
    }
}
