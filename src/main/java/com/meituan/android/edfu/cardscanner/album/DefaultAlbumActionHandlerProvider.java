/*
 * Factory that returns a new DefaultAlbumActionHandler on each call, built from the activity,
 * container view and presenter it is given.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public class DefaultAlbumActionHandlerProvider implements IAlbumActionHandlerProvider {
    @Override
    public final IAlbumActionHandler createAlbumActionHandler(FragmentActivity activity, ViewGroup container,
                                                        int scanType, String bgPaddingModel, IAlbumPresenter presenter) {
        return new DefaultAlbumActionHandler(activity, container, presenter);
    }
}
