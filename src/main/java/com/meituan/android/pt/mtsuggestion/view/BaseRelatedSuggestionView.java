/*
 * Base for rounded, clipped frame layouts whose subclasses must supply callback parameters as a
 * string-keyed map.
 */
package com.meituan.android.pt.mtsuggestion.view;

import android.content.Context;

import java.util.Map;

public abstract class BaseRelatedSuggestionView extends SuggestionRoundFrameLayout {

    public BaseRelatedSuggestionView(Context context) {
        super(context);
    }

    public abstract Map<String, Object> getCallbackParamsV2();
}
