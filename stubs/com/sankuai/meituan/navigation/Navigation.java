// Stand-in for the maker's navigation library's entry: finds the NavController of a view (the container it shows its screens in, or one of its ancestors).
package com.sankuai.meituan.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.WeakHashMap;

public final class Navigation {
    private static final Map<View, NavController> CONTROLLERS = new WeakHashMap<>();

    private Navigation() {
    }

    /**
     * The controller of the view or its nearest ancestor that has one; a container view (a view group
     * with an id in a FragmentActivity) that has none gets one.
     */
    public static synchronized NavController findNavController(View view) {
        for (ViewParent v = view instanceof ViewParent ? (ViewParent) view : view.getParent(); v != null; v = v.getParent()) {
            NavController controller = CONTROLLERS.get(v);
            if (controller != null) {
                return controller;
            }
        }
        FragmentActivity activity = activityOf(view.getContext());
        if (view instanceof ViewGroup && view.getId() != View.NO_ID && activity != null) {
            NavController controller = new NavController(activity, (ViewGroup) view);
            CONTROLLERS.put(view, controller);
            return controller;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }

    public static NavController findNavController(Activity activity, int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("Activity " + activity + " has no view with id " + viewId);
        }
        return findNavController(view);
    }

    public static NavController b(View view) {
        return findNavController(view);
    }

    public static NavController from(View view) {
        return findNavController(view);
    }

    private static FragmentActivity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
