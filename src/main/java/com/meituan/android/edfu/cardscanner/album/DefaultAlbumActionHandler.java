/*
 * Handles a photo picked from the album. It shows a loading animation, opens and decodes the
 * chosen image through the privacy content resolver, and passes the bitmap to the presenter for
 * recognition. The recognize callback removes the animation and forwards the result, which
 * finishes the page. An exception while opening, decoding or starting recognition removes the
 * animation and closes the page with an error. The animation helper is created lazily on the UI
 * thread and held in a field that both show and remove read.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.ImageRecognizeAnimationImpl;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.cardscanner.utils.ImageUtil;
import com.meituan.android.edfu.utils.LogUtils;
import com.meituan.android.privacy.interfaces.MtContentResolver;

import java.io.InputStream;

public class DefaultAlbumActionHandler implements IAlbumActionHandler {

    public final IAlbumPresenter presenter;
    public final FragmentActivity activity;
    public final ViewGroup container;
    /**
     * Null until the first showAnimationView runnable runs on the UI thread, then reused for every
     * later show.
     */
    public ImageRecognizeAnimationImpl animationHandler;

    public DefaultAlbumActionHandler(FragmentActivity activity, ViewGroup container, IAlbumPresenter presenter) {
        this.presenter = presenter;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onChoosePhoto(Intent data, int mediaIndex, int pictureCount, MtContentResolver mtContentResolver) {
        // Show is requested before anything can call removeAnimationView, so its UI runnable is
        // queued, or run, first and the helper exists when removal reads it.
        showAnimationView();
        Uri uri = data.getData();
        try {
            InputStream inputStream = mtContentResolver.openInputStream(uri);
            // The stream is decoded with the configured maxImageSize as its bound before
            // recognition.
            Bitmap bitmap = ImageUtil.decodeSampledBitmap(inputStream, CardScannerManager.getInstance().config.maxImageSize);
            presenter.recognize(bitmap, new RecognizeCallback() {
                @Override
                public void onRecognize(final RecognizeResult result) {
                    removeAnimationView();
                    presenter.notifyResult(result);
                }
            });
        } catch (Exception e) {
            // Open or decode failures are logged, the animation is removed and the page is closed
            // with an error.
            LogUtils.logger.e("EdfuCardScanner_", "DefaultAlbumActionHandler", e);
            removeAnimationView();
            presenter.closePage();
        }
    }


    public void removeAnimationView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable executes, not when it is posted, so it sees
                // the helper created by the earlier show runnable.
                ImageRecognizeAnimationImpl animation = animationHandler;
                View animationView = animation.loadingView;
                // Removal happens only while the loading view is still attached, so a second
                // remove does nothing.
                if (animationView != null && animationView.isAttachedToWindow()) {
                    animation.container.removeView(animation.loadingView);
                }
            }
        });
    }

    public void showAnimationView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animationHandler == null) {
                    animationHandler = new ImageRecognizeAnimationImpl(activity, container);
                }
                animationHandler.show();
            }
        });
    }

    @Override
    public int pictureCount() {
        // Each album choice yields one picture.
        return 1;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false reports that this handler did not consume the activity result.
        return false;
    }
}
