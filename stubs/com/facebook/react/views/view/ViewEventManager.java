// Stand-in for MRN's React Native fork: the registry of listeners told when a React view group attaches or detaches.
package com.facebook.react.views.view;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ViewEventManager {
    private static final ViewEventManager INSTANCE = new ViewEventManager();

    public final CopyOnWriteArrayList<ViewEventListener> a = new CopyOnWriteArrayList<>();

    public interface ViewEventListener {
        void onViewAttachedToWindow(ReactViewGroup view);

        void onViewDetachedToWindow(ReactViewGroup view);
    }

    public static ViewEventManager a() {
        return INSTANCE;
    }
}
