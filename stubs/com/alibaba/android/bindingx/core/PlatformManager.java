// Stand-in for BindingX's platform manager (BindingX is not served on Maven): the resolution translator (field a) and view finder (field b) a handler uses.
package com.alibaba.android.bindingx.core;

import android.view.View;

public class PlatformManager {
    public interface IDeviceResolutionTranslator {
        double webToNative(double value, Object... extra);

        double nativeToWeb(double value, Object... extra);
    }

    public interface IViewFinder {
        View findViewBy(String ref, Object... extra);
    }

    public IDeviceResolutionTranslator a;
    public IViewFinder b;

    public PlatformManager(IDeviceResolutionTranslator translator, IViewFinder viewFinder) {
        this.a = translator;
        this.b = viewFinder;
    }
}
