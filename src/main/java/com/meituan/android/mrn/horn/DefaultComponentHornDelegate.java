/*
 * Supplies fixed component config answers used while ComponentHornDelegate keeps its default.
 * Every method is final and ignores runtime state, so different answers need another
 * implementation rather than a subclass. The line-break, mixed-arrangement and deprecated-web-view
 * switches answer true, and the rest answer false.
 */
package com.meituan.android.mrn.horn;

import java.util.List;

public class DefaultComponentHornDelegate implements IComponentHornConfigInterface {

    public static final DefaultComponentHornDelegate INSTANCE = new DefaultComponentHornDelegate();

    @Override
    public final boolean enableNewLineBreak() {
        return true;
    }

    @Override
    public final boolean enableFixLineBreakWidthZero() {
        return true;
    }

    @Override
    public final boolean enableFixLineBreakWidthPercent() {
        return true;
    }

    @Override
    public final boolean enableUseMixedArrangement() {
        return true;
    }

    @Override
    public final boolean enableFixPageViewId() {
        return false;
    }

    @Override
    public final List<String> getPullSlidePageSpecialPhoneModel() {
        // Null rather than an empty list, so callers must check for null.
        return null;
    }

    @Override
    public final boolean shouldDestroyDomeTreeOriginal() {
        return false;
    }

    @Override
    public final boolean shouldUseMtVodVideo() {
        return false;
    }

    @Override
    public final boolean shouldUseDeprecatedMRNWebView() {
        return true;
    }
}
