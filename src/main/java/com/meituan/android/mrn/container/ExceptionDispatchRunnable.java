/*
 * Decides, when run, how a JS error reported for a scene delegate is handled. If the root
 * container is missing or already has children, a bundle on the exception-dispatch whitelist first
 * offers the error to another nested scene of the same MRN instance and container; otherwise, or
 * when no scene takes it, RUNTIME_JS_ERROR goes to the delegate's onError. If the container is
 * still empty, the page is reloaded once, and a later error in that state reports RENDER_ERROR.
 * The whiteScenes set is handed to each candidate's handleException, so a scene already in it is
 * skipped by this loop.
 */
package com.meituan.android.mrn.container;

import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReadableArray;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.config.horn.MRNLightEngineConfig;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.android.mrn.utils.MRNSceneUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ExceptionDispatchRunnable implements Runnable {
    public final MRNSceneCompatDelegate delegate;
    public final String errorMessage;
    public final Set whiteScenes;
    public final ReadableArray errorParams;

    public ExceptionDispatchRunnable(MRNSceneCompatDelegate delegate, String errorMessage, Set whiteScenes, ReadableArray errorParams) {
        this.delegate = delegate;
        this.errorMessage = errorMessage;
        this.whiteScenes = whiteScenes;
        this.errorParams = errorParams;
    }

    @Override
    public final void run() {
        MRNErrorType finalErrorType = MRNErrorType.RUNTIME_JS_ERROR;
        // 根视图为空或已有内容时尝试分发异常，尚未渲染内容时先重载一次
        ViewGroup rootView = delegate.rootViewContainer;
        if (rootView == null || rootView.getChildCount() > 0) {
            boolean enableMRNExceptionDispatch = MRNCommonConfig.instance.isExceptionDispatchWhiteList(delegate.getBundleName());
            LoganUtil.log("MRNSceneCompatDelegate", "handleException(ReactRootView hasRenderSuccess) enableMRNExceptionDispatch:" + enableMRNExceptionDispatch + ", error " + errorMessage);
            if (enableMRNExceptionDispatch) {
                // The current scene joins the set before the search, so the loop below never
                // offers the error back to the scene that raised it.
                whiteScenes.add(delegate.getScene());
                boolean handled = false;
                MRNInstance instance = delegate.mrnInstance;
                if (instance != null && whiteScenes != null && whiteScenes.size() != 0) {
                    // 交给同一容器内其他能处理异常的嵌套场景
                    Iterator iterator = ((HashSet) instance.getScenes()).iterator();
                    while (iterator.hasNext()) {
                        IMRNScene scene = (IMRNScene) iterator.next();
                        // A candidate must be outside the set, be a nested scene, share a
                        // container with the first scene the set's iterator yields, and accept the
                        // error; the first scene meeting all four ends the search.
                        if (!whiteScenes.contains(scene) && scene instanceof IMRNNestedScene
                                && MRNSceneUtils.isSameContainer((IMRNScene) whiteScenes.iterator().next(), scene)
                                && ((IMRNNestedScene) scene).handleException(whiteScenes, errorMessage, errorParams)) {
                            FLog.i("MRNErrorUtil", "dispatchFatalErrorToOtherScene scene:" + scene.getMainComponentName()
                                    + ", rootTag:" + scene.getReactRootView().getRootViewTag()
                                    + ", handleExceptionWhiteSceneListSize:" + whiteScenes.size());
                            handled = true;
                            break;
                        }
                    }
                }
                // Reached when the instance is null or no nested scene accepted the error, so the
                // error is reported on this page instead.
                if (!handled) {
                    delegate.onError(finalErrorType);
                }
            } else {
                delegate.onError(finalErrorType);
            }
        } else {
            // The hasReloaded flag on the delegate allows one reload; a second error while the
            // container is still empty takes the else branch and reports RENDER_ERROR.
            if (!delegate.hasReloaded) {
                delegate.hasReloaded = true;
                MRNPageMonitor monitor = delegate.pageMonitor;
                if (monitor != null) {
                    // Code 5000 and a retry view step are recorded before the reload, and only
                    // when a page monitor exists.
                    monitor.recordCode(5000);
                    monitor.recordViewStep(MRNPageMonitor.MRNViewStepCode.MRNViewStepCodeRetry);
                }
                // The error message and the delegate's downgrade key go to the light-engine config
                // check before reloading.
                MRNLightEngineConfig.getInstance().checkDowngradeFields(errorMessage, delegate.downgradeKey);
                delegate.reload(true, true);
            } else {
                LoganUtil.log("MRNSceneCompatDelegate", "handleException(reloaded once) error " + errorMessage);
                delegate.onError(MRNErrorType.RENDER_ERROR);
            }
        }
    }
}
