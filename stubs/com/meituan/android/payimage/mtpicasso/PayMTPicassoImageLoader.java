// Stand-in for the pay SDK's image loader: shows the placeholder, fetches the image off the main thread, then shows it (or the error image).
package com.meituan.android.payimage.mtpicasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;
import com.sankuai.android.jarvis.Jarvis;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class PayMTPicassoImageLoader implements PayBaseImageLoaderInterface {
    private static final ExecutorService EXECUTOR = Jarvis.newSingleThreadExecutor("pay-image-loader");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public PayMTPicassoImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public Request load(final String url) {
        return new Request() {
            private int placeHolder;
            private int error;

            @Override
            public Request placeHolder(int resId) {
                placeHolder = resId;
                return this;
            }

            @Override
            public Request error(int resId) {
                error = resId;
                return this;
            }

            @Override
            public Request maxCount(int playCount) {
                return this;
            }

            @Override
            public void into(final ImageView imageView) {
                if (placeHolder != 0) {
                    imageView.setImageResource(placeHolder);
                }
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try (InputStream in = new URL(url).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (Exception ignored) {
                            // Shown as the error image below.
                        }
                        final Bitmap result = bitmap;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null) {
                                    imageView.setImageBitmap(result);
                                } else if (error != 0) {
                                    imageView.setImageResource(error);
                                }
                            }
                        });
                    }
                });
            }
        };
    }
}
