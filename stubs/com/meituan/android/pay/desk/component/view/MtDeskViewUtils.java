// Stands in for the pay desk's view slot helpers: add a part's layout once into its container, or hide it.
package com.meituan.android.pay.desk.component.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class MtDeskViewUtils {
    private MtDeskViewUtils() {
    }

    /** Inflates the layout into the container unless a view with the id is already there. */
    public static void addView(ViewGroup container, int id, int layout) {
        if (container == null || container.findViewById(id) != null) {
            return;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(layout, container, false);
        if (view.getId() == View.NO_ID) {
            view.setId(id);
        }
        container.addView(view);
    }

    public static void hideView(ViewGroup container, int id) {
        View view = container != null ? container.findViewById(id) : null;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
