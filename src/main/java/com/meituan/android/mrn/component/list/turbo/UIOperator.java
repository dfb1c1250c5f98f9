/*
 * Declares the synchronous UI operations the turbo list relies on, mostly addressed by integer
 * tags. These cover creating shadow nodes and views, adding and removing children in both the
 * shadow and view trees, computing layout and applying the results, binding map data under a
 * render type, and tearing nodes down. It also exposes an MListUIImplementation.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.CalculateCallback;
import com.facebook.react.uimanager.MListUIImplementation;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.ArrayList;

public interface UIOperator {
    MListUIImplementation getUImplementation();

    View resolveView(int nodeId);

    ReactShadowNode resolveShadowNodeSync(int nodeId);

    View createShadowViewSync(ThemedReactContext context, int contentTag, String renderType);

    void destroyNodeTreeRecursive(int tag);

    void removeUselessChildrenView(View view);

    /**
     * The layout result is delivered through the CalculateCallback rather than as a return value.
     */
    void calculateLayoutSync(int tag, float width, float height, CalculateCallback callback);

    void applyLayoutUpdatesSync(int depth, View contentContainer, boolean hescerInvisible, int expectDirection);

    void bindViewSync(int rootTag, String renderType, ReadableMap data, View contentContainerView);

    void onDestroy(ArrayList<TurboNode> nodes);

    void addChildAtSync(int parent, int child, int index);

    /**
     * Removes by position index, whereas addChildAtSync takes a child tag together with an index.
     */
    void removeChildSync(int parent, int index);

    void createShadowNodeSync(int tag, String className, int rootTag, ReadableMap props);

    void setChildrenNodeSync(int parent, ReadableArray children);

    void removeChildrenNodeSync(int parent, ReadableArray children);

    void setChildrenViewSync(String renderType, View contentContainerView, ArrayList<View> children);
}
