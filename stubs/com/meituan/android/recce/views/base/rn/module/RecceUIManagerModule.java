// Stands in for Recce's UI manager module: holds the view managers by name, the root views by tag and the event dispatcher; the engine that would drive view updates is not part of this build.
package com.meituan.android.recce.views.base.rn.module;

import android.util.SparseArray;
import android.view.View;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.events.RecceEventDispatcher;
import com.meituan.android.recce.exception.RecceInnerExceptionDispatcher;
import com.meituan.android.recce.views.base.rn.uimanager.RecceUIManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecceUIManagerModule implements RecceUIManager {
    public interface ViewManagerResolver {
        RecceViewManager getViewManager(String name);

        List<String> getViewManagerNames();
    }

    public static class UIImplementation {
        public final SparseArray<Object> shadowNodes = new SparseArray<>();

        public Object resolveShadowNode(int tag) {
            return shadowNodes.get(tag);
        }
    }

    private static final int ROOT_VIEW_TAG_INCREMENT = 10;
    private static int nextRootViewTag = 1;

    public final RecceContext context;
    public final int flags;
    public final RecceInnerExceptionDispatcher exceptionDispatcher;
    private final ViewManagerResolver resolver;
    private final Map<String, RecceViewManager> viewManagers = new HashMap<>();
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<int[]> rootLayoutSpecs = new SparseArray<>();
    private final RecceEventDispatcher eventDispatcher = new RecceEventDispatcher();
    private final UIImplementation uiImplementation = new UIImplementation();

    public RecceUIManagerModule(RecceContext context, ViewManagerResolver resolver, int flags,
                                RecceInnerExceptionDispatcher exceptionDispatcher) {
        this.context = context;
        this.resolver = resolver;
        this.flags = flags;
        this.exceptionDispatcher = exceptionDispatcher;
    }

    public RecceUIManagerModule(RecceContext context, List<RecceViewManager> viewManagerList, int flags,
                                RecceInnerExceptionDispatcher exceptionDispatcher) {
        this(context, (ViewManagerResolver) null, flags, exceptionDispatcher);
        for (RecceViewManager manager : viewManagerList) {
            viewManagers.put(manager.getName(), manager);
        }
    }

    public RecceViewManager getViewManager(String name) {
        RecceViewManager manager = viewManagers.get(name);
        if (manager == null && resolver != null) {
            manager = resolver.getViewManager(name);
            if (manager != null) {
                viewManagers.put(name, manager);
            }
        }
        return manager;
    }

    @Override
    public synchronized <T extends View> int addRootView(T rootView) {
        int tag = nextRootViewTag;
        nextRootViewTag += ROOT_VIEW_TAG_INCREMENT;
        rootView.setId(tag);
        views.put(tag, rootView);
        return tag;
    }

    public View resolveView(int tag) {
        return views.get(tag);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getEventDispatcher() {
        return (T) eventDispatcher;
    }

    public UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    @Override
    public void updateRootLayoutSpecs(int rootViewTag, int widthMeasureSpec, int heightMeasureSpec) {
        rootLayoutSpecs.put(rootViewTag, new int[]{widthMeasureSpec, heightMeasureSpec});
    }

    public int[] getRootLayoutSpecs(int rootViewTag) {
        return rootLayoutSpecs.get(rootViewTag);
    }

    public void onBatchComplete() {
    }

    public void destroy() {
        views.clear();
        rootLayoutSpecs.clear();
        uiImplementation.shadowNodes.clear();
        eventDispatcher.clear();
    }
}
