/*
 * Builds a Cronet engine from a ConfigBean plus the global CronetConfig, returning null when
 * either argument is null or any step throws. The builder receives the shared CronetLibraryLoader,
 * the QUIC switch and the configured QUIC hint hosts. Only when QUIC is on does it also get the
 * bean's experimental options as a JSON string. The resulting CronetUrlRequestContext then has the
 * shared DirectReporter registered and, when NQE reporting is enabled, an RTT listener from
 * CronetNQEManager.
 */
package com.meituan.cronet;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.meituan.cronet.config.ConfigBean;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.nqe.CronetNQEManager;
import com.meituan.cronet.report.DirectReporter;
import com.meituan.cronet.report.ReportUtils;
import com.sankuai.android.jarvis.Jarvis;

import net.gardanex.g;
import net.gardanex.n;
import net.gardanex.o;
import net.gardanex.s;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.d_2;
import org.chromium.meituan.net.h;
import org.chromium.meituan.net.impl.CronetUrlRequestContext;
import org.chromium.meituan.net.impl.a_2;
import org.chromium.meituan.net.j;

public class CronetEngineFactory {

    public static final ExecutorService cachedExecutor;
    public static final DirectReporter directReporter;
    public static CronetLibraryLoader libraryLoader;

    static {
        // Static state shared by every engine: one cached pool named cronet-thread backs the
        // DirectReporter, and the loader is handed to each builder.
        cachedExecutor = Jarvis.newCachedThreadPool("cronet-thread");
        directReporter = new DirectReporter(cachedExecutor);
        libraryLoader = new CronetLibraryLoader();
    }

    public static h createEngine(Context context, ConfigBean configBeans) {
        h cronetEngine = null;
        if (context == null || configBeans == null) {
            return cronetEngine;
        }

        try {
            j builder = d_2.a_2.a(context);
            ((g) builder).m = true;
            ((g) builder).p = new o(libraryLoader);
            ((g) builder).g = true;

            boolean enableQuic = CronetConfig.isQuicEnabled();
            ((g) builder).f = enableQuic;

            List<String> hosts = null;
            if (CronetConfig.config != null &&
                    CronetConfig.config.quicHints != null &&
                    !CronetConfig.config.quicHints.isEmpty()) {
                hosts = CronetConfig.config.quicHints;
            }
            if (hosts != null) {
                for (String host : hosts) {
                    a_2 hintBuilder = (g) builder;
                    // A host containing a slash aborts the whole build: the exception is caught
                    // below, logged, and createEngine returns null.
                    if (host.contains("/")) {
                        throw new IllegalArgumentException("Illegal QUIC Hint Host: " + host);
                    }
                    hintBuilder.b.add(new a_2.b_2(host));
                }
            }
            if (CronetConfig.isQuicEnabled()) {
                JsonElement jsonElement = configBeans.experimentalOptions;
                if (jsonElement != null) {
                    ((g) builder).l = jsonElement.toString();
                }
            }

            // Defaults to false when no global config has been loaded.
            boolean rre = CronetConfig.config == null ? false : CronetConfig.config.checkSameSchemeRedirect;
            ((g) builder).o = rre;

            a_2 builderImpl = (g) builder;
            builderImpl.n = -20;
            // 未设置时填入默认值
            if (builderImpl.e == null) {
                builderImpl.e = n.a(builderImpl.a);
            }

            CronetUrlRequestContext requestContext = new CronetUrlRequestContext(builderImpl);

            synchronized (requestContext.k) {
                requestContext.t.put(directReporter, new s(directReporter));
            }
            if (CronetConfig.isNqeReportEnabled()) {
                requestContext.a(CronetNQEManager.getInstance().createRttListener());
            }

            cronetEngine = requestContext;
        } catch (Throwable e) {
            ReportUtils.babelLog("createCronetEngine", e.getMessage(), Log.getStackTraceString(e));
        }

        return cronetEngine;
    }
}
