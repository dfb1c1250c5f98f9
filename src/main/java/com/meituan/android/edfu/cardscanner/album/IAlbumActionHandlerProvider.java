/*
 * Factory contract that creates an album action handler bound to an activity, a container view and
 * a presenter, with an image type and padding-model string passed along.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

public interface IAlbumActionHandlerProvider {
    IAlbumActionHandler createAlbumActionHandler(FragmentActivity activity, ViewGroup container, int imgType,
                                                 String bgPaddingModel, IAlbumPresenter presenter);
}
