/*
 * Hosts a nested child page inside a FrameLayout-based MSI component. Creation, through initView
 * or an external createContainer call, assigns a wrapping view id and a tag. It then looks up a
 * provider by param type and asks it to build the child page, handing over stateCallback so that
 * size and load reports come back as dispatched NestedPageView events. The child's container is
 * added at once as a plain View, or as a Fragment through a fragment transaction that waits for
 * window attach if this view is not attached yet. Later property updates go back through the
 * provider, and lifecycle, invocation and event-name calls are forwarded to the child page, with
 * fixed fallbacks while no child page exists.
 */
package com.meituan.msi.container.nested.component;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.api.IMSIInvoker;
import com.meituan.msi.bean.LifecycleData;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.container.nested.api.IMSINestedChildPage;
import com.meituan.msi.container.nested.api.IMSINestedChildPageProvider;
import com.meituan.msi.container.nested.api.IMSINestedChildPageStateCallback;
import com.meituan.msi.container.nested.bean.MSINestedChildPageParam;
import com.meituan.msi.container.nested.component.api.MSIPageViewParam;
import com.meituan.msi.container.nested.component.event.ErrorEvent;
import com.meituan.msi.container.nested.component.event.OnLoadEvent;
import com.meituan.msi.container.nested.component.event.SizeChangeEvent;
import com.meituan.msi.container.nested.core.MSINestedHelper;
import com.meituan.msi.container.nested.utils.NestedPageViewUtils;
import com.meituan.msi.container.nested.utils.PerformanceMonitor;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.ILifecycle;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.log.ApiLog;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@MsiComponent(
        name = "MSINestedPageView",
        docName = "MSINestedPageView",
        property = MSIPageViewParam.class)
