// Stands in for the web container's step submodule: permission check result.
package com.sankuai.titans.submodule.step.core;

public interface IStepPermissionCallback {
    void onFail(int errorCode, String errorMessage);

    void onSuccess();
}
