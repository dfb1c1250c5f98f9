/*
 * Drives a countdown in Mach templates. refresh reads the end time in seconds and an optional JS
 * finish callback. onViewCreated measures the time left against the NTP clock when one exists and
 * starts a one-second timer whose ticks go to descendant text components that carry countdown
 * text. Those components are found by a recursive walk of the render node and cached in
 * textComponents. When time runs out, the text components are told to finish and the JS callback
 * runs; unbinding or activity destruction cancels the timer and drops the observers.
 */
package com.sankuai.waimai.mach.component.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.waimai.mach.component.TextComponent;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.component.interf.INtpClock;
import com.sankuai.waimai.mach.component.interf.IViewTreeObserver;
import com.sankuai.waimai.mach.lifecycle.IVisibilityChanged;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.parser.MachJSFunction;
import com.sankuai.waimai.mach.utils.MachUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CountDownComponent extends MachComponent implements IViewTreeObserver, IVisibilityChanged {
    /**
     * End time in epoch seconds; onViewCreated multiplies it by 1000 to compare against the
     * millisecond clock.
     */
    public long endTimeSeconds;
    public MachJSFunction finishCallback;
    public INtpClock ntpClock;
    public CountDownTimer countDownTimer;

    /**
     * Cache filled lazily by getTextComponents and emptied on activity destruction.
     */
    public ArrayList textComponents = new ArrayList();

    @Override
    public final void refresh() {
        // These registrations let onPageVisibilityChanged and onActivityDestroyed reach this
        // component; onUnbind removes both.
        this.mach.registerLifecycleObserver(this);
        this.mach.addViewTreeObserver(this);
        this.ntpClock = this.mach.getNtpClock();

        String time = this.getAttr("time");
        // The callback is taken only when the attribute is already a parsed MachJSFunction; any
        // other value leaves the previous field unchanged.
        if (getAttrs() != null && getAttrs().get("@finish") instanceof MachJSFunction) {
            this.finishCallback = (MachJSFunction) getAttrs().get("@finish");
        }
        double value = parseDouble(time);
        // BigDecimal.longValue drops the fraction, so a time of "12.9" gives 12 seconds.
        this.endTimeSeconds = new BigDecimal(value).longValue();
    }

    public final List<TextComponent> getTextComponents() {
        // A non-empty cache is reused; while it is empty, the node tree is walked again on each
        // call, including on every tick.
        if (MachUtil.isEmpty(textComponents)) {
            textComponents = new ArrayList();
            collectTextComponents(this.node, textComponents);
        }
        return textComponents;
    }

    public final void notifyFinish() {
        List<TextComponent> list = getTextComponents();
        if (!MachUtil.isEmpty(list)) {
            for (TextComponent component : list) {
                component.onCountDownFinish();
            }
        }
    }

    /**
     * Depth-first walk that recurses into every child, text components included, so countdown text
     * nested at any depth is collected in pre-order.
     */
    public final void collectTextComponents(RenderNode renderNode, List<TextComponent> result) {
        if (renderNode == null || MachUtil.isEmpty(renderNode.children)) {
            return;
        }
        for (RenderNode childNode : (List<RenderNode>) renderNode.children) {
            MachComponent machComponent = childNode.component;
            if (machComponent instanceof TextComponent) {
                TextComponent textComponent = (TextComponent) machComponent;
                // Only text components with countdown text are kept; the children of the others
                // are still searched.
                if (textComponent.isNotEmpty(textComponent.countDownText)) {
                    result.add(textComponent);
                }
            }
            collectTextComponents(childNode, result);
        }
    }

    @Override
    public final void onActivityDestroyed() {
        super.onActivityDestroyed();
        // The timer is cancelled and nulled and the cache emptied, so a later getTextComponents
        // call would rebuild it from the node tree.
        this.mach.removeViewTreeObserver(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (textComponents != null) {
            textComponents.clear();
        }
    }

    @Override
    public final void onViewTreeCreated() {
        // no op
    }

    @Override
    public final void onContainerVisibilityChanged(boolean visible) {
        // no op
    }

    @Override
    public final void onPageVisibilityChanged(boolean visible) {
        String eventName = "moduleWillDisappear";
        if (visible) {
            eventName = "moduleWillAppear";
        }
        // Forwards page visibility to JS as an appear or disappear event with no payload.
        this.mach.sendJsEvent(eventName, null);
    }

    @Override
    public final void onUnbind() {
        this.view = null;
        // Cancels the timer but leaves countDownTimer set; also removes both observers added in
        // refresh.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.mach.removeViewTreeObserver(this);
        this.mach.unregisterLifecycleObserver(this);
    }

    @Override
    public final View createView(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public final void onViewCreated(View view) {
        super.onViewCreated((FrameLayout) view);

        // Prefers the NTP clock fetched in refresh and falls back to the device clock. For
        // example, endTimeSeconds 100 and now 98,200 ms give 1,800 ms left and a 2,300 ms timer.
        long now = ntpClock != null ? ntpClock.getCurrentTimeMillis() : System.currentTimeMillis();
        long time = endTimeSeconds * 1000 - now;
        if (time <= 0) {
            // An end time already reached only notifies the text components; the JS finish
            // callback runs only from the timer's onFinish.
            notifyFinish();
        } else {
            countDownTimer = new CustomCountDownTimer(this, time + 500);
            countDownTimer.start();
        }
    }

    public static class CustomCountDownTimer extends CountDownTimer {
        /**
         * A weak reference lets the component be collected while the timer is still scheduled;
         * each callback checks it before use.
         */
        public final WeakReference<CountDownComponent> ownerRef;

        public CustomCountDownTimer(CountDownComponent owner, long millisInFuture) {
            // 按照每秒回调一次
            super(millisInFuture, 1000);
            this.ownerRef = new WeakReference(owner);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (millisUntilFinished <= 0) {
                return;
            }
            if (ownerRef != null && ownerRef.get() != null) {
                List<TextComponent> list = ownerRef.get().getTextComponents();
                if (!MachUtil.isEmpty(list)) {
                    for (TextComponent component : list) {
                        component.onTick(millisUntilFinished);
                    }
                }
            }
        }

        @Override
        public final void onFinish() {
            if (ownerRef != null && ownerRef.get() != null) {
                ownerRef.get().notifyFinish();
                if (ownerRef.get().mach != null && ownerRef.get().finishCallback != null) {
                    // Calls the JS callback asynchronously by method name and params, after the
                    // text components have been told to finish.
                    ownerRef.get().mach.asyncCallJSMethod(ownerRef.get().finishCallback.methodName, ownerRef.get().finishCallback.params);
                }
            }
        }
    }
}
