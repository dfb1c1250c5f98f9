/*
 * MRN fragment variant whose view is a bare, empty FrameLayout, so no loading view appears; the
 * page view provider picks it for transparent or hide-loading pages.
 */
package com.meituan.android.mrn.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.mrn.container.MRNBaseFragment;

public class NoLoadingMRNFragment extends MRNBaseFragment {

    @Override
    public final View onCreateView(Context context) {

        FrameLayout frameLayout = new FrameLayout(context);
        return frameLayout;
    }
}
