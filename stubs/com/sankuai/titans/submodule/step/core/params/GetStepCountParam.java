// Stands in for the web container's step submodule: step count request (scene token).
package com.sankuai.titans.submodule.step.core.params;

public class GetStepCountParam {
    public final String sceneToken;

    public GetStepCountParam(String sceneToken) {
        this.sceneToken = sceneToken;
    }
}
