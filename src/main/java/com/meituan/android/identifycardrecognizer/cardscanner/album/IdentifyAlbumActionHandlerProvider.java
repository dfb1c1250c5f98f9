/*
 * Supplies the card scanner with the identity-card album handler: each call builds a fresh
 * NewIdCardAlbumActionHandler from the activity, container, scan params and presenter, and the
 * card type argument is not passed on.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.album;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.album.IAlbumActionHandler;
import com.meituan.android.edfu.cardscanner.album.IAlbumActionHandlerProvider;
import com.meituan.android.edfu.cardscanner.album.IAlbumPresenter;

/**
 * 身份证相册处理器的提供者
 */
public class IdentifyAlbumActionHandlerProvider implements IAlbumActionHandlerProvider {
    @Override
    public final IAlbumActionHandler createAlbumActionHandler(FragmentActivity activity, ViewGroup containerView, int cardType, String scanParams, IAlbumPresenter presenter) {
        return new NewIdCardAlbumActionHandler(activity, containerView, scanParams, presenter);
    }
}
