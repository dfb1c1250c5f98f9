/*
 * Runs one deferred action chosen by kind, unpacking target and argument by casting them to the
 * types that kind expects. Kinds 0 to 9 each have their own case and any other value falls to the
 * default, so a kind paired with wrongly typed objects fails with ClassCastException when run, not
 * when built. Case 0 registers a share task's CEP listener, case 3 builds and attaches a hidden
 * modal and reports its start, case 8 refits a text view, and the rest forward to a single call on
 * the target.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.common.aidata.lightblue.ILightBlue;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.eh.component.service.database.EHData;
import com.sankuai.eh.component.service.tools.EHTrace;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.service.utils.Urls;
import com.sankuai.eh.component.web.R;
import com.sankuai.eh.component.web.bridge.local.EHLocalJsHandler;
import com.sankuai.eh.component.web.modal.EHModal;
import com.sankuai.eh.component.web.modal.EHModalFragment;
import com.sankuai.eh.component.web.modal.ModalExtension;
import com.sankuai.eh.component.web.module.EHCmpContext;
import com.sankuai.eh.component.web.module.EHCompatJSLoader;
import com.sankuai.eh.component.web.plugins.api.EventNode;
import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationStatusListener;
import com.sankuai.meituan.location.core.InnerLocateStatusManager;
import com.sankuai.titans.protocol.utils.NetworkUtils;
import com.sankuai.waimai.mach.component.TextComponent;
import com.sankuai.waimai.machpro.component.text.MPTextUtil;
import com.sankuai.waimai.machpro.warmup.MPWarmBundle;
import com.sankuai.waimai.machpro.warmup.MPWarmBundleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.libpag.PAGFile;

/**
 * Runs one of several deferred actions, selected by {@code kind}, on {@code target} and {@code argument}.
 */
