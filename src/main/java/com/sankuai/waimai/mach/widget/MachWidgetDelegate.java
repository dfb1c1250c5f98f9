/*
 * Attaches click, long-click and touch handling to one Android view, driven by the layout params
 * bound to it. bindLayoutParams copies the URLs and script callbacks into fields. It registers
 * this object, or an anonymous touch listener, only when there is something to handle. The
 * handlers later read those fields together with the most recently bound params. A click reports
 * static log data, runs script callbacks asynchronously through the Mach instance, and feeds
 * script-produced log maps back to the log reporter. Finally it offers the URL to a click handler
 * before opening it as a VIEW intent. bindLayoutParams must run before any event, because the
 * handlers dereference layoutParams without a null check.
 */
package com.sankuai.waimai.mach.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.IClickHandler;
import com.sankuai.waimai.mach.ILogReport;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.jsv8.IV8JSEngine;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.parser.MachJSFunction;

import java.util.Map;
import java.util.UUID;

public class MachWidgetDelegate implements View.OnClickListener, View.OnLongClickListener {

    @NonNull
    public final View view;
    /**
     * Last params passed to bindLayoutParams; every handler reads logReport, clickHandler, mach
     * and renderNode from here when the event arrives.
     */
    public MachLayoutParams layoutParams;


    //点光打点回调
    public MachJSFunction lxLogCallback;
    /**
     * Script function whose Map result is reported under the "sh" tag on click; lxLogCallback
     * plays the same role for the "lx" tag.
     */
    public MachJSFunction shLogCallback;
    /**
     * Target of a click; launchUrl opens it unless the click handler claims it, and an empty value
     * means no navigation.
     */
    public String url;
    public MachJSFunction clickCallback;
    /**
     * Long-click URL handed to clickHandler.onLongClick; this class never launches it as an
     * intent.
     */
    public String longClickKey;
    public MachJSFunction longClickCallback;
    /**
     * The touch callbacks keep a value from an earlier bind when a later bind supplies null,
     * because bindLayoutParams only assigns non-null functions.
     */
    public MachJSFunction touchDownCallback;
    public MachJSFunction touchUpCallback;
    public MachJSFunction touchCancelCallback;
    /**
     * True when either static log map (lx or sh) on the bound params is non-empty; recomputed on
     * every bind, it gates the synchronous log reports in onClick.
     */
    public boolean hasLogData;

    public MachWidgetDelegate(@NonNull View view) {
        this.view = view;
    }

