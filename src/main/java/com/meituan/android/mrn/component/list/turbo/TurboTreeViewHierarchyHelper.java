/*
 * Declares the view-side operations a TurboNode tree needs: resolving views by tag or for the
 * root, syncing layout and props per node, recursive creation, and child insertion and removal.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.view.View;

import androidx.annotation.NonNull;

public interface TurboTreeViewHierarchyHelper {
    View resolveView(int tag);

    View getRootNodeView();

    void updateLayoutSync(@NonNull TurboNode node, float width, float height);

    void updateViewProps(@NonNull TurboNode node);

    void createShadowNodeAndViewRecurse(TurboNode root, boolean propsOnly);

    TurboNode removeChild(@NonNull TurboNode parent, TurboNode child);

    void addChildAt(@NonNull TurboNode parent, @NonNull TurboNode child, int index);
}
