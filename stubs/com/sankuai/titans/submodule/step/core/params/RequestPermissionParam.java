// Stands in for the web container's step submodule: permission request (ask the person or only check; scene token).
package com.sankuai.titans.submodule.step.core.params;

public class RequestPermissionParam {
    public final boolean request;
    public final String sceneToken;

    public RequestPermissionParam(boolean request, String sceneToken) {
        this.request = request;
        this.sceneToken = sceneToken;
    }
}
