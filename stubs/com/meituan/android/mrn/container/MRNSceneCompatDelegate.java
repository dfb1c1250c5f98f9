// Stand-in for MRN's container delegate. It resolves the page's bundle and component from its MRN URI, keeps the
// page's instance in MRN's pool and forwards the container lifecycle; no JS engine runs here (engines are not rebuilt),
// so loading a page reports it as not renderable (the scene shows its error view) instead of crashing the host.
package com.meituan.android.mrn.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.config.MRNErrorType;
import com.meituan.android.mrn.containerplugin.stage.IContainerLifeCycleStage;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.router.MRNURL;

import java.util.HashMap;
import java.util.Map;

public class MRNSceneCompatDelegate {
    /** Heard when the page's React instance manager is ready. */
    public interface MRNSceneEventCallback {
        void onReactInstanceManagerReady(ReactInstanceManager instanceManager);
    }

    /** Heard when the page's root view is shown. */
    public interface MRNViewCallback {
        void onViewShown(ReactRootView rootView);
    }

    /** The load state of a page: whether a refresh is under way. */
    public static class LoadHelper {
        public boolean refreshing;

        public void setRefreshing(boolean refreshing) {
            this.refreshing = refreshing;
        }

        public void reset() {
            refreshing = false;
        }
    }

    public final Activity activity;
    public final IMRNScene scene;
    public final MRNContainerType containerType;
    public final LoadHelper loadHelper = new LoadHelper();
    public MRNURL mrnUrl;
    public MRNInstance mrnInstance;
    public MRNSceneEventCallback sceneEventCallback;
    public MRNViewCallback viewCallback;
    public MRNContainerLifeCycleConfig lifeCycleConfig;
    public MRNPageMonitor pageMonitor = new MRNPageMonitor();
    public ViewGroup rootViewContainer;
    public boolean mIsBundleLoaded;
    public boolean hasReloaded;
    public int downgradeKey;
    public int errorCode;
    public String lifeState = "created";
    public String originalUri;
    public String originalFragment;
    public ReactRootView rootView;
    public boolean loading;

    public MRNSceneCompatDelegate(Activity activity, IMRNScene scene, MRNContainerType containerType) {
        this.activity = activity;
        this.scene = scene;
        this.containerType = containerType;
    }

    public MRNURL getMrnUrl() {
        return mrnUrl;
    }

    public MRNURL getMRNURL() {
        return mrnUrl;
    }

    public IMRNScene getScene() {
        return scene;
    }

    public String getBundleName() {
        return mrnUrl != null ? mrnUrl.bundleName : null;
    }

    public String getComponentName() {
        return mrnUrl != null ? mrnUrl.component : null;
    }

    public String getJSModuleName() {
        return getComponentName();
    }

    public String getSceneName() {
        return getBundleName() + "_" + getComponentName();
    }

