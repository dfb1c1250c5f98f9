/*
 * Connects the Titans web container to the white-screen checker by relaying page events and
 * container lifecycle events into one WhiteScreenCheckerDelegate. The page adapter exists only
 * while the delegate's switch is on, and its callbacks pass each event on without its WebView
 * details. Container creation prepares the config with the app's debug flag and then hands the
 * delegate a weak activity reference, the service manager and a factory for
 * TitansCheckerStrategyImpl. It also forwards WebView scroll changes. Pause, resume and destroy
 * are forwarded as they arrive, and onTitansReady goes to a static hook rather than to this
 * instance.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.RequiresApi;

import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.protocol.context.ITitansContainerContext;
import com.sankuai.titans.protocol.context.ITitansContext;
import com.sankuai.titans.protocol.context.ITitansWebPageContext;
import com.sankuai.titans.protocol.lifecycle.ContainerLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.IContainerLifeCycle;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;
import com.sankuai.titans.protocol.lifecycle.IWebPageLifeCycle;
import com.sankuai.titans.protocol.lifecycle.WebOverrideUrlLoadingParam;
import com.sankuai.titans.protocol.lifecycle.WebPageLifeCycleAdapter;
import com.sankuai.titans.protocol.lifecycle.WebUrlLoadParam;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.utils.OnWebEventListener;
import com.sankuai.titans.protocol.utils.WebResourceError;

import java.lang.ref.WeakReference;

@TitansPlugin(
    events = {},
    name = "whiteScreenPlugin",
    version = "21.0.6"
)
public class WhiteScreenPlugin implements ITitansPlugin {

    // One delegate serves both the page adapter and the container adapter, so page events reach
    // the same checker that container creation set up.
    public WhiteScreenCheckerDelegate delegate = new WhiteScreenCheckerDelegate();

    @Override
    public IWebPageLifeCycle getWebPageLifeCycle() {
        // Read on each call: when the switch is off, null is returned and no page event reaches
        // the delegate.
        if (!delegate.getSwitch()) {
            return null;
        }
        return new WebPageLifeCycleAdapter() {
            @Override
            public boolean onConsoleMessage(ITitansWebPageContext context, ConsoleMessage consoleMessage) {
                delegate.onConsoleMessage(consoleMessage);
                return false;
            }

            @Override
            public boolean onWebOverrideUrlLoading(ITitansWebPageContext context, WebOverrideUrlLoadingParam webOverrideUrlLoadingParam) {
                // An empty or null URL in the parameter falls back to the page context's current
                // URL. For example, a param URL of "" sends context.getUrl() instead.
                delegate.onWebOverrideUrlLoading(TextUtils.isEmpty(webOverrideUrlLoadingParam.getUrl()) ? context.getUrl() : webOverrideUrlLoadingParam.getUrl());
                return false;
            }

            @Override
            public void onWebReceivedError(ITitansWebPageContext context, WebResourceRequest request, WebResourceError error) {
                // The delegate gets no request or error details for this event.
                delegate.onWebReceivedError();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onWebReceivedHttpError(ITitansWebPageContext context, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only the request is passed on; the HTTP error response is dropped.
                delegate.onWebReceivedHttpError(request);
            }

            @Override
            public boolean onWebUrlLoad(ITitansWebPageContext context, WebUrlLoadParam webUrlLoadParam) {
                // Uses the same empty-URL fallback to the context URL as onWebOverrideUrlLoading.
                delegate.onWebUrlLoad(TextUtils.isEmpty(webUrlLoadParam.getUrl()) ? context.getUrl() : webUrlLoadParam.getUrl());
                return false;
            }
        };
    }

    @Override
    public IContainerLifeCycle getContainerLifeCycle() {
        return new ContainerLifeCycleAdapter() {
            @Override
            public void onContainerCreated(ITitansContainerContext containerContext) {
                boolean isDebug = containerContext.getTitansContext().getAppInfo().isDebugMode();
                // When the config is not prepared, setup stops here, so no delegate creation call
                // is made and no scroll listener is registered.
                if (! delegate.prepareConfig(isDebug)) {
                    return;
                }
                // A weak reference does not keep the activity from being garbage collected.
                WeakReference<Activity> activityWeakReference = new WeakReference<>(containerContext.getActivity());
                IServiceManager serviceManager = containerContext.getTitansContext().getServiceManager();
                // The provider builds a new TitansCheckerStrategyImpl from whatever config,
                // logger, start time and activity the delegate supplies at each call.
                delegate.onContainerCreated(
                        activityWeakReference,
                        serviceManager,
                        new WhiteScreenCheckerDelegate.CheckerStrategyProvider() {
                    @Override
                    public CheckerStrategy get(WhiteScreenConfig config, ILogger logger, long startTime, WeakReference<Activity> activity) {
                        return new TitansCheckerStrategyImpl(config, logger, startTime, activity);
                    }
                });
                // Every scroll change pings the delegate, and the offsets are discarded.
                containerContext.registerWebEventListener(new OnWebEventListener() {
                    @Override
                    public void onWebViewScrollChanged(int l, int t, int oldl, int oldt) {
                        delegate.onWebViewScrollChanged();
                    }
                });
            }

            @Override
            public void onContainerDestroy(ITitansContainerContext containerContext) {
                delegate.onContainerDestroy();
            }

            @Override
            public void onContainerPause(ITitansContainerContext containerContext) {
                // Tells the delegate whether this pause comes with the activity finishing.
                delegate.onContainerPause(containerContext.getActivity().isFinishing());
            }

            @Override
            public void onContainerResume(ITitansContainerContext containerContext) {
                delegate.onContainerResume();
            }
        };
    }

    @Override
    public View getDebugItem(Activity activity) {
        // The plugin adds no debug view.
        return null;
    }

    @Override
    public void onTitansReady(ITitansContext titansContext) {
        // Calls a static method, so it does not depend on this plugin's delegate instance.
        WhiteScreenCheckerDelegate.onTitansReady();
    }
}
