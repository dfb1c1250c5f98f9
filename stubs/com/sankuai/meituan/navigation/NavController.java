// Stand-in for the maker's navigation library's controller: shows its destinations' fragments in one container view, with a back stack.
package com.sankuai.meituan.navigation;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sankuai.meituan.navigation.common.NavDestination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavController {
    private final FragmentActivity activity;
    private final ViewGroup container;
    private final Map<Integer, NavDestination> destinations = new HashMap<>();
    private final List<NavDestination> backStack = new ArrayList<>();
    private final List<OnNavigatedListener> listeners = new ArrayList<>();

    NavController(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        // A system Back pops the fragment manager's stack: keep the destinations in step.
        activity.getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            int size = activity.getSupportFragmentManager().getBackStackEntryCount() + 1;
            if (size < backStack.size()) {
                while (backStack.size() > size) {
                    backStack.remove(backStack.size() - 1);
                }
                notifyNavigated();
            }
        });
    }

    public boolean hasDestination(int id) {
        return destinations.containsKey(id);
    }

    public void addDestination(NavDestination destination) {
        destinations.put(destination.id, destination);
    }

    /** Shows the destination with the given arguments on top of the back stack (navOptions: none are used). */
    public void navigate(int destinationId, Bundle args, Object navOptions) {
        NavDestination destination = destinations.get(destinationId);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination " + destinationId + " is unknown to this NavController");
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), destination.fragmentClassName);
        fragment.setArguments(args);
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(container.getId(), fragment, String.valueOf(destination.label));
        if (!backStack.isEmpty()) {
            transaction.addToBackStack(String.valueOf(destination.label));
        }
        backStack.add(destination);
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        notifyNavigated();
    }

    /** Goes back to the previous destination; false when the first one is shown (nothing is popped). */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        backStack.remove(backStack.size() - 1);
        activity.getSupportFragmentManager().popBackStackImmediate();
        notifyNavigated();
        return true;
    }

    public boolean g() {
        return popBackStack();
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    /** The listener hears each destination shown from now on, and the current one at once. */
    public void addOnNavigatedListener(OnNavigatedListener listener) {
        listeners.add(listener);
        NavDestination current = getCurrentDestination();
        if (current != null) {
            listener.onNavigated(this, current);
        }
    }

    private void notifyNavigated() {
        NavDestination current = getCurrentDestination();
        if (current != null) {
            for (OnNavigatedListener listener : new ArrayList<>(listeners)) {
                listener.onNavigated(this, current);
            }
        }
    }

    public interface OnNavigatedListener {
        void onNavigated(NavController controller, NavDestination destination);
    }
}