    /** The React root tag of the page's root view; -1 before it has one. */
    public int getRootTag() {
        ReactRootView rootView = scene != null ? scene.getReactRootView() : null;
        return rootView != null ? rootView.getRootViewTag() : -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getTags() {
        Map<String, Object> tags = new HashMap<>();
        tags.put("bundle_name", getBundleName());
        tags.put("component_name", getComponentName());
        tags.put("container_type", containerType.getTypeName());
        return tags;
    }

    /** The page's launch options, as the JS side would get them as initial properties. */
    public Bundle getInitialProperties(boolean copy) {
        Bundle options = scene != null ? scene.getLaunchOptions() : null;
        return options == null ? null : copy ? new Bundle(options) : options;
    }

    /** The container exists: the page's instance is taken from the pool (or made) and the page loaded. */
    public void onCreateContainer(IContainerLifeCycleStage.IContainerCreateStage.CreateContainerParams params) {
        params.url = mrnUrl;
        if (scene != null) {
            rootViewContainer = scene.getReactRootView();
        }
        loadInstance(false, false);
    }

    public void loadInstance(boolean forceUpdate, boolean fromRetry) {
        String bundleName = getBundleName();
        if (bundleName == null) {
            onError(MRNErrorType.RENDER_ERROR);
            return;
        }
        MRNInstance instance = null;
        for (MRNInstance each : MRNInstanceManager.getInstance().getInstances()) {
            if (bundleName.equals(each.bundleName)) {
                instance = each;
                break;
            }
        }
        if (instance == null) {
            instance = new MRNInstance();
            instance.bundleName = bundleName;
            MRNInstanceManager.getInstance().getInstances().add(instance);
        }
        instance.componentName = getComponentName();
        instance.getScenes().add(scene);
        mrnInstance = instance;
        if (scene != null) {
            scene.showLoadingView();
        }
        // No engine runs the bundle, so its component never registers: the page cannot render.
        mIsBundleLoaded = instance.hasComponent(getComponentName());
        if (!mIsBundleLoaded) {
            FLog.i("MRNSceneCompatDelegate", "no JS engine for " + bundleName + ", page not renderable");
            onError(MRNErrorType.RENDER_ERROR);
        }
    }

    /** The page's ids for container lifecycle events: the scene's hash is the scene id, the activity's the page id. */
    public MRNContainerLifecycleParams getLifecycleParams() {
        MRNContainerLifecycleParams params = new MRNContainerLifecycleParams();
        params.pageId = activity != null ? activity.hashCode() : -1;
        params.sceneId = scene != null ? scene.hashCode() : -1;
        params.bundleName = getBundleName();
        params.enterUri = mrnUrl != null && mrnUrl.uri != null ? mrnUrl.uri.toString() : null;
        return params;
    }

    public MRNContainerLifecycleParams getContainerLifecycleParams() {
        return getLifecycleParams();
    }

    public String getBusinessPackageName() {
        return getBundleName();
    }

    public void fetchBusinessPackage(String bundleName, boolean forceUpdate) {
        loadInstance(forceUpdate, false);
    }

    public String getMainComponentName() {
        return getComponentName();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void onFetchBundleReady(com.meituan.android.mrn.engine.MRNBundle bundle, int source) {
        if (mrnInstance != null) {
            mrnInstance.bundle = bundle;
        }
    }

    public void onFetchInstanceReady(MRNInstance instance) {
        mrnInstance = instance;
    }

    public void onFetchContextReady(com.facebook.react.bridge.ReactContext context) {
        if (mrnInstance != null) {
            mrnInstance.reactContext = context;
        }
    }

    /** No JS engine runs the component: the page cannot render. */
    public void startReactApplication() {
        onError(MRNErrorType.RENDER_ERROR);
    }

    public void startApplication(com.meituan.android.mrn.engine.MRNBundle bundle) {
        onFetchBundleReady(bundle, 0);
        startReactApplication();
    }

    /** Gray (trial) pages carry no label here. */
    public void showGrayLabel(Activity activity) {
    }

    public void onError(MRNErrorType type) {
        errorCode = type.code;
        pageMonitor.recordCode(type.code);
        pageMonitor.recordViewStep(MRNPageMonitor.MRNViewStepCode.MRNViewStepCodeError);
        if (scene != null) {
            scene.showErrorView();
        }
    }

    public void retry() {
        loadHelper.reset();
        reload(false, true);
    }

    public void reload(boolean forceUpdate, boolean fromRetry) {
        unmountReactApplication();
        resetInstance();
        loadInstance(forceUpdate, fromRetry);
    }

    public void resetInstance() {
        if (mrnInstance != null) {
            mrnInstance.getScenes().remove(scene);
        }
        mrnInstance = null;
        mIsBundleLoaded = false;
    }

    public void unmountReactApplication() {
        ReactRootView rootView = scene != null ? scene.getReactRootView() : null;
        if (rootView != null && rootView.getReactInstanceManager() != null) {
            rootView.unmountReactApplication();
        }
    }

    public void emitViewEvent(String eventName) {
        MRNInstanceManager.emitEvent(mrnInstance, eventName, MRNNestedViewUtils.buildArguments(this));
    }

    /** A view of the page was made (0) or updated (1); recorded on the page monitor when monitoring is on. */
    public static void handleViewEvent(MRNSceneCompatDelegate delegate, int tag, boolean enableMonitor, int kind) {
        if (delegate != null && enableMonitor) {
            delegate.pageMonitor.recordCode(kind == 0 ? tag : -tag);
        }
    }

    public void onActivityCreated() {
        lifeState = "activityCreated";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged() {
    }

    public void onHiddenChanged(boolean resumed, boolean hidden) {
        lifeState = hidden ? "hidden" : resumed ? "resumed" : lifeState;
    }

    public void onResume() {
        lifeState = "resumed";
    }

    public void onPause() {
        lifeState = "paused";
    }

    public void onStop() {
        lifeState = "stopped";
    }

    public void onDestroy() {
        lifeState = "destroyed";
        resetInstance();
    }
}