public class MSINestedPageView extends FrameLayout
        implements IMsiComponent,
        IMSINestedChildPage,
        ILifecycle,
        View.OnAttachStateChangeListener {

    /**
     * Given to the provider at creation; each callback reads pageId and dispatcher, so it relies
     * on createContainer having set them first.
     */
    public IMSINestedChildPageStateCallback stateCallback =
            new IMSINestedChildPageStateCallback() {
                @Override
                public void onSizeChange(int width, int height) {
                    // width and height start at 0 and hold the last applied pixel size, so
                    // repeated reports of the same size neither dispatch again nor lay out again.
                    if (width != MSINestedPageView.this.width || height != MSINestedPageView.this.height) {
                        // The event carries dp rounded to the nearest whole number: 1080 px at
                        // density 3.0 gives 1080 / 3 + 0.5 = 360.5, which the cast turns into 360.
                        dispatcher.dispatchEvent("NestedPageView.onSizeChange", new SizeChangeEvent(pageId, (int) (width / ApiPortalGlobalEnv.context.getResources().getDisplayMetrics().density + 0.5f), (int) (height / ApiPortalGlobalEnv.context.getResources().getDisplayMetrics().density + 0.5f)));
                        // Layout params were set in createContainer before the provider could call
                        // back, so they exist here; the new pixel size replaces the match-parent /
                        // wrap-content defaults.
                        ViewGroup.LayoutParams layoutParams = MSINestedPageView.this.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        MSINestedPageView.this.setLayoutParams(layoutParams);
                        MSINestedPageView.this.height = layoutParams.height;
                        MSINestedPageView.this.width = layoutParams.width;

                    }
                }

                @Override
                public void onLoadFailure(int errorCode, @NonNull String msg) {
                    long end = System.currentTimeMillis();
                    // Load time runs from PerformanceMonitor.startTime, which initView records
                    // just before creating the container.
                    long loadTime = end - PerformanceMonitor.startTime;
                    ApiLog.e("MSINestedPageView onLoadFailure loadTime = " + loadTime);
                    // Failure and success share the onLoad event name and differ only in the error
                    // code and status string; success always reports code 0.
                    dispatcher.dispatchEvent("NestedPageView.onLoad", new OnLoadEvent(pageId, errorCode, "fail", loadTime, PerformanceMonitor.attachDelay, PerformanceMonitor.elapsedTime));
                }

                @Override
                public void onLoadSuccess() {
                    long end = System.currentTimeMillis();
                    long loadTime = end - PerformanceMonitor.startTime;
                    ApiLog.e("MSINestedPageView onLoadSuccess loadTime = " + loadTime);
                    dispatcher.dispatchEvent("NestedPageView.onLoad", new OnLoadEvent(pageId, 0, "success", loadTime, PerformanceMonitor.attachDelay, PerformanceMonitor.elapsedTime));
                }
    };

    /**
     * Null when no provider matched the type or the provider returned null; every delegating
     * method below checks for that.
     */
    public IMSINestedChildPage childPage;
    public String pageId;
    /**
     * Built by setupViewTag and used both as this view's tag and as the fragment transaction tag.
     */
    public String viewTag;
    public MsiContext msiContext;
    /**
     * Taken from msiContext in createContainer; dispatchError and the state callbacks need it set
     * before they run.
     */
    public IMsiDispatcher dispatcher;
    /**
     * Created lazily by getPageLifecycleCallback and reused afterwards.
     */
    public IPageLifecycleCallback pageLifecycleCallback;

    // Either a View or a Fragment supplied by the child page
    public Object containerView;

    /**
     * When true, onMeasure ignores the parent's height constraint and takes the height of the
     * tallest visible child.
     */
    public boolean autoHeight;
    //是否需要重新挂载
    public boolean needRemount = false;

    /**
     * Last pixel size applied through onSizeChange; 0 until the first report.
     */
    public int width;
    public int height;

    public MSINestedPageView(@NonNull Context context) {
        super(context);
        // Registering itself as its own attach listener lets a fragment whose mount was put off be
        // added once the view reaches a window.
        this.addOnAttachStateChangeListener(this);

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    private void setupViewTag(String type) {
        // Type, page id and uptime are joined, e.g. type "a", page id "7" and uptime 1000 give
        // "a71000"; the timestamp makes repeated creations of the same page unlikely to share a
        // tag.
        viewTag = new StringBuilder(type).append(pageId).append(SystemClock.uptimeMillis()).toString();
        setTag(viewTag);
    }

    public void addNestedPageFragment() {
        ApiLog.e("MSINestedPageView addNestedPageFragment");
        Context context = getContext();
        // The fragment manager comes from a FragmentActivity; any other context reports code 20001
        // and adds nothing.
        if (!(context instanceof FragmentActivity)) {
            dispatchError(20001, "MSINestedPageView addNestedPageFragment context is not FragmentActivity");
            return;
        }

        // Both shown callers check that containerView is a Fragment first, so the cast holds for
        // them.
        Fragment f = (Fragment) containerView;
        FragmentActivity activity = (FragmentActivity) context;

        // The fragment goes into this view by its id, which createContainer sets, so that id must
        // be assigned before this runs; commitAllowingStateLoss commits even after the activity
        // has saved its state, and in that case the transaction is not restored.
        activity.getSupportFragmentManager().beginTransaction()
                .add(getId(), f,
                        viewTag)
                .commitAllowingStateLoss();

    }

    public void createContainer(MsiContext context, String viewId, MSIPageViewParam param, IMSIInvoker nativeInvoker) {

        // pageId and dispatcher are set first because dispatchError and the state callbacks use
        // them during creation.
        this.pageId = viewId;
        this.msiContext = context;
        this.dispatcher = context.getDispatcher();
        // Width is match-parent (-1) and height is wrap-content (-2); onSizeChange later
        // overwrites both with pixel sizes.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -2));

        // Take the next id from the shared counter, wrapping around before the 24-bit limit
        AtomicInteger nextViewId;
        int wrapId;
        int next;
        // Compare-and-set loop: if another view takes an id between get and set, the loop retries
        // with the fresh value, so views created concurrently get distinct ids. The counter steps
        // by 2; for example, a read of 16777214 gives 16777216, which is over the limit, so the
        // counter resets to 2 while this view still gets 16777214.
        do {
            nextViewId = NestedPageViewUtils.pageIdCounter;
            wrapId = nextViewId.get();
            next = wrapId + 2;
            if (next > 16777215) {
                next = 2;
            }
        } while (!nextViewId.compareAndSet(wrapId, next));
        // This view takes the value it read, not the advanced one; the fragment transaction later
        // uses it as the container id.
        setId(wrapId);
        setupViewTag(param.type);
        ApiLog.e("MSINestedPageView start createWrappedContainer");
        // The provider is chosen by param.type; if there is none, error 20003 is dispatched and
        // childPage stays null, so nothing is mounted.
        IMSINestedChildPageProvider moduleProvider = MSINestedHelper.getMSINestedChildPageProvider(param.type);
        if (moduleProvider == null) {
            dispatchError(20003, "createWrappedContainer no provider");
            this.childPage = null;
        } else {
            MSINestedChildPageParam nestedPageParam = new MSINestedChildPageParam(param.extra);
            ApiLog.e("MSINestedPageView end createWrappedContainer");
            // The provider receives stateCallback, which links the child's size and load reports
            // back to this view.
            this.childPage = moduleProvider.create(getContext(), nestedPageParam, nativeInvoker, stateCallback);
        }
        //添加PageView到宿主
        if (childPage != null) {
            addSubContainer2Parent(childPage);
        }
        // This only ever switches autoHeight on; a false value leaves the earlier setting in
        // place.
        if (param.autoHeight) {
            autoHeight = true;
        }
    }

    /**
     * Mounts the child's container: a View is added at once, and a Fragment only if this view is
     * already attached; otherwise needRemount puts the mount off until onViewAttachedToWindow. A
     * container that is neither a View nor a Fragment still sets needRemount but is never mounted,
     * because the attach handler checks for Fragment.
     */
    private void addSubContainer2Parent(IMSINestedChildPage nestedChildPage) {
        this.containerView = nestedChildPage.getContainerView().fragment;
        if (containerView instanceof View) {
            addView((View) containerView);
            // recordElapsed is called only after an actual mount.
            PerformanceMonitor.recordElapsed();
        } else {
            if (isAttachedToWindow() && containerView instanceof Fragment) {
                addNestedPageFragment();
                PerformanceMonitor.recordElapsed();
            } else {
                ApiLog.e("MSINestedPageView addSubContainer2Parent need remount when attach!");
                needRemount = true;
            }
        }
    }

    /**
     * Returns false for a null param (logged) or an unknown type (error 20002 dispatched);
     * otherwise returns the provider's answer to updating the existing child page with the new
     * extra map.
     */
    public boolean updateProperties(MSIPageViewParam param) {
        if (param == null) {
            ApiLog.e("MSINestedPageView updateProperties param is null");
            return false;
        }
        IMSINestedChildPageProvider moduleProvider = MSINestedHelper.getMSINestedChildPageProvider(param.type);
        if (moduleProvider == null) {
            dispatchError(20002, "MSINestedPageView updateProperties provider is null");
            ApiLog.e("MSINestedPageView updateProperties provider is null");
            return false;
        }
        MSINestedChildPageParam nestedPageParam = new MSINestedChildPageParam(param.extra);
        // The provider is looked up again by the incoming type and is handed the current
        // childPage, which may be null if creation found no provider.
        boolean updateProperties = moduleProvider.update(childPage, nestedPageParam, msiContext.getInvoker());
        ApiLog.e("MSINestedPageView updateProperties update:" + updateProperties);
        return updateProperties;
    }

    @Nullable
    @Override
    public View initView(String viewId, String moduleName, Object data, MsiContext context) {
        MSIPageViewParam param = (MSIPageViewParam) data;
        // A null param yields no view, so no start time is recorded and no container is created.
        if (param == null) {
            return null;
        }
        // Set before createContainer so that load time and attach delay are both measured from
        // this point.
        PerformanceMonitor.startTime = System.currentTimeMillis();
        ApiLog.e("MSINestedPageView initView");
        createContainer(context, viewId, param, context.getInvoker());
        return this;
    }

    @Override
    public boolean updateComponentView(String viewId, String moduleName, Object data) {
        MSIPageViewParam param = (MSIPageViewParam) data;
        // Null data falls through to updateProperties, which returns false.
        return updateProperties(param);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!autoHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            // An UNSPECIFIED height lets each child report its full content height whatever the
            // parent's limit.
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int maxHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // GONE children are skipped; with no visible children the measured height is 0.
                if (child.getVisibility() != View.GONE) {
                    measureChild(child, widthMeasureSpec, heightSpec);
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                }
            }
            // Width is the exact parent size when one is given, otherwise the suggested minimum
            // width; for example, visible children of 120 and 300 px give a height of 300.
            setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : getSuggestedMinimumWidth(), maxHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        // One callback instance is created and reused; it maps the host page's resume, pause and
        // destroy onto the parent-page methods below, which pass them on to the child page.
        if (pageLifecycleCallback == null) {
            pageLifecycleCallback = new IPageLifecycleCallback() {
                @Override
                public void onPageResume(int pageId, LifecycleData data) {
                    MSINestedPageView.this.onParentPageAppear();
                }

                @Override
                public void onPagePaused(int pageId, LifecycleData data) {
                    MSINestedPageView.this.onParentPageDisappear();
                }

                @Override
                public void onPageDestroy(int pageId, LifecycleData data) {
                    MSINestedPageView.this.onParentPageDestroy();
                }
            };
        }
        return pageLifecycleCallback;
    }

    @NonNull
    @Override
    public IMSINestedChildPage.ViewFragment getContainerView() {
        // Wraps this view itself, so this component can be handed wherever a nested child page's
        // container is expected; each call makes a new wrapper.
        return new IMSINestedChildPage.ViewFragment(this);
    }

    @Override
    public void invokeChild(@NonNull String event, @NonNull com.google.gson.JsonObject params, com.meituan.msi.api.ApiCallback<String> callback) {
        // With no child page the call is dropped and the callback is never invoked.
        if (childPage != null) {
            childPage.invokeChild(event, params, callback);
        }
    }

    @Override
    public String invokeChildSync(@NonNull String event, @NonNull com.google.gson.JsonObject params) {
        // Returns null when there is no child page.
        return childPage == null ? null : childPage.invokeChildSync(event, params);
    }

    @Override
    public IMSIInvoker getChildMSIInvoker() {
        if (childPage == null) {
            return null;
        }
        return childPage.getChildMSIInvoker();
    }

    @Override
    public void onParentPageAppear() {
        if (childPage != null) {
            childPage.onParentPageAppear();
        }
    }

    @Override
    public void onParentPageDisappear() {
        if (childPage != null) {
            childPage.onParentPageDisappear();
        }
    }

    @Override
    public void onParentPageDestroy() {
        if (childPage != null) {
            childPage.onParentPageDestroy();
        }
    }

    @NonNull
    @Override
    public String replaceEventName(@NonNull String eventName) {
        // Without a child page the name passes through unchanged.
        if (childPage == null) {
            return eventName;
        }
        return childPage.replaceEventName(eventName);
    }

    @Nullable
    @Override
    public Map<String, String> getEventExtraParams() {
        if (childPage == null) {
            // Returns an empty map rather than null when there is no child page.
            return Collections.emptyMap();
        }
        return childPage.getEventExtraParams();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull View v) {
        // Runs only for a mount put off in addSubContainer2Parent; attachDelay is the time from
        // initView's start to this attach, and clearing needRemount keeps later re-attaches from
        // adding the fragment again.
        if (needRemount && containerView instanceof Fragment) {
            PerformanceMonitor.attachDelay = System.currentTimeMillis() - PerformanceMonitor.startTime;
            addNestedPageFragment();
            PerformanceMonitor.recordElapsed();
            needRemount = false;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull View v) {

    }

    public void dispatchError(int code, String msg) {
        // Needs dispatcher to be set, which createContainer does first.
        dispatcher.dispatchEvent("NestedPageView.onError", new ErrorEvent(pageId, code, msg));
    }

}
