/*
 * Hosts a React Native screen inside an ordinary androidx Fragment, so it can sit among other
 * fragments instead of owning an activity. onCreateView builds a FrameLayout holding an
 * MRNNestedView and an optional loading view, then creates the MRNSceneCompatDelegate that loads
 * the bundle named by the "mrn_arg" Uri argument. Most later lifecycle callbacks forward to that
 * delegate, so it must exist before they run. Pause/resume, hide/show, user-visible hints and
 * root-view attach/detach are turned into onViewEnterForeground/onViewEnterBackground events on
 * the ready instance, gated by lifeState and visible. Permission results and JS exceptions are
 * routed through the helper classes at the end.
 */
package com.meituan.android.mrn.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ViewEventManager;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.android.mrn.config.IMRNLoadingViewProvider;
import com.meituan.android.mrn.config.MRNConfigManager;
import com.meituan.android.mrn.config.MRNStrategyProvider;
import com.meituan.android.mrn.config.horn.MRNPresetBundleHornConfig;
import com.meituan.android.mrn.containerplugin.stage.IContainerLifeCycleStage;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.monitor.MRNBridgeInvokeMonitor;
import com.meituan.android.mrn.privacy.MRNPermissionChecker;
import com.meituan.android.mrn.router.MRNURL;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.android.mrn.utils.CrashReporterUtil;
import com.meituan.android.mrn.utils.IntentUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.techstack.ICIPDynamicContentProtocol;
import com.meituan.metrics.MetricsNameProvider;
import com.meituan.metrics.MetricsTagsProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint({"Registered"})
public class MRNNestedFragment extends Fragment implements DefaultHardwareBackBtnHandler, PermissionAwareActivity, IMRNNestedScene, MetricsNameProvider, MetricsTagsProvider, FFPTags, ICIPDynamicContentProtocol {
    // Static, so one main-looper handler is shared by every instance of this fragment;
    // onDestroyView clears it with a null token.
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Collects events until onReactInstanceManagerReady marks it ready and supplies the root tag
    // and ReactContext.
    public final MRNEventQueue eventQueue = new MRNEventQueue();
    public FrameLayout containerView;
    // Starts as UNINITIALIZED, so the first onResume after creation sends no foreground event;
    // only PAUSED to RESUMED and RESUMED to PAUSED transitions emit events.
    public FragmentLifeState lifeState = FragmentLifeState.UNINITIALIZED;
    public MRNSceneCompatDelegate delegate;
    // Owns the loading and error views; onCreateView wires it up and onDestroyView clears every
    // reference it holds.
    public final MRNViewStateProvider viewStateProvider = new MRNViewStateProvider();
    // Copied into the delegate at the end of onCreateView, so it must be assigned before the view
    // is created to take effect.
    public MRNSceneCompatDelegate.MRNViewCallback viewCallback;
    public MRNNestedView nestedView;
    // Held weakly so a pending permission request does not keep the listener alive; the listener
    // is dropped silently if it is collected before all results arrive.
    public WeakReference<PermissionListener> permissionListener;
    // onAppear/onDisappear事件状态,此状态独立于Fragment生命周期onResume/onPause/setUserVisibleHint等
    public boolean visible;
    @NonNull
    @Override
    public final Map<String, Object> ffpTags() {
        // Returns an empty map while the fragment is hidden; otherwise MRNCanUsePreBundle is true
        // when the preset-bundle config has not disabled pre-bundles for this bundle name.
        Map<String, Object> ffpTags = new HashMap<>();

        if (!isHidden()) {
            ffpTags.put("MRNCanUsePreBundle", !MRNPresetBundleHornConfig.instance.isPreBundleDisabled(getJSBundleName()));
        }

        return ffpTags;
    }

    @Override
    public final String getJSBundleName() {
        // Before onCreateView creates the delegate, or when no "mrn_arg" Uri was given, the name
        // falls back to an empty string.
        if (delegate != null && delegate.getMrnUrl() != null) {
            return delegate.getMrnUrl().bundleName;
        }
        return "";
    }

