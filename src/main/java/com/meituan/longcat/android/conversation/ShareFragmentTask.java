package com.meituan.longcat.android.conversation;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.meituan.longcat.android.R;

import java.io.File;
import java.util.Locale;

/**
 * Work run for the share sheet, either on the executor or posted to the UI thread.
 */
public final class ShareFragmentTask implements Runnable {
    // 0 dismisses the sheet, 1 downloads and saves the image, anything else shows the save failure toast
    public final int type;
    public final ShareFragment fragment;

    public ShareFragmentTask(ShareFragment shareFragment, int i) {
        this.type = i;
        this.fragment = shareFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ShareFragment shareFragment = this.fragment;
                int i = ShareFragment.DEFAULT_FLAG;
                // Dismissing a fragment that is no longer added would fail, so nothing happens
                // then.
                if (shareFragment.isAdded()) {
                    shareFragment.dismissAllowingStateLoss();
                    return;
                }
                return;
            case 1:
                ShareFragment shareFragment2 = this.fragment;
                int i2 = ShareFragment.DEFAULT_FLAG;
                try {
                    if (shareFragment2.getContext() != null) {
                        // Integer.MIN_VALUE is Glide's original-size marker, so the file is
                        // downloaded at full size; get() blocks until it is ready or throws.
                        File file = Glide.with(shareFragment2.requireContext()).load(shareFragment2.screenshotPath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        // Guess the mime type from the image url
                        String url = shareFragment2.screenshotPath;
                        String mimeType = "image/jpeg";
                        if (url != null) {
                            String lowerUrl = url.toLowerCase(Locale.ROOT);
                            // The first match wins, so ".png" takes priority over ".webp" and
                            // ".gif"; lower-casing first makes "A.PNG" match too.
                            if (lowerUrl.contains(".png")) {
                                mimeType = "image/png";
                            } else if (lowerUrl.contains(".webp")) {
                                mimeType = "image/webp";
                            } else if (lowerUrl.contains(".gif")) {
                                mimeType = "image/gif";
                            }
                        }
                        // Only png keeps its own suffix: a webp or gif url still produces a ".jpg"
                        // file name while saving with its real mime type.
                        String str = mimeType.endsWith("png") ? ".png" : ".jpg";
                        boolean saved = shareFragment2.saveToAlbum(file, shareFragment2.createFileName().replace(".jpg", str), mimeType);
                        FragmentActivity activity = shareFragment2.getActivity();
                        if (activity != null) {
                            // The save result goes back to the UI thread (saved: the sheet closes,
                            // failed: the save failure toast); with no activity left it is dropped.
                            activity.runOnUiThread(new ShareFragmentTask(shareFragment2, saved ? 0 : 2));
                        }
                    }
                } catch (Exception e) {
                    Log.e("ShareFragment", "downloadAndSaveImage error", e);
                    FragmentActivity activity2 = shareFragment2.getActivity();
                    if (activity2 != null) {
                        // Any download or save exception posts type 2, which shows the save
                        // failure toast on the UI thread.
                        activity2.runOnUiThread(new ShareFragmentTask(shareFragment2, 2));
                    }
                }
                return;
            default:
                Fragment fragment = this.fragment;
                int i3 = ShareFragment.DEFAULT_FLAG;
                if (fragment.isAdded()) {
                    Toast.makeText(fragment.getContext(), R.string.save_failed, 0).show();
                }
                return;
        }
    }
}
