/*
 * RelativeLayout that sets the msi_border drawable as its background as soon as it is constructed.
 */
package com.meituan.msi.pip;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.msi.runtime.R;

public class PipViewWrapper extends RelativeLayout {

    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    public PipViewWrapper(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.msi_border);
    }

    static class ThrowingClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Reads the constant 0, then throw null raises a NullPointerException on every click.
            int state = PipViewWrapper.INITIAL_STATE;
            throw null;
        }
    }
}