    @Override
    public final String getMainComponentName() {
        if (delegate != null && delegate.getMrnUrl() != null) {
            return delegate.getMrnUrl().component;
        }
        return "";
    }

    @Override
    public final Map<String, Object> getCdcExtras() {
        return delegate != null ? delegate.getTags() : null;
    }

    // Reads the Uri stored under "mrn_arg" in the arguments; returns null when there are no
    // arguments or that key is absent.
    public final Uri getMrnUri() {
        if (getArguments() == null) {
            return null;
        }
        return getArguments().getParcelable("mrn_arg");
    }

    @Override
    public final View getProgressView() {
        return viewStateProvider.loadingView;
    }

    @Override
    @Deprecated
    public final View getErrorView() {
        return viewStateProvider.errorView;
    }

    @Override
    public final ViewGroup getRootView() {
        // Returns the parent that the fragment container was added to, not containerView itself;
        // null before onCreateView or while the container is detached.
        ViewParent viewParent = containerView != null ? containerView.getParent() : null;
        return viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
    }

    @Override
    public final String getName() {
        return delegate != null ? delegate.getSceneName() : null;
    }

    @Override
    public final Bundle getLaunchOptions() {
        // getMrnUri is null whenever the arguments are null, so in practice null is returned only
        // when the fragment has no arguments.
        if (getArguments() != null || getMrnUri() != null) {
            Bundle launchOptions = new Bundle(12);
            if (getArguments() != null) {
                Set<String> keys = getArguments().keySet();
                for (String key : keys) {
                    Object value = getArguments().get(key);
                    if (value != null) {
                        // Only Integer, Short, Double, Float, Long, String and Boolean values are
                        // copied; integers become ints, the floating and Long values are stored as
                        // doubles, and any other type, including the "mrn_arg" Uri itself, is
                        // skipped.
                        if (value instanceof Integer) {
                            launchOptions.putInt(key, (Integer) value);
                        } else if (value instanceof Double) {
                            launchOptions.putDouble(key, (Double) value);
                        } else if (value instanceof Float) {
                            launchOptions.putDouble(key, (Float) value);
                        } else if (value instanceof Long) {
                            launchOptions.putDouble(key, (Long) value);
                        } else if (value instanceof String) {
                            launchOptions.putString(key, (String) value);
                        } else if (value instanceof Short) {
                            launchOptions.putInt(key, (Short) value);
                        } else if (value instanceof Boolean) {
                            launchOptions.putBoolean(key, (Boolean) value);
                        }
                    }
                }
            }
            // Query parameters are written after the arguments, so a query key overwrites a
            // same-named argument as a string; for example argument count=3L and Uri ?count=5
            // yield count "5".
            Uri uri = getMrnUri();
            if (uri != null && uri.getQueryParameterNames() != null) {
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    launchOptions.putString(key, uri.getQueryParameter(key));
                }
            }
            return launchOptions;
        } else {
            return null;
        }
    }

    @Override
    public final List<ReactPackage> getRegistPackages() {
        ArrayList<ReactPackage> packageList = new ArrayList<>();
        // The variable called bundleName holds the URL's biz field, and it is only used together
        // with entry for the config lookup below.
        String bundleName = getMRNDelegate() != null && getMRNDelegate().getMrnUrl() != null ? getMRNDelegate().getMrnUrl().biz : null;
        String entryName = getMRNDelegate() != null && getMRNDelegate().getMrnUrl() != null ? getMRNDelegate().getMrnUrl().entry : null;
        try {
            // Packages come from two sources in order: the first MRNReactPackageInterface
            // registered under the entry name, then any packages configured for biz plus entry; an
            // empty entry skips both.
            if (!TextUtils.isEmpty(entryName)) {
                if (ServiceLoader.loaded) {
                    LoganUtil.log("[MRNNestedFragment@getRegistPackages]", "ServiceLoader初始化成功,entryName: " + entryName);
                    List<MRNReactPackageInterface> mrnReactPackageInterfaceList = ServiceLoader.getServiceInstances(MRNReactPackageInterface.class, entryName, null);
                    if (mrnReactPackageInterfaceList != null && !mrnReactPackageInterfaceList.isEmpty() && mrnReactPackageInterfaceList.get(0) != null) {
                        packageList.addAll(mrnReactPackageInterfaceList.get(0).getReactPackage());
                    }
                } else {
                    FLog.i("[MRNNestedFragment@getRegistPackages]", "MRNNestedFragment.getRegistPackages: ServiceLoader尚未初始化, entryName: " + entryName);
                }
            } else {
                FLog.i("[MRNNestedFragment@getRegistPackages]", "MRNNestedFragment.getRegistPackages: entryName为空, mDelegate:" + (delegate != null ? "不为空" : "为空"));
            }

            if (!TextUtils.isEmpty(bundleName) && !TextUtils.isEmpty(entryName)) {
                List<ReactPackage> packages = MRNConfigManager.getReactPackagesFor(bundleName, entryName);
                if (packages != null) {
                    packageList.addAll(packages);
                }
            }
        } catch (Exception e) {
            FLog.d("[MRNNestedFragment@getRegistPackages]", "mrn_get_packages", e);
        }

        return packageList;
    }

    @Override
    public final DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler() {
        return MRNNestedFragment.this;
    }

    @Override
    public final ReactRootView getReactRootView() {
        return nestedView;
    }

    @Override
    public final Map<String, Object> getTags(String eventTag) {
        return delegate != null ? delegate.getTags() : null;
    }

    @Override
    public final boolean unmountReactApplicationWhenHidden() {
        return false;
    }

    @Override
    public final long unmountReactApplicationDelayMillisWhenHidden() {
        return 0;
    }

    @Override
    public final void refreshRootView() {
        // When the root view already has rendered children, the JS application is simply re-run in
        // place; otherwise the whole instance is torn down and reloaded.
        if (nestedView != null && nestedView.getChildCount() > 0) {
            FLog.i("MRNNestedFragment", "refreshRootView.runApplication jsModuleName:" + (delegate != null ? delegate.getJSModuleName() : null) + ", rootTag:" + nestedView.getRootViewTag());
            nestedView.runApplication();
        } else if (delegate != null && nestedView != null) {
            FLog.i("MRNNestedFragment", "refreshRootView.forceRefresh jsModuleName:" + delegate.getJSModuleName() + ", rootTag:" + nestedView.getRootViewTag());
            LoganUtil.log("MRNSceneCompatDelegate", "[MRNSceneCompatDelegate@refresh]", "：instance:" + null + ", forceUpdateBundle:false, component:" + delegate.getComponentName() + "---------" + delegate.hashCode());
            // The reload order shows the loading view before unmounting and resetting the
            // instance, then loads a fresh one without forcing a bundle update.
            delegate.loadHelper.setRefreshing(true);
            delegate.loadHelper.reset();
            delegate.getScene().showLoadingView();
            delegate.unmountReactApplication();
            delegate.resetInstance();
            delegate.loadInstance(false, false);
        }

    }

    @Override
    public final void invokeDefaultOnBackPressed() {
    }

    @Override
    public final boolean renderApplicationImmediately() {
        return true;
    }

    @Override
    public final String getCdcBundleName() {
        // Prefers the bundle name carried in the Uri and falls back to the delegate's URL when the
        // Uri yields an empty name.
        String bundleName = IntentUtil.getRnBundleName(getMrnUri());
        return TextUtils.isEmpty(bundleName) ? getJSBundleName() : bundleName;
    }

    @Override
    public final String getCdcPageName() {
        String commandName = IntentUtil.getComponentName(getMrnUri());
        // Falls back to bundle and component joined by an underscore; bundle "b" with component
        // "c" gives "b_c".
        return TextUtils.isEmpty(commandName) ? (getJSBundleName() + "_" + getMainComponentName()) : commandName;
    }

    @Override
    public final CDCReportType getCdcReportType() {
        return CDCReportType.CDCReportTypeDefault;
    }

    @Override
    public final String getCdcTechType() {
        return "mrn";
    }

    @CallSuper
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        FLog.a("MRNNestedFragment", "onActivityCreated--------" + this.hashCode());
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having created the delegate, which the fragment lifecycle runs
        // before onActivityCreated.
        delegate.onActivityCreated();
        Weaver.getWeaver().registerListener(MRNNestedFragment.this, FFPTags.class);
        MRNBridgeInvokeMonitor.reportFragmentContainer(this, getMRNDelegate().getSceneName());
    }

    @CallSuper
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The begin/end calls bracket the super and delegate handling, so every result delivery is
        // reported as one unit.
        ActivityResultAOP.onActivityResultBegin();

        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }

        ActivityResultAOP.onActivityResultEnd();
    }

    @Override
    public final void onAttach(Context context) {
        FLog.a("MRNNestedFragment", "onAttach context--------" + this.hashCode());
        super.onAttach(context);

    }

    @CallSuper
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls the delegate without a null check, so this assumes the view has been created.
        delegate.onConfigurationChanged();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FLog.a("MRNNestedFragment", "onCreateView--------" + this.hashCode());

        final FragmentActivity activity = getActivity();

        // 1.初始化viewStateProvider, 用于展示loading和错误view
        FLog.i("MRNViewStateProvider", "onCreate");
        // The loading-view context and the delegate both come from the host activity, so the view
        // must be created while attached.
        viewStateProvider.context = activity;
        viewStateProvider.nestedScene = this;
        viewStateProvider.backBtnHandler = null;
        containerView = new FrameLayout(activity);
        containerView.setLayoutParams(viewStateProvider.createLayoutParams());

        // 添加embedded fragment/rn view生命周期监听
        ViewEventManager.a().a.add(viewEventListener);

        // 2.设置RNView布局 + 加载状态View
        final ViewGroup viewGroup = containerView;
        // The nested root view fills containerView and is added before the loading view, so the
        // loading view is drawn on top of it.
        this.nestedView = new MRNNestedView(activity);
        nestedView.setMRNRootViewAttachListener(new IMRNRootViewAttachListener() {
            @Override
            public void onViewAttach(FragmentLifeState lifeState) {

            }

            @Override
            public void onViewDetach(FragmentLifeState lifeState) {
                // 只处理非onPause引起的detach
                if (lifeState == FragmentLifeState.PAUSED) {
                    return;
                }
                // A detach from any other cause, such as removal from the hierarchy, sends both
                // the background event to the instance and a disappear view event.
                if (MRNNestedViewUtils.hasReadyInstance(delegate)) {
                    MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterBackground", MRNNestedViewUtils.buildArguments(delegate));
                    delegate.emitViewEvent("onViewDisappear");

                    FLog.a("MRNNestedFragment", "onViewDetach发送页面不可见事件");
                }
            }
        });
        nestedView.setMRNScene(MRNNestedFragment.this);
        FrameLayout.LayoutParams layoutParams = viewStateProvider.createLayoutParams();
        viewGroup.addView(nestedView, layoutParams);

        // 3.创建loading view并挂载到容器
        final FragmentActivity loadingActivity = getActivity();
        final Uri uri = getMrnUri();
        viewStateProvider.containerView = viewGroup;
        // The loading provider is fetched lazily from the strategy provider only when
        // showLoadingView is set, and it receives the activity as both context and extra argument.
        if (viewStateProvider.showLoadingView) {
            if (viewStateProvider.loadingViewProvider == null) {
                viewStateProvider.loadingViewProvider = MRNStrategyProvider.getStrategyProvider().getMRNLoadingViewProvider();
            }
            View loadingView = viewStateProvider.loadingViewProvider.createLoadingView(loadingActivity, uri, loadingActivity);
            viewStateProvider.loadingView = loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        // Attached with match-parent on both axes so the loading view covers the whole container.
        if (viewGroup != null && viewStateProvider.loadingView != null) {
            FLog.i("MRNViewStateProvider", "attachLoadingViewToRootView");
            viewGroup.addView(viewStateProvider.loadingView, new FrameLayout.LayoutParams(-1, -1));
        }

        // 4.创建delegate,用于对RN逻辑内聚和处理
        delegate = new MRNSceneCompatDelegate(this.getActivity(), this, MRNContainerType.CONTAINER_TYPE_NESTED_FRAGMENT);
        // The delegate is created after the views, so getJSBundleName only returns a real name
        // once mrnUrl is set here.
        Uri uriCopy = getMrnUri();
        if (uriCopy != null) {
            delegate.mrnUrl = new MRNURL(uriCopy);
        }

        final String jsBundleName = getJSBundleName();
        nestedView.setBundleName(jsBundleName);

        // Create-stage callbacks run with default parameters before the event callback is
        // attached.
        delegate.onCreateContainer(new IContainerLifeCycleStage.IContainerCreateStage.CreateContainerParams());

        // 监听RN生命周期事件
        MRNSceneCompatDelegate.MRNSceneEventCallback eventCallback = new MRNSceneCompatDelegate.MRNSceneEventCallback() {
            @Override
            public void onReactInstanceManagerReady(ReactInstanceManager instanceManager) {
                // When the instance manager is ready, the queue records the root tag and current
                // ReactContext, and an MRNEventQueue$1 task built from the queue is posted to the
                // native-modules thread.
                MRNEventQueue queue = eventQueue;
                if (queue != null) {
                    try {
                        queue.rootTag = nestedView.getRootViewTag();
                        queue.reactContext = instanceManager.getCurrentReactContext();
                        queue.ready = true;
                        if (queue.ready) {
                            ReactContext reactContext = queue.reactContext;
                            if (reactContext != null) {
                                reactContext.runOnNativeModulesQueueThread(new MRNEventQueue$1(queue));
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        };
        delegate.sceneEventCallback = eventCallback;
        delegate.viewCallback = viewCallback;
        // Marks the view as showing; onHiddenChanged and onDestroyView later update this flag.
        visible = true;
        return containerView;
    }

    @CallSuper
    @Override
    public final void onDestroyView() {
        FLog.a("MRNNestedFragment", "onDestroyView--------" + this.hashCode());
        super.onDestroyView();
        // The handler is static and the token is null, so every pending callback and message on it
        // is dropped, whichever instance posted it.
        mainHandler.removeCallbacksAndMessages(null);

        // 1.更新ReactRootView的生命周期状态
        this.lifeState = FragmentLifeState.DESTROYED;

        // The nested view learns it is destroyed before its attach listener is removed and before
        // the delegate clears the instance.
        nestedView.setFragmentLifeState(FragmentLifeState.DESTROYED);
        nestedView.setMRNRootViewAttachListener(null);

        // 移除embedded fragment/rn view生命周期监听
        ViewEventManager.a().a.remove(viewEventListener);

        // 2.清空MRNInstance
        delegate.onDestroy();
        // 3.释放加载状态相关的view
        FLog.i("MRNViewStateProvider", "onDestroy");
        // The loading provider is destroyed before the references are cleared, so it can release
        // whatever it created.
        IMRNLoadingViewProvider loadingViewProvider = viewStateProvider.loadingViewProvider;
        if (loadingViewProvider != null) {
            loadingViewProvider.destroy();
            viewStateProvider.loadingViewProvider = null;
        }
        viewStateProvider.context = null;
        viewStateProvider.nestedScene = null;
        viewStateProvider.backBtnHandler = null;
        viewStateProvider.containerView = null;
        viewStateProvider.loadingView = null;
        viewStateProvider.errorView = null;

        // Pairs with the registration in onActivityCreated, so tag requests stop after the view is
        // gone.
        Weaver.getWeaver().unregisterListener(MRNNestedFragment.this, FFPTags.class);

        visible = false;
    }

    @CallSuper
    @Override
    public final void onHiddenChanged(boolean hidden) {
        FLog.a("MRNNestedFragment", "onHiddenChanged hidden:" + (hidden) + "--------" + this.hashCode());
        super.onHiddenChanged(hidden);
        if (delegate != null) {
            // The delegate is told first; background is then sent on hide, but foreground on show
            // only when the fragment is resumed.
            delegate.onHiddenChanged(isResumed(), hidden);
        }

        if (MRNNestedViewUtils.hasReadyInstance(delegate)) {
            if (hidden) {
                FLog.a("MRNNestedFragment", "onHiddenChanged发送页面不可见事件");
                MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterBackground", MRNNestedViewUtils.buildArguments(delegate));
            } else if (isResumed()) {
                FLog.a("MRNNestedFragment", "onHiddenChanged发送页面可见事件");
                MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterForeground", MRNNestedViewUtils.buildArguments(delegate));
            }
        }
        // Records the new state so later onPause and onResume calls skip events while hidden.
        visible = !hidden;
    }

    @CallSuper
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // Unmounts only once the bundle has loaded; earlier low-memory calls do nothing.
        if (delegate.mIsBundleLoaded) {
            FLog.i("[MRNSceneCompatDelegate@onLowMemory]", "unmountReactApplication");
            delegate.unmountReactApplication();
        }
    }

    @CallSuper
    @Override
    public final void onPause() {
        FLog.a("MRNNestedFragment", "onPause--------" + this.hashCode());
        // Clears the crash reporter's current scene, which onResume sets back to this scene name.
        CrashReporterUtil.currentSceneName = null;

        super.onPause();
        MRNContainerLifeCycleConfig config = new MRNContainerLifeCycleConfig();
        // Sends background only when moving out of RESUMED with a ready instance and a visible
        // view; config.enabled tells the delegate whether that event was sent.
        if (lifeState == FragmentLifeState.RESUMED && MRNNestedViewUtils.hasReadyInstance(delegate) && visible) {
            FLog.a("MRNNestedFragment", "onPause发送页面不可见事件");
            MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterBackground", MRNNestedViewUtils.buildArguments(delegate));
            config.enabled = true;
        }
        // The config is set only for the duration of delegate.onPause and then cleared, so the
        // delegate sees it only inside that call.
        delegate.lifeCycleConfig = config;
        delegate.onPause();
        delegate.lifeCycleConfig = null;
        // State moves to PAUSED after the delegate call, so the nested view's detach listener can
        // tell this pause apart from other detaches.
        this.lifeState = FragmentLifeState.PAUSED;
        if (nestedView != null) {
            nestedView.setFragmentLifeState(FragmentLifeState.PAUSED);
        }
    }

    @CallSuper
    @Override
    public final void onResume() {
        FLog.a("MRNNestedFragment", "onResume--------" + this.hashCode());

        super.onResume();
        CrashReporterUtil.currentSceneName = delegate.getSceneName();
        MRNContainerLifeCycleConfig config = new MRNContainerLifeCycleConfig();
        // Mirror of onPause: foreground is sent only when coming back from PAUSED, so the first
        // resume after creation relies on the view-attach listener instead.
        if (lifeState == FragmentLifeState.PAUSED && MRNNestedViewUtils.hasReadyInstance(delegate) && visible) {
            FLog.a("MRNNestedFragment", "onResume发送页面可见事件");
            MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterForeground", MRNNestedViewUtils.buildArguments(delegate));
            config.enabled = true;
        }

        delegate.lifeCycleConfig = config;
        delegate.onResume();
        delegate.lifeCycleConfig = null;
        // RESUMED is stored only after the delegate has run, so the check above used the previous
        // state.
        this.lifeState = FragmentLifeState.RESUMED;
        if (nestedView != null) {
            nestedView.setFragmentLifeState(FragmentLifeState.RESUMED);
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // 先写入占位值，随后在主线程中移除已保存的view状态和占位值
        outState.putString("state", "");
        // On API 24 and above that task then strips the saved view hierarchy and the placeholder
        // from this same bundle.
        new Handler(Looper.getMainLooper()).post(new ClearSavedViewStateTask(outState));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        FLog.a("MRNNestedFragment", "onStart context--------" + this.hashCode());

        super.onStart();
    }

    @CallSuper
    @Override
    public final void onStop() {
        FLog.a("MRNNestedFragment", "onStop--------" + this.hashCode());
        super.onStop();
        // Calls the delegate without a null check, so the view must have been created.
        delegate.onStop();

    }

    @Deprecated
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public final void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Null permissions are logged and ignored, and without an activity nothing is requested,
        // so the listener is never called in either case.
        if (permissions == null) {
            FLog.c("[MRNNestedFragment@requestPermissions]", "permissions null");
            return;
        }

        FragmentActivity specificActivity = getActivity();
        if (specificActivity != null) {
            this.permissionListener = new WeakReference<>(listener);
            // Both result lists are shared by every collector created below, so completion is
            // judged on the combined count rather than per permission.
            ArrayList permissionResults = new ArrayList();
            ArrayList grantResults = new ArrayList();

            for (String mPermission : permissions) {
                // Each permission is requested separately with an empty extra argument; with two
                // permissions the listener fires only after the second callback, with results in
                // callback order.
                MRNPermissionChecker.requestPermission2(specificActivity, mPermission, "", new PermissionResultCollector(this, permissionResults, grantResults, permissions, requestCode));
            }

        }
    }

    @Override
    public final int checkPermission(String permission, int pid, int uid) {
        // pid and uid are ignored; the check always runs against the host activity.
        return MRNPermissionChecker.checkPermission2(getActivity(), permission, "");
    }

    @Override
    public final int checkSelfPermission(String permission) {
        return MRNPermissionChecker.checkPermission2(getActivity(), permission, "");
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Unlike onHiddenChanged, this path does not update visible or check isResumed before
        // sending events.
        FLog.a("MRNNestedFragment", "setUserVisibleHint isVisibleToUser:" + (isVisibleToUser) + "--------" + this.hashCode());
        super.setUserVisibleHint(isVisibleToUser);
        if (delegate != null) {
            // The hint is inverted into a hidden flag so the delegate handles it the same way as
            // onHiddenChanged.
            delegate.onHiddenChanged(isResumed(), !isVisibleToUser);
        }

        if (isVisibleToUser) {
            if (MRNNestedViewUtils.hasReadyInstance(delegate)) {
                FLog.a("MRNNestedFragment", "发送页面可见事件, setUserVisibleHint:true");
                MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterForeground", MRNNestedViewUtils.buildArguments(delegate));
            }
        } else {
            if (MRNNestedViewUtils.hasReadyInstance(delegate)) {
                FLog.a("MRNNestedFragment", "发送页面不可见事件, setUserVisibleHint:false");
                MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterBackground", MRNNestedViewUtils.buildArguments(delegate));
            }
        }
    }

    @Override
    public final void showLoadingView() {
        // 切换状态为loading
        viewStateProvider.setViewState(0);
    }

    @Override
    public final void showErrorView() {
        // 切换状态为load error
        viewStateProvider.setViewState(1);
    }

    @Override
    public final void showRootView() {
        // 切换状态为load success
        viewStateProvider.setViewState(2);
    }

    @Override
    public final boolean handleException(Set<IMRNScene> curSceneList, String errorUrl, ReadableArray jsStackTrace) {
        // Rendered content means the exception needs no container handling, so false is returned;
        // otherwise the delegate handles it on the UI thread and true is returned.
        if (nestedView != null && nestedView.getChildCount() > 0) {
            FLog.i("MRNNestedFragment", "handleException NO NEED curSceneList:" + curSceneList.size());
            return false;
        } else if (delegate != null) {
            FLog.i("MRNNestedFragment", "handleException DELEGATE curSceneList:" + curSceneList.size());
            UiThreadUtil.runOnUiThread(new ExceptionDispatchRunnable(delegate, errorUrl, curSceneList, jsStackTrace));
            return true;
        }
        // Without a delegate there is nothing to show an error in, so the exception is reported as
        // unhandled.
        return false;
    }

    @Override
    public final MRNSceneCompatDelegate getMRNDelegate() {
        return delegate;
    }

    // Registered in onCreateView and removed in onDestroyView; only detach is ignored.
    public ViewEventManager.ViewEventListener viewEventListener = new ViewEventManager.ViewEventListener() {
        @Override
        public final void onViewAttachedToWindow(ReactViewGroup v) {
            ViewParent parent = v.getParent();
            // Fires once per nested view: the child must attach directly under this fragment's
            // nestedView while its flag is false and the instance is ready; setting the flag stops
            // later attaches from resending foreground and appear.
            if (parent instanceof MRNNestedView && !((MRNNestedView) parent).childAttachedToWindow && MRNNestedViewUtils.hasReadyInstance(delegate) && parent.equals(nestedView)) {
                MRNInstanceManager.emitEvent(delegate.mrnInstance, "onViewEnterForeground", MRNNestedViewUtils.buildArguments(delegate));
                delegate.emitViewEvent("onViewAppear");
                ((MRNNestedView) v.getParent()).setChildAttachToWindow(true);

                FLog.a("MRNNestedFragment", "onViewAttach发送页面可见事件");
            }
        }

        @Override
        public final void onViewDetachedToWindow(ReactViewGroup v) {
        }
    };

    // Collects one result per permission callback into the shared lists and, when the count
    // reaches the requested count, delivers the combined arrays to both the weak listener and the
    // delegate.
    static class PermissionResultCollector implements IPermissionCallback {
        public final MRNNestedFragment fragment;
        public final ArrayList results;
        public final ArrayList resultCodes;
        public final String[] permissions;
        public final int requestCode;

        public PermissionResultCollector(MRNNestedFragment fragment, ArrayList results, ArrayList resultCodes, String[] permissions, int requestCode) {
            this.fragment = fragment;
            this.results = results;
            this.resultCodes = resultCodes;
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        public final void onResult(String permission, int result) {
            this.results.add(permission);
            this.resultCodes.add(result);
            // Completion is checked with equality, so a surplus callback past the requested count
            // never delivers again; an empty permission array never reaches this point.
            if (this.results.size() == this.permissions.length) {
                int[] intGrantResults = new int[this.resultCodes.size()];
                // Unboxes the collected Integer codes into the int array expected by the listener
                // interface.
                for (int i = 0; i < intGrantResults.length; i++) {
                    intGrantResults[i] = ((Integer) this.resultCodes.get(i)).intValue();
                }
                MRNNestedFragment target = this.fragment;
                int code = this.requestCode;
                String[] permissionResults = (String[]) this.results.toArray(new String[0]);
                // The weak listener may already be gone; the delegate is still notified in that
                // case.
                if (target.permissionListener != null) {
                    PermissionListener listener = (PermissionListener) target.permissionListener.get();
                    if (listener != null) {
                        listener.onRequestPermissionsResult(code, permissionResults, intGrantResults);
                    }
                }
                if (target.delegate != null) {
                    target.delegate.onRequestPermissionsResult(code, permissionResults, intGrantResults);
                }
            }
        }
    }

    // Runs on the main looper after onSaveInstanceState has finished filling the bundle and
    // removes the saved view state and placeholder keys.
    static class ClearSavedViewStateTask implements Runnable {
        public final Bundle savedState;

        public ClearSavedViewStateTask(Bundle bundle) {
            this.savedState = bundle;
        }

        @Override
        public final void run() {
            // On API levels below 24, and for a null bundle, the saved state is left as it is.
            if (this.savedState != null && Build.VERSION.SDK_INT >= 24) {
                this.savedState.remove("android:view_state");
                this.savedState.remove("state");
            }
        }
    }
}
