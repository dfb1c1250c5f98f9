/*
 * Answers component feature switches by reading values registered in MRNFeatureConfigManager,
 * keyed by group and field, such as "MRNCommon.enableNewLineBreak". Before each lookup it reads
 * the static instance of MRNCommonConfig or ImageConfig. That read makes the JVM initialize the
 * class, and the call throws NullPointerException if the instance is null. The video and web view
 * switches are fixed to true.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.horn.IComponentHornConfigInterface;

import java.util.List;
import java.util.Objects;

public class MRNComponentHornConfigDelegate implements IComponentHornConfigInterface {

    public static boolean enabled;

    @Override
    public final boolean enableUseMixedArrangement() {
        Objects.requireNonNull(MRNCommonConfig.instance);
        // The stored value is cast to Boolean and unboxed, so it must be a non-null Boolean; any
        // other type throws ClassCastException.
        return (Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.enableUseMixedArrangement");
    }

    @Override
    public final boolean shouldUseMtVodVideo() {
        return true;
    }

    @Override
    public final boolean shouldUseDeprecatedMRNWebView() {
        return true;
    }

    @Override
    public final boolean enableFixPageViewId() {
        Objects.requireNonNull(MRNCommonConfig.instance);
        return (Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.fixPageViewIdSwitch");
    }

    @Override
    public final boolean shouldDestroyDomeTreeOriginal() {
        Objects.requireNonNull(ImageConfig.instance);
        return (Boolean) MRNFeatureConfigManager.instance.getValue("Image.shouldDestroyDomeTreeOriginal");
    }

    @Override
    public final boolean enableNewLineBreak() {
        Objects.requireNonNull(MRNCommonConfig.instance);
        return (Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.enableNewLineBreak");
    }

    @Override
    public final boolean enableFixLineBreakWidthPercent() {
        Objects.requireNonNull(MRNCommonConfig.instance);
        return (Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.enableFixLineBreakWidthPercent");
    }

    @Override
    public final boolean enableFixLineBreakWidthZero() {
        Objects.requireNonNull(MRNCommonConfig.instance);
        return (Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.enableFixLineBreakWidthZero");
    }


    @Override
    public final List<String> getPullSlidePageSpecialPhoneModel() {
        Objects.requireNonNull(MRNCommonConfig.instance);
        // Returns the stored list itself, unchecked and uncopied.
        return (List<String>) MRNFeatureConfigManager.instance.getValue("MRNCommon.pullSlidePageSpecialPhoneModel");
    }
}
