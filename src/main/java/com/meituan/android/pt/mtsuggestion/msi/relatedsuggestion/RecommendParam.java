/*
 * Carries the scene name and extra data, and flattens them into the map handed to the suggestion
 * loader.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion;

import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;
import java.util.Map;

@MsiSupport
public class RecommendParam {
    public String scene;
    public Map<String, Object> extraInfo;

    public HashMap<String,Object> toHashMap(){
        HashMap<String,Object> result = new HashMap<>();
        if (extraInfo != null) {
            result.putAll(extraInfo);
            result.put("extraInfo", extraInfo);
        }
        // Put last so it overrides any scene key copied from extraInfo, e.g. extraInfo {scene: x}
        // with scene y gives scene y; with extraInfo null the map holds only scene.
        result.put("scene", scene);
        return result;
    }
}
