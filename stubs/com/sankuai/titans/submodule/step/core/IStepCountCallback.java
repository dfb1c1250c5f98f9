// Stands in for the web container's step submodule: step count result.
package com.sankuai.titans.submodule.step.core;

public interface IStepCountCallback {
    void onFail(int errorCode, String errorMessage);

    void onSuccess(int step);
}
