/*
 * Registers for the persona remote config and copies its three switches into PersonaRemoteConfig
 * before the upload and AB test tasks read them.
 */
package com.sankuai.meituan.video.persona.task;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.PersonaRemoteConfig;

import org.json.JSONObject;

public class RemoteConfigUpdateTask extends BaseTask {
    public RemoteConfigUpdateTask(PersonaManager manager) {
        super( manager );
    }

    @Override
    public final void execute() {
        Horn.register("MTVOD_DEVICE_PERSONA", new HornCallback() {
            @Override
            public void onChanged(boolean ishit, String response) {
                // Only a hit whose response parses as JSON advances the chain; otherwise
                // finishTask is not called from this callback.
                if(ishit){
                    try{
                        JSONObject jsonObject=new JSONObject(response);
                        // Each missing key keeps the current value; for example,
                        // {"mt_enable_add":true} turns on the MT upload and leaves the other two
                        // switches unchanged.
                        PersonaRemoteConfig.ksUploadEnabled = jsonObject.optBoolean("ks_enable_add", PersonaRemoteConfig.ksUploadEnabled);
                        PersonaRemoteConfig.mtUploadEnabled = jsonObject.optBoolean("mt_enable_add", PersonaRemoteConfig.mtUploadEnabled);
                        PersonaRemoteConfig.abTestEnabled = jsonObject.optBoolean("abtest_enable", PersonaRemoteConfig.abTestEnabled);
                        finishTask();
                    }catch (Exception e){
                    }
                }
            }
        });
    }
}
