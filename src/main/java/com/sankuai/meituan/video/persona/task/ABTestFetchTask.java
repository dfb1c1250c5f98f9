/*
 * Reads the device persona AB test strategy and turns its "source" parameter into the AB center's
 * enabled switch and source, which PersonaFetchTask relies on.
 */
package com.sankuai.meituan.video.persona.task;

import android.content.Context;

import com.sankuai.meituan.abtestv2.ABTestV2Factory;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyExtraBean;
import com.sankuai.meituan.video.persona.PersonaABTestCenter;
import com.sankuai.meituan.video.persona.PersonaManager;
import com.sankuai.meituan.video.persona.PersonaRemoteConfig;

import java.util.Objects;

public class ABTestFetchTask extends BaseTask {
    public ABTestFetchTask(PersonaManager manager) {
        super( manager );
    }

    @Override
    public final void execute() {
        // When remote config left AB testing off, the center keeps its prior values, which are
        // false and null on a fresh instance.
        if (!PersonaRemoteConfig.abTestEnabled) {
            finishTask();
            return;
        }
        PersonaABTestCenter center = PersonaABTestCenter.getInstance();
        Context context = PersonaManager.getInstance().context;
        Objects.requireNonNull(center);
        // Without a context nothing is changed, but the chain still advances below.
        if (context != null) {
            ABTestStrategy abTestStrategy = ABTestV2Factory.getInstance( context ).getDetailStrategy("ab_arena_player_device_persona_hwconfig_abtest");
            if (abTestStrategy == null) {
                center.enabled = false;
            } else if (abTestStrategy.params == null) {
                center.enabled = false;
            } else if (abTestStrategy.params.containsKey( "source" )) {
                ABTestStrategyExtraBean extraBean = abTestStrategy.params.get( "source" );
                // Only a parameter of type 1 holding a String is used; any other type or value
                // leaves enabled as it was.
                if (extraBean != null && extraBean.paramType == 1) {
                    Object value = extraBean.paramValue;
                    if (value instanceof String) {
                        center.enabled = true;
                        // Example: "ks" sets enabled and source "ks", and "mt" does the same with
                        // "mt"; any other string, such as "x", leaves the center disabled with its
                        // source untouched.
                        if ("ks".equals( value )) {
                            center.source = "ks";
                        } else if ("mt".equals( extraBean.paramValue )) {
                            center.source = "mt";
                        } else {
                            center.enabled = false;
                        }
                    }
                }
            } else {
                center.enabled = false;
            }
        }
        finishTask();
    }
}
