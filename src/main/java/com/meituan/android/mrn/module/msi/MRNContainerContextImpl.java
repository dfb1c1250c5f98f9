/*
 * Supplies MSI with the identity of the MRN container: the bundle name, through a ContainerInfo
 * that also reports the debug flag, and the bundle version. A context is built either from a known
 * bundle, which is then used directly, or from a React context. In the second case each call looks
 * up the MRN instance again and reads its current bundle.
 */
package com.meituan.android.mrn.module.msi;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.MRNEngineUtils;
import com.meituan.msi.bean.ContainerInfo;

import java.util.Map;

public class MRNContainerContextImpl implements IMRNContainerContext {
    public ReactApplicationContext reactContext;
    public MRNBundle bundle = null;

    public MRNContainerContextImpl(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public MRNContainerContextImpl(MRNBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final ContainerInfo getContainerInfo() {
        String bundleName = "";
        if (bundle != null) {
            bundleName = bundle.name;
        } else {
            MRNInstance instance = MRNEngineUtils.getMRNInstance(reactContext);
            if (instance != null) {
                MRNBundle innerBundle = instance.bundle;
                // With the flag on, a missing bundle or an empty bundle name falls back to the
                // instance's own bundleName. With it off, the name comes only from the bundle, and
                // the result stays empty when there is none.
                if ((Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.fixMsiContextBundleName")) {
                    if (innerBundle != null && !TextUtils.isEmpty(innerBundle.name)) {
                        bundleName = innerBundle.name;
                    } else {
                        bundleName = instance.bundleName;
                    }
                } else if (innerBundle != null) {
                    bundleName = innerBundle.name;
                }
            }
        }
        return new MRNContainerInfo(bundleName);
    }

    public class MRNContainerInfo extends ContainerInfo {
        public MRNContainerInfo(String bundleName) {
            super("3.1235.205", "mrn", bundleName);
        }

        @Override
        public final Map<String, Object> toMap() {
            // isDebug is written into extraInfo on every toMap call, so each map carries the debug
            // value read at that moment.
            extraInfo.put("isDebug", Environments.DEBUG);
            return super.toMap();
        }
    }

    @Override
    public final String getBundleVersion() {
        if (bundle != null) {
            return bundle.version;
        }
        MRNInstance instance = MRNEngineUtils.getMRNInstance(reactContext);
        MRNBundle innerBundle = instance == null ? null : instance.bundle;
        return innerBundle == null ? "" : innerBundle.version;
    }
}
