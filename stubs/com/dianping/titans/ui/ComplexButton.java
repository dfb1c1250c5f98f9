// Stand-in for the Titans title bar button, which hands its clicks to a perform-click listener.
package com.dianping.titans.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ComplexButton extends FrameLayout {
    public interface PerformClickListener {
        void onPerformClick(View button);
    }

    private PerformClickListener performClickListener;

    public ComplexButton(Context context) {
        super(context);
    }

    public void setPerformClickListener(PerformClickListener listener) {
        performClickListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (performClickListener != null) {
            performClickListener.onPerformClick(this);
        }
        return handled;
    }
}
