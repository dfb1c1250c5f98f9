/*
 * Connects a web container's lifecycle and WebView events to a white-screen checker. Call order
 * matters: prepareConfig records the start time and loads config, then onContainerCreated builds
 * the strategy and checker from those values and reads config directly, so a null config fails
 * there. Afterwards each event handler acts only when the checker exists and the detection switch
 * is on, starting, pausing, resuming, tagging or cancelling the check. onTitansReady is static and
 * initialises the configuration source.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;

import androidx.annotation.RequiresApi;

import com.sankuai.titans.adapter.base.white.CheckerStrategy;
import com.sankuai.titans.adapter.base.white.ILogger;
import com.sankuai.titans.adapter.base.white.WhiteScreenChecker;
import com.sankuai.titans.protocol.services.IServiceManager;

import java.lang.ref.WeakReference;

public class WhiteScreenCheckerDelegate {

    /**
     * Lets the host choose the strategy; only BaseTitansCheckerStrategy results get the cancel
     * callback wired below.
     */
    public interface CheckerStrategyProvider {
        CheckerStrategy get(WhiteScreenConfig config, ILogger logger, long startTimestamp, WeakReference<Activity> activityWeakReference);
    }

    public WhiteScreenChecker checker = null;
    public WhiteScreenConfig config = null;
    public CheckerStrategy checkerStrategy;
    /**
     * Set on the first scroll and not cleared by this class, so only the first scroll cancels the
     * check.
     */
    public boolean scrolled = false;
    public long startTimestamp;

    /**
     * reportFail is used with three values here: true, false, and null, the last for container
     * pause, container destroy and errors inside checkRect.
     */
    public interface CancelCallback {
        void onCancel(Boolean reportFail, String msg);
    }

    public void onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only ERROR-level console messages are logged, as warnings, to help explain a white
        // screen.
        if (null != checker && getSwitch() && null != consoleMessage) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                String message = consoleMessage.message();
                String sourceId = consoleMessage.sourceId();
                int lineNum = consoleMessage.lineNumber();
                checkerStrategy.getLoggerInstance().warn(WhiteScreenChecker.TAG,
                        "consoleMessage:[message:" + message + ",sourceId" + sourceId + ",lineNum" + lineNum + "]");
            }
        }
    }

    public void onContainerCreated(WeakReference<Activity> activityWeakReference, IServiceManager serviceManager, CheckerStrategyProvider checkerStrategyProvider) {
        // Reads config and startTimestamp as they are at this moment, so prepareConfig must have
        // run.
        checkerStrategy = checkerStrategyProvider.get(config, new TitansLogger(serviceManager), startTimestamp, activityWeakReference);
        // The callback reads the checker field when it fires, which is only assigned two lines
        // below; a cancel during construction would find it null.
        if (checkerStrategy instanceof BaseTitansCheckerStrategy) {
            ((BaseTitansCheckerStrategy) checkerStrategy).setCancelCallback(new CancelCallback() {

                @Override
                public void onCancel(Boolean reportFail, String msg) {
                    checker.cancel(reportFail, msg);
                }
            });
        }
        checker = new WhiteScreenChecker(activityWeakReference, checkerStrategy);
        // The wait time is tagged in the configured seconds, not milliseconds.
        checker.addCustomTag("timerInterval", config.detectionWaitTime);
    }

    public void onContainerDestroy() {
        if (null != checker && getSwitch()) {
            checker.cancel(null, "onContainerDestroy");
        }
    }

    public void onContainerPause(boolean canceled) {
        if (null != checker && getSwitch()) {
            if (canceled) {
                checker.cancel(null, "onContainerPause");
            } else {
                checker.pause();
            }
        }
    }

    public void onContainerResume() {
        if (null != checker && getSwitch()) {
            // Proceeds only when currentState() reports 3; any other state leaves the checker
            // alone.
            if (checker.currentState() == 3) {
                checker.proceed();
            }
        }
    }

    public void onWebOverrideUrlLoading(String url) {
        if (null != checker && getSwitch()) {
            checker.addCustomTag("currentURL", url);
        }
    }

    public void onWebReceivedError() {
        if (null != checker && getSwitch()) {
            checker.cancel(false, "onWebReceivedError");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onWebReceivedHttpError(WebResourceRequest request) {
        if (null != checker && getSwitch()) {
            // HTTP errors on subresources are ignored; only a failed main document cancels the
            // check.
            if (request.isForMainFrame()) {
                checker.cancel(false, "onWebReceivedHttpError");
            }
        }
    }

    /**
     * 加载页面，页面开始loading
     * emulation watchdog timer 开始计时
     *
     * @param url
     */
    public void onWebUrlLoad(String url) {
        if (null != checker && getSwitch()) {
            if (null != checkerStrategy) {
                checkerStrategy.getLoggerInstance().info(WhiteScreenChecker.TAG, checker.toString());
            }
            checker.addCustomTag("currentURL", url);
            // Starts the check on every reported URL load, tagging the URL first so the run
            // carries it.
            checker.start();
        }
    }

    public void onWebViewScrollChanged() {
        if (null != checker && getSwitch()) {
            if (scrolled) {
                return;
            }
            scrolled = true;
            // Scrolling shows the page is not blank, so the check is cancelled without reporting a
            // failure.
            checker.cancel(false, "onWebViewScrollChanged");
        }
    }

    /**
     * @param forced Whether forced to be enabled.
     * @return Current switch status.
     */
    public boolean prepareConfig(boolean forced) {
        /**
         * 1. Record start timestamp, initialize config.
         */
        startTimestamp = System.currentTimeMillis();
        // The start time is taken before config is loaded, so loading time counts against
        // detectionWaitTime.
        config = WhiteScreenConfig.get();

        /**
         * 2. Check switch status. If needed, enable it.
         */
        if (forced) {
            // Forcing turns the switch on in the config object just loaded, before the switch is
            // read back.
            config.setWhiteScreenDetectionSwitch(true);
        }
        return config.whiteScreenDetectionSwitch;
    }

    public static void onTitansReady() {
        WhiteScreenConfig.init();
    }

    public WhiteScreenConfig getConfig() {
        return config;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public boolean getSwitch() {
        // False while config is null, which keeps every event handler inactive until prepareConfig
        // runs.
        return null != config && config.whiteScreenDetectionSwitch;
    }

}
