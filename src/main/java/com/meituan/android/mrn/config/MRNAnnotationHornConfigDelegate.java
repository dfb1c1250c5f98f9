/*
 * Answers the annotation framework's throw-exception question by reading a feature-config key
 * after MRNCommonConfig is loaded.
 */
package com.meituan.android.mrn.config;

import com.facebook.infer.horn.IAnnotationHornConfigInterface;

import java.util.Objects;

public class MRNAnnotationHornConfigDelegate implements IAnnotationHornConfigInterface {

    public static volatile boolean throwExceptionEnabled;

    @Override
    public final boolean enableThrowException() {
        // Referencing the instance makes MRNCommonConfig initialise before the value is read.
        Objects.requireNonNull(MRNCommonConfig.instance);
        // The cast unboxes to boolean, so a null stored value would throw NullPointerException
        // here.
        return (Boolean) MRNFeatureConfigManager.instance.getValue("MRNCommon.enableAnnotationThrowException");
    }

}
