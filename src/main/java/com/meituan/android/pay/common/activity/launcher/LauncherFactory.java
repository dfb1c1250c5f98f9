/*
 * Chooses how PayActivity behaves by parsing its launch intent. Only URIs that start with the
 * container-launch scheme get real content, picked by the "type" parameter. A hybrid business
 * invocation also picks its fragment from the "container" extra. Any other intent gets a launcher
 * without a delegate, which then closes the activity.
 */
package com.meituan.android.pay.common.activity.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.pay.base.define.Calledable;
import com.meituan.android.pay.base.utils.IntentHelper;
import com.meituan.android.pay.base.utils.log.PayLogger;
import com.meituan.android.pay.common.component.container.PayContainer;
import com.meituan.android.pay.common.component.container.service.impl.NeoWebContainerFragment;
import com.meituan.android.paycommon.lib.business.HybridBusinessInvocationTitansFragment;

import java.util.HashMap;

public class LauncherFactory {

    public static Launcher createLauncher(FragmentActivity activity) {
        if (activity == null) {
            // PayActivity calls launcher methods without checking the result, so a null here only
            // matters for callers outside that path.
            return null;
        }
        final IntentHelper.Parser parser = IntentHelper.parse(activity.getIntent());
        // The parameters are copied inside a Calledable, so the copy is made only when the logger
        // calls it.
        PayLogger.logCalled(new Calledable() {
            @Override
            public Object call() {
                return parser.params != null ? new HashMap<>(parser.params) : null;
            }
        });
        // A null URI, or any URI with another prefix, falls through to the plain Launcher below.
        if (parser.uri != null && parser.uri.toString().startsWith("meituanpayment://container/launch")) {
            if (TextUtils.equals(parser.params != null ? (String) parser.params.get("type") : null, "hybrid")) {
                // A type of "hybrid" always uses the Neo web container with no arguments.
                return new Launcher(activity, new NeoWebContainerFragment());
            } else if (TextUtils.equals(parser.params != null ? (String) parser.params.get("type") : null, "hybridBusinessInvocation")) {
                Launcher launcher;
                Intent intent = activity.getIntent();
                // Without an intent there is no URL to pass on, so the Titans fragment is created
                // without arguments.
                if (intent == null) {
                    launcher = new HybridBusinessInvocationLauncher(activity, new HybridBusinessInvocationTitansFragment());
                } else {
                    Fragment fragment;
                    String container = intent.getStringExtra("container");
                    // "neo" picks the Neo container; any other value, including a missing extra,
                    // picks the Titans fragment and passes it the url extra as its "url" argument.
                    if ("neo".equals(container)) {
                        fragment = new NeoWebContainerFragment();
                    } else {
                        String url = intent.getStringExtra("url");
                        fragment = new HybridBusinessInvocationTitansFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("url", url);
                        fragment.setArguments(bundle);
                    }
                    launcher = new HybridBusinessInvocationLauncher(activity, fragment);
                }
                return launcher;
            } else {
                // Covers a missing type and every value other than the two above.
                return new Launcher(activity, new PayContainer(activity));
            }
        } else {
            // The one-argument constructor leaves the delegate null, so Launcher.onCreate closes
            // the activity.
            return new Launcher(activity);
        }
    }
}
