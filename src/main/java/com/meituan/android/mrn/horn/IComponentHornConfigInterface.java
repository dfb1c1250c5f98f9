/*
 * Declares the component-level switches read through ComponentHornDelegate, covering text line
 * breaks, mixed arrangement, page view ids, video and web-view choice;
 * DefaultComponentHornDelegate gives the fallback answers.
 */
package com.meituan.android.mrn.horn;

import java.util.List;

public interface IComponentHornConfigInterface {
    boolean enableNewLineBreak();

    boolean enableFixLineBreakWidthZero();

    boolean enableFixLineBreakWidthPercent();

    boolean enableUseMixedArrangement();

    boolean enableFixPageViewId();

    List<String> getPullSlidePageSpecialPhoneModel();

    /**
     * 是否销毁原有的dome tree
     */
    boolean shouldDestroyDomeTreeOriginal();

    boolean shouldUseMtVodVideo();

    /**
     * 是否使用旧的mrn webView，默认值为true
     */
    boolean shouldUseDeprecatedMRNWebView();
}
