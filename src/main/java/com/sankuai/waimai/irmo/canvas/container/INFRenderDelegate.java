/*
 * Drives one canvas render. loadAndRender creates an INFInstance once and puts its view in the
 * container. It then zips three RxJava sources: a downgrade check, a config that chains into
 * bundle loading, and SDK init. These run on the io scheduler, and the result is observed on the
 * main thread through helper actions given a LoadCallback. That callback's onSuccess hands config,
 * option and bundle to the instance and starts its business script, and onError maps the failing
 * stage name to a negative code. The setters forward listeners to the instance when it exists, so
 * they may be called before or after loadAndRender.
 */
package com.sankuai.waimai.irmo.canvas.container;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.irmo.canvas.instance.INFInstance;
import com.sankuai.waimai.irmo.canvas.mach.CanvasContainerView;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the data model, the target container and the callbacks for one canvas; the INFInstance
 * lives in the inherited instance field, which stays null until loadAndRender runs.
 */
public class INFRenderDelegate extends AbsINFRenderDelegate {
    public final INFCanvasDataModel dataModel;
    public CanvasContainerView containerView;
    public INFCanvasInitCallback initCallback;

    /**
     * Checked in onSuccess, so a load that finishes after this flag is set does not touch the
     * instance.
     */
    public boolean destroyed = false;

    /**
     * Kept here as well as on the instance, so a listener set before loadAndRender is applied when
     * the instance is created.
     */
    private INFJsErrorListener jsErrorListener;

    public INFRenderDelegate(@NonNull INFCanvasDataModel dataModel, @NonNull CanvasContainerView containerView) {
        this.dataModel = dataModel;
        this.containerView = containerView;
    }

    @Override
    public final void setJsErrorListener(INFJsErrorListener jsErrorListener) {
        this.jsErrorListener = jsErrorListener;
        // The instance only exists after loadAndRender; before that the stored field is handed
        // over at creation instead.
        if (instance != null) {
            instance.jsErrorListener = jsErrorListener;
        }
    }

