/*
 * Registers five custom APIs with Recce under fixed names and contributes no view managers. Every
 * API receives the same ContainerContext, so each call they make is routed through that
 * container's bridge manager.
 */
package com.meituan.android.neohybrid.kernel.recce.packages;

import androidx.annotation.NonNull;

import com.meituan.android.neohybrid.kernel.recce.customapi.LxRecceCustomApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.NeoAsyncRecceCustomApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.NeoRecceCustomApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.NetworkRecceCustomApi;
import com.meituan.android.neohybrid.kernel.recce.customapi.RaptorRecceCustomApi;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.pkg.ReccePackage;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NeoReccePackage implements ReccePackage {
    public final ContainerContext containerContext;
    public NeoReccePackage(ContainerContext context) {
        containerContext = context;
    }

    @Override
    public final Map<String, RecceCustomApi> getCustomApis() {
        // A fresh map and fresh API instances are built on each call, so nothing is shared between
        // callers except the context.
        HashMap<String, RecceCustomApi> customApis = new HashMap<String, RecceCustomApi>();
        // The keys are the names pages use to reach each API. neo.bridge is the synchronous
        // generic bridge, and neo.bridge_async is its callback form.
        customApis.put("neo.bridge", new NeoRecceCustomApi(containerContext));
        customApis.put("neo.bridge_async", new NeoAsyncRecceCustomApi(containerContext));
        customApis.put("lx", new LxRecceCustomApi(containerContext));
        customApis.put("raptor", new RaptorRecceCustomApi(containerContext));
        customApis.put("networkRequest", new NetworkRecceCustomApi(containerContext));
        return customApis;
    }

    @NonNull
    @Override
    public final List<RecceViewManager> registerViewManagers(@NonNull RecceContext recceContext) {
        // Returns an immutable empty list, so any attempt to add to it throws.
        return Collections.emptyList();
    }
}
