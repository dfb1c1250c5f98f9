/*
 * Callbacks for base script execution, canvas readiness and errors.
 */
package com.meituan.android.mtc.view;

//反馈MTCanvas生命周期
public interface MTCanvasLifecycle {

    void onBaseJsExecuted();

    void onCanvasReady();

    void onError(String message);

}