    /**
     * Calling this again reuses the existing instance and view and only reruns the loading
     * pipeline. A null model or container reports code 1 to the init callback instead.
     */
    public final void loadAndRender() {
        final CanvasContainerView container = containerView;
        final INFCanvasDataModel model = dataModel;
        if (model != null && container != null) {
            // Only the first call builds an instance; clipping is turned off and the container is
            // emptied so the canvas view is its only child.
            if (instance == null) {
                INFInstance instance = new INFInstance(model.getSceneContext(), model.getBundleName(),
                        model.isDisableUserInteraction(), model.matrixAbEnabled, model.metricsRecord, initCallback);
                this.instance = instance;
                instance.jsErrorListener = jsErrorListener;
                instance.containerView = container;
                container.setClipChildren(false);
                container.removeAllViews();
                container.addView(instance.view);
            }
            final INFCanvasDataModel.LoadCallback loadCallback = new INFCanvasDataModel.LoadCallback() {
                @Override
                public void onAssetStateChanged(String type, boolean isSuccess) {
                }

                @Override
                public void onSuccess() {
                    // A load completing after destruction is dropped here before any state on the
                    // instance changes.
                    if (destroyed) {
                        IrmoLog.log("Java inf_canvas_log: mDestroy = true  stop render ");
                        return;
                    }
                    if (instance != null) {
                        // Config and option are set before the bundle so the bridge maps keyed by
                        // canvas id hold them when the script starts. executeBizJs returns early
                        // while the canvas is not ready, and the lifecycle's onCanvasReady calls
                        // it again later.
                        instance.setConfig(dataModel.getConfig());
                        instance.setOption(dataModel.getOption());
                        MPBundle bundle = dataModel.bundleOrDefault();
                        try {
                            instance.bundle = bundle;
                            instance.executeBizJs();
                        } catch (Exception e) {
                            IrmoLog.log("Java inf_canvas_log: ErrorMessage\uff1a" + e.getMessage());
                            onError("unknown", e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String type, String errorMessage) {
                    // Stage names map to fixed codes, e.g. 'bundle' gives -2002 and 'so' gives
                    // -2005; a null or unlisted stage gives -2000. The message keeps the raw stage
                    // name, so a null type shows as [null].
                    int code;
                    if (type == null) {
                        code = -2000;
                    } else {
                        switch (type) {
                            case "config":
                                code = -2001;
                                break;
                            case "bundle":
                                code = -2002;
                                break;
                            case "downgrade_config":
                                code = -2003;
                                break;
                            case "downgrade":
                                code = -2004;
                                break;
                            case "base_lib":
                                code = -2006;
                                break;
                            case "so":
                                code = -2005;
                                break;
                            case "unknown":
                                code = -2007;
                                break;
                            default:
                                code = -2000;
                                break;
                        }
                    }
                    if (initCallback != null) {
                        initCallback.onError(code, "loadData [" + type + "] error: " + errorMessage);
                    }
                }
            };
            // The downgrade stage is recorded as downloaded up front, since its source is the
            // constant FALSE rather than a request.
            if (model.monitor != null) {
                model.monitor.onAssetDownloaded("downgrade", true);
            }
            // Emits the single value FALSE; errors are tagged 'downgrade_config' and the next
            // handler is given the load callback.
            Observable downgradeObservable = Observable.just(Boolean.FALSE)
                    .onErrorResumeNext(new INFCanvasDataModel.StageErrorFunc("downgrade_config"))
                    .doOnNext(new INFCanvasDataModel.DowngradeStateAction(loadCallback));

            String configUrl = model.getConfigUrl();
            Observable configObservable;
            // Three cases: no URL emits the model's getConfig, a URL with no config string uses a
            // network source, and an existing config string is emitted as is. Only the first and
            // third cases record the config stage here.
            if (TextUtils.isEmpty(configUrl)) {
                if (model.monitor != null) {
                    model.monitor.onAssetDownloaded("config", true);
                }
                configObservable = Observable.just(model.getConfig());
            } else if (TextUtils.isEmpty(model.config)) {
                // the config request is created once and reused
                if (model.configObservable == null) {
                    // Stored on the model so repeated loads reuse the same Observable; as an
                    // Observable.create source, each subscription still runs its create logic.
                    model.configObservable = Observable.create(new INFCanvasDataModel.ConfigSource(model, configUrl));
                }
                configObservable = model.configObservable;
            } else {
                if (model.monitor != null) {
                    model.monitor.onAssetDownloaded("config", true);
                }
                configObservable = Observable.just(model.config);
            }
            // Config errors are tagged 'config', and concatMap starts bundle loading only after a
            // config value arrives, so the bundle stage always follows config.
            Observable configOb = configObservable
                    .onErrorResumeNext(new INFCanvasDataModel.StageErrorFunc("config"))
                    .doOnNext(new INFCanvasDataModel.ConfigStateAction(loadCallback))
                    .concatMap(new INFCanvasDataModel.LoadBundleFunc(model, loadCallback));

            // SDK init runs alongside the other two sources; its next handler is also given the
            // load callback.
            Observable so = Observable.create(new INFCanvasDataModel.SdkInitSource(model))
                    .doOnNext(new INFCanvasDataModel.SdkStateAction(loadCallback));

            // render only after all three sources have emitted
            Observable.zip(downgradeObservable, configOb, so, new INFCanvasDataModel.AllReadyFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new INFCanvasDataModel.ResultAction(loadCallback), new INFCanvasDataModel.ErrorAction(loadCallback));
        } else if (initCallback != null) {
            // Code 1 marks a null model or container; no loading starts.
            initCallback.onError(1, "illegal argument");
        }
    }

    /**
     * Reaches the instance only if it already exists; an instance created later gets the callback
     * through its constructor.
     */
    public final void setInitCallback(INFCanvasInitCallback initCallback) {
        this.initCallback = initCallback;
        if (instance != null) {
            instance.initCallback = initCallback;
        }
    }

    /**
     * Cache exception created with code 0, whose describeCode returns a fixed message for codes 8,
     * 9 and 10 and a generic message for any other code.
     */
    public static class BundleFailedException extends CacheException {
        @Override
        public final String describeCode(int code) {
            switch (code) {
                case 8:
                    return "模板不可用";
                case 9:
                    return "模板数据为空";
                case 10:
                    return "模板本地路径为空";
                default:
                    return "未知错误";
            }
        }

        /**
         * Protected, so only this package or subclasses can create it.
         */
        protected BundleFailedException() {
            super(0);
        }
    }
}
