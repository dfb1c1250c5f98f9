/*
 * View manager registered under the name "MRNTextView" that pairs MRNTextView views with
 * MRNTextShadowNode shadow nodes. The constructor reads four feature switches once from
 * ComponentHornDelegate.configInterface and hands them, with the supportUseMixedArrangement
 * argument, to every shadow node the manager creates. It also reroutes ellipsizeMode so that
 * "wordWrapping" is handled on MRNTextView, and adds a useFallbackLineSpacing prop.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.os.Build;

import androidx.annotation.Nullable;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;
import com.meituan.android.mrn.horn.ComponentHornDelegate;

@ReactModule(name = MRNTextViewManager.REACT_CLASS)
public class MRNTextViewManager extends ReactTextViewManager {
    public static final String REACT_CLASS = "MRNTextView";

    private final boolean mSupportUseMixedArrangement;
    private final boolean mEnableUseMixedArrangement;
    private final boolean mEnableFixLineBreakWidthPercent;
    private final boolean mEnableFixLineBreakWidthZero;
    private final boolean mEnableNewLineBreak;

    public MRNTextViewManager() {
        // Mixed arrangement is unsupported here, so nodes from this manager ignore the
        // useMixedArrangement prop and their b returns its input.
        this(false);
    }

    public MRNTextViewManager(boolean supportUseMixedArrangement) {
        mSupportUseMixedArrangement = supportUseMixedArrangement;
        // The fields are final, so these values are read once per manager and later config changes
        // reach only managers created afterwards.
        mEnableUseMixedArrangement = ComponentHornDelegate.configInterface.enableUseMixedArrangement();
        mEnableFixLineBreakWidthPercent = ComponentHornDelegate.configInterface.enableFixLineBreakWidthPercent();
        mEnableFixLineBreakWidthZero = ComponentHornDelegate.configInterface.enableFixLineBreakWidthZero();
        mEnableNewLineBreak = ComponentHornDelegate.configInterface.enableNewLineBreak();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public MRNTextView createViewInstance(ThemedReactContext context) {
        return new MRNTextView(context);
    }

    @Override
    public Class getShadowNodeClass() {
        return MRNTextShadowNode.class;
    }

    @Override
    public MRNTextShadowNode createShadowNodeInstance() {
        // The argument order follows the MRNTextShadowNode constructor, which differs from this
        // class's field order.
        return new MRNTextShadowNode(mEnableFixLineBreakWidthPercent, mEnableFixLineBreakWidthZero, mEnableNewLineBreak, mSupportUseMixedArrangement, mEnableUseMixedArrangement);
    }

    @Override
    @ReactProp(name = "ellipsizeMode")
    public void setEllipsizeMode(ReactTextView view, @Nullable String value) {
        // For "wordWrapping" the ellipsize location is set to null and the flag is raised, and
        // super never sees this value. Any other value clears the flag first and then goes to
        // ReactTextViewManager.
        if ("wordWrapping".equals(value) && view instanceof MRNTextView) {
            ((MRNTextView) view).setEllipsizeLocation(null);
            ((MRNTextView) view).setEllipsizeSupportWordWrapping(true);
        }
        else {
            if (view instanceof MRNTextView) {
                ((MRNTextView) view).setEllipsizeSupportWordWrapping(false);
            }
            super.setEllipsizeMode(view, value);
        }
    }

    @ReactProp(name = "useFallbackLineSpacing")
    public void setFallbackLineSpacing(ReactTextView view, boolean value) {
        // TextView has setFallbackLineSpacing from API 28, so the prop does nothing below that or
        // on views that are not MRNTextView.
        if (view instanceof MRNTextView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.setFallbackLineSpacing(value);
        }
    }
}
