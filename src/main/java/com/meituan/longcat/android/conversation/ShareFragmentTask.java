package com.meituan.longcat.android.conversation;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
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

    public ShareFragmentTask(ShareFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Dismissing a fragment that is no longer added would fail, so nothing happens
                // then.
                if (this.fragment.isAdded()) {
                    this.fragment.dismissAllowingStateLoss();
                    return;
                }
                return;
            case 1:
                try {
                    if (this.fragment.getContext() != null) {
                        // The file is downloaded at full size; get() blocks until it is ready or
                        // throws.
                        File file = Glide.with(this.fragment.requireContext()).load(this.fragment.screenshotPath).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        // Guess the mime type from the image url
                        String url = this.fragment.screenshotPath;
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
                        String suffix = mimeType.endsWith("png") ? ".png" : ".jpg";
                        boolean saved = this.fragment.saveToAlbum(file, this.fragment.createFileName().replace(".jpg", suffix), mimeType);
                        FragmentActivity activity = this.fragment.getActivity();
                        if (activity != null) {
                            // The save result goes back to the UI thread (saved: the sheet closes,
                            // failed: the save failure toast); with no activity left it is dropped.
                            activity.runOnUiThread(new ShareFragmentTask(this.fragment, saved ? 0 : 2));
                        }
                    }
                } catch (Exception e) {
                    Log.e("ShareFragment", "downloadAndSaveImage error", e);
                    FragmentActivity activity = this.fragment.getActivity();
                    if (activity != null) {
                        // Any download or save exception posts type 2, which shows the save
                        // failure toast on the UI thread.
                        activity.runOnUiThread(new ShareFragmentTask(this.fragment, 2));
                    }
                }
                return;
            default:
                if (this.fragment.isAdded()) {
                    Toast.makeText(this.fragment.getContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
