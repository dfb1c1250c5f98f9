// Stands in for the image loader fork's request builder (fork class not in the first commit): collects the options
// and hands the load to Picasso, then binds the result to an ImageView or target.
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class RequestCreator {
    private final Picasso picasso;
    /** The request being built; {@link #data} is the same builder. */
    public final Request.Builder b;
    public final Request.Builder data;
    /** Context of the caller, if it set one. */
    public Context m;
    public DiskCacheStrategy g = DiskCacheStrategy.RESULT;
    public ThrowableCallback n;
    public RequestListener<Object, Object> p;
    /** Placeholder and error drawable resource ids (0: none). */
    public int d;
    public int e;
    /** Set by callers that load a local uri directly. */
    public boolean o;
    private Picasso.Priority priority = Picasso.Priority.NORMAL;

    public RequestCreator(Picasso picasso, Uri uri, int resourceId, boolean local) {
        this.picasso = picasso;
        this.b = uri != null ? new Request.Builder(uri) : new Request.Builder(resourceId);
        this.data = b;
        this.o = local;
    }

    public RequestCreator x(Picasso.Priority priority) {
        this.priority = priority;
        return this;
    }

    /** Decodes at most width x height. */
    public RequestCreator v(int width, int height) {
        b.b(width, height);
        return this;
    }

    /** Loads into the memory cache at the given size, with no target. */
    public void w(int width, int height) {
        b.b(width, height);
        picasso.submit(b.build(), !b.i, new Picasso.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            }

            @Override
            public void onFailed(Exception ex) {
                fail(ex);
            }
        });
    }

    /** A builder option of the fork whose effect its callers don't show; changes nothing here. */
    public RequestCreator h() {
        return this;
    }

    public void into(ImageView view) {
        o(view);
    }

    /**
     * No main-thread check is made, and a request with neither uri nor resource id still runs,
     * fails and shows the error drawable; Picasso's into(ImageView) throws IllegalStateException
     * off the main thread and, for such an empty request, cancels it and shows only the
     * placeholder.
     */
    public void o(final ImageView view) {
        if (d != 0) {
            view.setImageResource(d);
        }
        load(new Picasso.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                LoadedDrawable drawable = new LoadedDrawable(bitmap);
                if (p == null || !p.onResourceReady(drawable, b.uri, from == Picasso.LoadedFrom.MEMORY, true)) {
                    view.setImageDrawable(drawable);
                    if (b.l != null) {
                        view.startAnimation(b.l);
                    }
                }
            }

            @Override
            public void onFailed(Exception ex) {
                if ((p == null || !p.onException(ex, b.uri, true)) && e != 0) {
                    view.setImageResource(e);
                }
            }
        });
    }

    public void into(Target target) {
        t(target);
    }

    /**
     * As with the ImageView path, nothing checks the thread here, whereas Picasso's into(Target)
     * throws IllegalStateException when called off the main thread.
     */
    public void t(final Target target) {
        target.onPrepareLoad(drawable(d));
        load(new Picasso.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                target.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void onFailed(Exception ex) {
                target.onBitmapFailed(drawable(e));
            }
        });
    }

    public void r(final PicassoDrawableTarget target) {
        target.onLoadStarted(drawable(d));
        target.getSize((width, height) -> {
            if (width > 0 && height > 0) {
                b.b(width, height);
            }
            load(new Picasso.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    target.onResourceReady(new LoadedDrawable(bitmap), from);
                }

                @Override
                public void onFailed(Exception ex) {
                    target.onLoadFailed(ex, drawable(e));
                }
            });
        });
    }

    public void q(final BaseTarget target) {
        target.onPrepareLoad(drawable(d));
        target.getSize((width, height) -> {
            if (width > 0 && height > 0) {
                b.b(width, height);
            }
            load(new Picasso.Callback() {
                @Override
                public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    target.onBitmapLoaded(bitmap, from);
                }

                @Override
                public void onFailed(Exception ex) {
                    target.onBitmapFailed(ex, drawable(e));
                }
            });
        });
    }

    private void load(Picasso.Callback callback) {
        if (picasso.isPaused() && priority != Picasso.Priority.IMMEDIATE) {
            picasso.mainHandler.postDelayed(() -> load(callback), 100);
            return;
        }
        picasso.submit(b.build(), !b.i, new Picasso.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                callback.onLoaded(bitmap, from);
            }

            @Override
            public void onFailed(Exception ex) {
                fail(ex);
                callback.onFailed(ex);
            }
        });
    }

    private void fail(Exception ex) {
        if (n != null) {
            n.onThrowable(b.uri != null ? b.uri.toString() : null, ex);
        }
    }

    private Drawable drawable(int resId) {
        if (resId == 0) {
            return null;
        }
        Context ctx = m != null ? m : picasso.context;
        return ctx.getResources().getDrawable(resId, ctx.getTheme());
    }

    /** A loaded still image. */
    static final class LoadedDrawable extends PicassoBitmapDrawable {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        LoadedDrawable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public boolean isAnimated() {
            return false;
        }

        @Override
        public void setLoopCount(int loopCount) {
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
