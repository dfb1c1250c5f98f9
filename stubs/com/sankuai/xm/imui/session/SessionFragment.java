// Stands in for the IM UI kit's session page fragment: its handler and the refresh of one message row.
package com.sankuai.xm.imui.session;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class SessionFragment extends Fragment {
    /** The page's main-thread handler. */
    public Handler a = new Handler(Looper.getMainLooper());

    /** Redraws the row of the message with this uuid (the page here has no rows of its own). */
    public void i(String msgUuid) {
    }
}
