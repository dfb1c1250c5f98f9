/*
 * React Native view manager, registered as RCTRelatedSuggestionView, that creates
 * RelatedSuggestionViewContainer views and fills them when JS sets the params prop. Setting params
 * clears the container, resolves its Activity and copies the props into a map. It then asks
 * RelatedSuggestionManager to load a suggestion view, passing a SuggestionLoadCallback that adds
 * the result to the container. The manager also declares the three direct events that the
 * container's event classes send to JS.
 */
package com.meituan.android.pt.mtsuggestion.mrn;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.pt.mtsuggestion.RelatedSuggestionManager;
import com.meituan.android.singleton.ContextSingleton;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

@Deprecated
public class RCTRelatedSuggestionViewManager extends SimpleViewManager<RelatedSuggestionViewContainer> {
    private static final String NAME = "RCTRelatedSuggestionView";

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Starts from the superclass constants, or a new map if those are null. Each added event
        // name maps to a registrationName equal to itself, which is the handler prop name on the
        // JS side.
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();
        if (map == null) {
            map = new HashMap<>();
        }

        map.put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight"));
        map.put("onInnerCustomShow", MapBuilder.of("registrationName", "onInnerCustomShow"));
        map.put("onSuggestionMBCItemClicking", MapBuilder.of("registrationName", "onSuggestionMBCItemClicking"));
        return map;
    }

    @ReactProp(name = "params")
    public void addSuggestionView(RelatedSuggestionViewContainer container, ReadableMap params) {
        // Clears the view from any earlier load, because the callback only adds views, so repeated
        // params updates would otherwise stack them.
        container.removeAllViews();
        // If neither context case matches, or the current Activity is null, setting params only
        // leaves the container empty and no load starts.
        if (container.getContext() instanceof ThemedReactContext) {
            container.activity = ((ThemedReactContext) container.getContext()).getCurrentActivity();
        } else if (container.getContext() instanceof Activity) {
            container.activity = ((Activity) container.getContext());
        }
        if (container.activity != null) {
            Map<String, Object> paramMap = params.toHashMap();
            String scene = (String) paramMap.get("scene");
            container.scene = scene;
            // For this scene the request also carries a nested-scroll config whose inner height is
            // the screen height in pixels, e.g. 2340 on a 1080x2340 display.
            if (TextUtils.equals(scene, "platform_collection_list")) {
                int windowHeight = ContextSingleton.context.getResources().getDisplayMetrics().heightPixels;
                Map<String, Object> map = new HashMap<>(4);
                map.put("isNestedScroll", true);
                map.put("innerScrollHeight", windowHeight);
                paramMap.put("suggestionNestedScrollConfig", map);
            }
            RelatedSuggestionManager.getInstance().loadSuggestionView(container.activity, paramMap, new RelatedSuggestionViewContainer.SuggestionLoadCallback(container));
        }

    }

    @Override
    public RelatedSuggestionViewContainer createViewInstance(ThemedReactContext reactContext) {
        return new RelatedSuggestionViewContainer(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