public final class ShareActionRunnable implements Runnable {
    /**
     * Selects the case in run; nothing checks it against the runtime types of target and argument.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ShareTask shareTask = (ShareTask) this.target;
                ILightBlue lightBlue = (ILightBlue) this.argument;
                // Starts the group service first, then unsubscribes the task's previous listener
                // so it stops receiving events before the field is replaced.
                lightBlue.startServiceWithBiz("group");
                lightBlue.unsubscribeSpecificCepLinstener(shareTask.cepListener);
                shareTask.cepListener = new ShareTask.CepServiceListenerImpl(shareTask);
                // The new listener is bound to this task, which is also stored in the static
                // ShareHelper.shareTask field.
                ShareHelper.shareTask = shareTask;
                List<String> scenes = Arrays.asList("scene_group_share_pv");
                // Subscribes to the single scene scene_group_share_pv; the fixed-size
                // Arrays.asList view is copied into a new ArrayList first.
                lightBlue.subscribeCep(new ArrayList<>(scenes), shareTask.cepListener);
                // Logs the registration message with the current process name.
                LoganUtil.log("ShareTask CEP \u6ce8\u518c\u8fdb\u7a0b: " + ProcessUtils.getCurrentProcessName());
                // The static flag is set only after the subscribe call has returned.
                ShareTask.cepRegistered = true;
                return;
            }
            case 1: {
                EHLocalJsHandler jsHandler = (EHLocalJsHandler) this.target;
                String script = (String) this.argument;
                // Runs the script in the handler context's WebView; the null callback discards any
                // result.
                jsHandler.context.webView.evaluateJavascript(script, null);
                return;
            }
            case 2: {
                EHModalFragment eHModalFragment = (EHModalFragment) this.target;
                Animation animation = (Animation) this.argument;
                // Forwards the finished animation straight to the fragment's own animation
                // listener.
                eHModalFragment.animationListener.onAnimationEnd(animation);
                return;
            }
            case 3: {
                ModalExtension extension = (ModalExtension) this.target;
                EventNode node = (EventNode) this.argument;
                EHCmpContext cmpContext = extension.cmpContext;
                FragmentActivity activity = (FragmentActivity) cmpContext.activity;
                // The event node's source view becomes the container the modal is built in.
                ViewGroup container = (ViewGroup) node.source.view;
                String originalUrl = extension.originalUrl;
                String modalUrl = extension.modalUrl;
                HashMap<String, String> params = new HashMap<>();
                // bizId is stored as read, even if empty, while from and utm_source fall back to
                // -999 when null or empty; a modalUrl with no from parameter yields from=-999.
                params.put("bizId", Urls.getNestedQueryParam(extension.modalUrl, "bizId"));
                String from = Urls.getNestedQueryParam(extension.modalUrl, "from");
                params.put("from", TextUtils.isEmpty(from) ? "-999" : from);
                String utmSource = Urls.getNestedQueryParam(extension.modalUrl, "utm_source");
                params.put("utm_source", !TextUtils.isEmpty(utmSource) ? utmSource : "-999");
                // The modal is stored on the extension, and its JS loader wraps the extension
                // context's WebView before prepare is called.
                EHModal modal = new EHModal(activity, cmpContext, container, originalUrl, modalUrl, params);
                extension.modal = modal;
                WebView webView = extension.cmpContext.webView;
                modal.jsLoader = new EHCompatJSLoader(webView);
                modal.prepare();
                // openTime is stamped after prepare returns, so it excludes preparation time.
                modal.openTime = System.currentTimeMillis();
                Bundle arguments = new Bundle();
                // The fragment receives the modal's url in its arguments and the modal's own
                // context, not the extension's.
                arguments.putString("url", modal.url);
                EHCmpContext modalContext = modal.cmpContext;
                EHModalFragment fragment = new EHModalFragment();
                fragment.setArguments(arguments);
                fragment.cmpContext = modalContext;
                modal.fragment = fragment;
                fragment.setUserVisibleHint(false);
                modal.fragment.setMenuVisibility(false);
                // The modal fragment is added hidden and shown later.
                modal.activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.eh_component_modal_content, modal.fragment, "modal_fragment").hide(modal.fragment)
                        .commitAllowingStateLoss();
                // Links the modal context as the parent's subContext; this must come before the
                // next lines, which read the tracker from subContext.
                extension.cmpContext.subContext = extension.modal.cmpContext;
                extension.startTime = System.currentTimeMillis();
                extension.tracker = extension.cmpContext.subContext.getTracker();
                // moduleInit is marked before the start metric is reported and moduleStart after
                // it.
                extension.mark(extension.tracker, "ehc.moduleInit");
                String original = extension.originalUrl;
                // The config pattern for the original URL is read once and reported under both
                // originalPattern and pattern.
                String pattern = JSON.getString(EHData.getConfig(original), "pattern");
                EHTrace.MapBuilder startInfo = new EHTrace.MapBuilder();
                startInfo.put("name", "ehc.module.start");
                startInfo.put("original", original);
                startInfo.put("originalPattern", pattern);
                startInfo.put("currentUrl", extension.modal.getCurrentUrl());
                startInfo.put("modal", "1");
                startInfo.put("net", NetworkUtils.getNetworkTypeString(extension.cmpContext.activity, "ehc_modal"));
                startInfo.put("deviceLevel", DeviceUtil.getDeviceLevel(extension.cmpContext.activity).name());
                startInfo.put("pattern", pattern);
                // Reports the start metric, then a separate ehc.modal event with timing=open.
                EHTrace.reportMetric("ehc_start", startInfo.map, null);
                extension.mark(extension.tracker, "ehc.moduleStart");
                EHTrace.MapBuilder openInfo = new EHTrace.MapBuilder();
                openInfo.put("timing", "open");
                EHTrace.reportEvent("ehc.modal", openInfo.map, null);
                return;
            }
            case 4:
                // Kinds 4 to 6 forward to static MTLocationManager helpers with the manager as
                // first argument; kind 7 asks the status manager to notify one listener.
                MTLocationManager.invokeInit((MTLocationManager) this.target, (Context) this.argument);
                return;
            case 5:
                MTLocationManager.invokeSetLanguage((MTLocationManager) this.target, (String) this.argument);
                return;
            case 6:
                MTLocationManager.invokeRemoveUpdates((MTLocationManager) this.target, (MTLocationListener) this.argument);
                return;
            case 7:
                ((InnerLocateStatusManager) this.target).notifyListenerOfCurrentStatus((MTLocationStatusListener) this.argument);
                return;
            case 8: {
                TextComponent component = (TextComponent) this.target;
                TextView textView = (TextView) this.argument;
                SpannableStringBuilder styled = null;
                // Word wrap takes priority: when it applies the refitted string is set at once and
                // styled stays null, so tail mode is checked only otherwise.
                if (MPTextUtil.isWordWrapApplicable(component.truncateMode, textView, component.maxLines)) {
                    textView.setText(MPTextUtil.fitStringToWidth(textView, textView.getText().toString()));
                } else if (MPTextUtil.isTailModeEnabled(component.textStyle, component.maxLines)) {
                    CharSequence text = textView.getText();
                    // The fixLastLineBreak result is cast to SpannableStringBuilder and is set on
                    // the view only if non-null.
                    styled = (SpannableStringBuilder) MPTextUtil.fixLastLineBreak(new SpannableStringBuilder(text), textView);
                }
                if (styled != null) {
                    textView.setText(styled);
                }
                return;
            }
            case 9:
                ((MPWarmBundle) this.target).warm((MPWarmBundleInfo) this.argument);
                return;
            default:
                // Any kind outside 0 to 9, negatives included, passes target as a String and
                // argument as a load listener to PAGFile.b.
                PAGFile.b((String) this.target, (PAGFile.LoadListener) this.argument);
                return;
        }
    }

    /**
     * Parameters come in the order target, argument, kind, unlike the fields; callers must pick a
     * kind that matches what they pass.
     */
    public ShareActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