    /**
     * Prefers the Mach instance's activity as the starting context. In each fallback case it uses
     * the passed view's own context and adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from a non-activity context. If no activity resolves the URI,
     * startActivity throws to the caller, and onClick catches that.
     */
    public final void launchUrl(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.url));
        Context context = view.getContext();
        if(layoutParams != null) {
            RenderNode renderNode = layoutParams.renderNode;
            if(renderNode != null) {
                Mach mach = renderNode.mach;
                if(mach != null) {
                    Context mContext = mach.getActivity();
                    if(mContext != null) {
                        context = mContext;
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * Listeners are only ever installed here, never removed. url and the callbacks are overwritten
     * only when the new params enable the matching behaviour, so values from an earlier bind can
     * remain, while mach and logReport come from the newly stored params.
     */
    public final void bindLayoutParams(@NonNull final MachLayoutParams layoutParams) {
        hasLogData = (layoutParams.lxLogParams != null && !layoutParams.lxLogParams.isEmpty()) || (
                layoutParams.shLogParams != null && !layoutParams.shLogParams.isEmpty());
        // Any of a URL, static log data or a script click/log function makes the view clickable;
        // with none of them the click fields keep their previous values.
        if(!TextUtils.isEmpty(layoutParams.url) || hasLogData || layoutParams.clickFunction != null ||
                layoutParams.lxLogFunction != null || layoutParams.shLogFunction != null) {
            view.setOnClickListener(this);
            this.url = layoutParams.url;
            this.clickCallback = layoutParams.clickFunction;
            this.lxLogCallback = layoutParams.lxLogFunction;
            this.shLogCallback = layoutParams.shLogFunction;
        }
        if(layoutParams.touchDownFunction != null || layoutParams.touchCancelFunction != null || layoutParams.touchUpFunction != null) {
            // The listener returns false for every event, so after the scripts are notified the
            // view still runs its own click and long-click detection.
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // the current layout params are read at touch time, not the ones bound with this listener
                    MachLayoutParams current = MachWidgetDelegate.this.layoutParams;
                    // Without a Mach instance there is no script engine to call, so the event
                    // passes on untouched.
                    if(current.mach == null) {
                        return false;
                    }
                    // Move and any other actions fall through without a script call.
                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if(touchDownCallback != null) {
                                current.mach.asyncCallJSMethod(touchDownCallback.methodName, touchDownCallback.params);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if(touchUpCallback != null) {
                                current.mach.asyncCallJSMethod(touchUpCallback.methodName, touchUpCallback.params);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            if(touchCancelCallback != null) {
                                current.mach.asyncCallJSMethod(touchCancelCallback.methodName, touchCancelCallback.params);
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        // Registered when either a long-click URL or a script function is present; onLongClick
        // then uses each one independently.
        if(!TextUtils.isEmpty(layoutParams.longClickUrl) || layoutParams.longClickFunction != null) {
            view.setOnLongClickListener(this);
            this.longClickKey = layoutParams.longClickUrl;
            this.longClickCallback = layoutParams.longClickFunction;
        }
        if(layoutParams.touchDownFunction != null) {
            this.touchDownCallback = layoutParams.touchDownFunction;
        }
        if(layoutParams.touchCancelFunction != null) {
            this.touchCancelCallback = layoutParams.touchCancelFunction;
        }
        if(layoutParams.touchUpFunction != null) {
            this.touchUpCallback = layoutParams.touchUpFunction;
        }
        // Elevation is set only when provided, so otherwise an elevation from earlier params stays
        // on the view.
        if(layoutParams.elevation != null) {
            view.setElevation(layoutParams.elevation);
        }
        this.layoutParams = layoutParams;
    }

    @Override
    public final void onClick(final View v) {
        try {
            // One random id per click is shared by every log event the click produces, both the
            // immediate static reports and the later script results, so they can be matched up.
            final String requestId = "" + UUID.randomUUID();
            // Static log maps are reported synchronously with event type 1; a missing logReport
            // skips them silently.
            if(hasLogData) {
                ILogReport logHandler = layoutParams.logReport;
                if(logHandler != null) {
                    if(layoutParams.lxLogParams != null && !layoutParams.lxLogParams.isEmpty()) {
                        logHandler
                                .onEvent(requestId, "lx", 1, layoutParams.lxLogParams, layoutParams.renderNode);
                    }
                }
                if(logHandler != null) {
                    if(layoutParams.shLogParams != null && !layoutParams.shLogParams.isEmpty()) {
                        logHandler
                                .onEvent(requestId, "sh", 1, layoutParams.shLogParams, layoutParams.renderNode);
                    }
                }
            }
            // Every script call needs the Mach instance; without it only the URL step below runs.
            if(layoutParams.mach != null) {
                if(this.clickCallback != null) {
                    layoutParams.mach
                            .asyncCallJSMethod(this.clickCallback.methodName, this.clickCallback.params);
                }
                if(lxLogCallback != null) {
                    ILogReport logHandler = layoutParams.logReport;
                    // The platinum reporter's environment is bound into the script as "env" before
                    // the log function runs, so the function can read it while building its
                    // result.
                    if(logHandler instanceof AbstractPlatinumLogReport) {
                        //绑定上下文
                        layoutParams.mach.bindDataToJS("env", ((AbstractPlatinumLogReport) logHandler).getEnvironment());
                    }
                    // The result arrives asynchronously and only a Map is reported, under the same
                    // requestId and the "lx" tag. logReport is read from the outer field, so it
                    // comes from whatever params are bound when the result arrives.
                    layoutParams.mach
                            .asyncCallJSMethod(lxLogCallback.methodName, lxLogCallback.params,new IV8JSEngine.JSResultCallBack() {
                                @Override
                                public void onResult(Object result) {
                                    if(result instanceof Map) {
                                        Map<String, Object> lxResult = (Map<String, Object>) result;
                                        ILogReport logHandler = layoutParams.logReport;
                                        if(logHandler != null) {
                                            logHandler
                                                    .onEvent(requestId, "lx", 1, lxResult, layoutParams.renderNode);
                                        }
                                    }
                                }
                            });
                }
                if(shLogCallback != null) {
                    ILogReport logHandler = layoutParams.logReport;
                    if(logHandler instanceof AbstractPlatinumLogReport) {
                        //绑定上下文
                        layoutParams.mach.bindDataToJS("env", ((AbstractPlatinumLogReport) logHandler).getEnvironment());
                    }
                    // Same flow as the lx function, with the result reported under the "sh" tag.
                    layoutParams.mach
                            .asyncCallJSMethod(shLogCallback.methodName, shLogCallback.params,new IV8JSEngine.JSResultCallBack() {
                                @Override
                                public void onResult(Object result) {
                                    if(result instanceof Map) {
                                        Map<String, Object> lxResult = (Map<String, Object>) result;
                                        ILogReport logHandler = layoutParams.logReport;
                                        if(logHandler != null) {
                                            logHandler
                                                    .onEvent(requestId, "sh", 1, lxResult, layoutParams.renderNode);
                                        }
                                    }
                                }
                            });
                }
            }
            // The click handler gets first refusal on the URL. A true result suppresses
            // navigation; false, or no handler at all, falls back to launchUrl, so a handler
            // returning false for a web address leads to a VIEW intent for it.
            if(!TextUtils.isEmpty(this.url)) {
                IClickHandler clickHandler = layoutParams.clickHandler;
                if(clickHandler != null) {
                    boolean isHandled = clickHandler
                            .onClick(this.url, v, layoutParams.renderNode);
                    if(!isHandled) {
                        launchUrl(v);
                    }
                } else {
                    launchUrl(v);
                }
            }
        } catch(Exception e) {
            // Any exception, including one from startActivity when nothing matches, is printed and
            // the rest of the click is dropped; steps before the failure have already run.
            e.printStackTrace();
        }
    }

    /**
     * Always returns true, consuming the long press so Android does not also deliver a click, even
     * when nothing was called or an exception was swallowed.
     */
    @Override
    public final boolean onLongClick(View v) {
        try {
            if(layoutParams.mach != null && this.longClickCallback != null) {
                layoutParams.mach
                        .asyncCallJSMethod(this.longClickCallback.methodName, this.longClickCallback.params);
            }
            // The long-click URL only ever goes to clickHandler; with no handler it is ignored.
            if(!TextUtils.isEmpty(longClickKey) && layoutParams.clickHandler != null) {
                layoutParams.clickHandler.onLongClick(longClickKey, v, layoutParams.renderNode);
            }
        } catch(Exception e) {
        }
        return true;
    }
}
