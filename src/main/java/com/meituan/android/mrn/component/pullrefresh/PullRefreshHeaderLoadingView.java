/*
 * Draws the pull-to-refresh header: a pull image that grows with the pull and swaps to a release
 * image once the pull passes the image's full height, a frame image that animates while
 * refreshing, and a tip text for each stage. pullState holds the stage: 1 before the threshold and
 * 2 past it. a() moves between the stages, c() switches to the refreshing look and e() returns
 * everything to stage 1. loadDrawable turns a source string into a drawable for the manager's
 * image props. The visibility and custom-image flags change what a(), c(), e() and resetPullImage
 * do.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.handmark.pulltorefresh.library.internal.LoadingView;
import com.meituan.android.mrn.util.DioBundleUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.dio.utils.IOUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PullRefreshHeaderLoadingView extends LoadingView {

    public Drawable idleDrawable;
    public Drawable releaseDrawable;

    public ImageView pullImage;
    public ImageView frameImage;
    public TextView tipText;
    /**
     * Full height from the last measurePullImage. a() scales against it but never changes it, so
     * cutting the view's height leaves the threshold where it was.
     */
    public int pullImageHeight;
    public int releaseImageHeight;
    public boolean pullImageVisible = true;
    public boolean frameImageVisible = true;
    /**
     * Only e() and a() write this, and they write only 1 or 2.
     */
    public int pullState;
    /**
     * Set once a non-null drawable arrives through setPullImageDrawable and never cleared. While
     * it is set, a() leaves the image alone and resetPullImage only rewinds its animation.
     */
    public boolean hasCustomPullImage = false;


    /**
     * Measures the idle image to get pullImageHeight. It then loads a second drawable from the
     * same resource as the release image and keeps its intrinsic height. e() sets the starting
     * look.
     */
    @SuppressLint("NewApi")
    public PullRefreshHeaderLoadingView(Context context) {
        super(context);
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mrn_pull_refresh_header_loading_view, this);
        pullImage = header.findViewById(R.id.pull_to_refresh_image);
        pullImage.setImageResource(R.drawable.mrn_pull_new_image);
        idleDrawable = pullImage.getDrawable();
        measurePullImage();
        releaseDrawable = getResources().getDrawable(R.drawable.mrn_pull_new_image);
        releaseImageHeight = releaseDrawable.getIntrinsicHeight();

        frameImage = header.findViewById(R.id.refreshing_image);
        frameImage.setImageResource(R.drawable.mrn_pulltorefresh_center_animation);
        frameImage.getDrawable();

        tipText = header.findViewById(R.id.tipTextView);

        e();
    }

    private void setPullImageHeight(int height) {
        ViewGroup.LayoutParams params = pullImage.getLayoutParams();
        params.height = height;
        pullImage.setLayoutParams(params);
    }

    @Override
    public final void b() {

    }

    /**
     * With pullImageHeight 60 at stage 1, a scale of 0.5 gives h 30, so the image is cut to 30 px.
     * A scale of 1.2 gives 72, which reaches 60, so the release image is laid out 21 dp wide at
     * its own height, its animation restarts and the stage becomes 2. At stage 2, a scale at or
     * below 1.0 gives h of at most 60, which resets the image and returns to stage 1.
     */
    @Override
    public final void a(float scaleOfLayout) {
        if (pullImageVisible && !hasCustomPullImage) {
            float h = pullImageHeight * scaleOfLayout;
            if (1 == pullState) {
                if (h < pullImageHeight) {
                    setPullImageHeight((int) h);
                    tipText.setText("下拉刷新");
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLoadingViewWidth(), releaseImageHeight);
                    pullImage.setLayoutParams(params);
                    pullImage.setImageDrawable(releaseDrawable);
                    updateAnimation(pullImage, true);
                    pullState = 2;
                    tipText.setText("松手刷新");
                }
            } else if (2 == pullState) {
                if (h <= pullImageHeight) {
                    resetPullImage();
                    pullState = 1;
                    tipText.setText("下拉刷新");
                }
            }
        }
    }

    /**
     * Hides the pull image and stops its animation, then shows the frame image and starts its
     * animation. Each step runs only if that image's flag allows it.
     */
    @Override
    public final void c() {
        if (pullImageVisible) {
            pullImage.setVisibility(INVISIBLE);
            updateAnimation(pullImage, false);
        }

        if (frameImageVisible) {
            frameImage.setVisibility(VISIBLE);
            updateAnimation(frameImage, true);
        }

        tipText.setText("正在刷新…");
    }

    @Override
    public final void d() {

    }

    /**
     * Stops both animations and always hides the frame image. The pull image is reset and shown
     * only when its flag allows it.
     */
    @Override
    public final void e() {
        pullState = 1;
        updateAnimation(pullImage, false);
        if (pullImageVisible) {
            resetPullImage();
            pullImage.setVisibility(VISIBLE);
        } else {
            pullImage.setVisibility(INVISIBLE);
        }
        updateAnimation(frameImage, false);
        frameImage.setVisibility(INVISIBLE);
    }

    /**
     * Returns null for an empty url or for any source that cannot be read. Read errors are
     * printed, not thrown.
     */
    public final Drawable loadDrawable(String url, String sceneToken) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }

        Drawable drawable = null;
        String iconName = uri.toString();
        // With no scheme, the string is looked up as a drawable resource name. An id of 0 or less
        // leaves the result null.
        if (TextUtils.isEmpty(uri.getScheme())) {
            int resId = ResourceDrawableIdHelper.getInstance().getResourceDrawableId(getContext(), iconName);
            if (resId > 0) {
                drawable = getResources().getDrawable(resId);
            }
        } else if (TextUtils.equals(uri.getScheme(), "asset")) {
            // Drops the first seven characters, so "asset:/img/a.png" opens "img/a.png". A string
            // of seven characters or fewer gives null.
            String path = iconName.length() > 7 ? iconName.substring(7) : null;
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            InputStream input = null;
            try {
                input = getResources().getAssets().open(path);
                drawable = Drawable.createFromStream(input, iconName);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(input);
            }
        } else if (DioBundleUtil.d(uri)) {
            InputStream input = null;
            try {
                input = DioBundleUtil.a(uri).h(true);
                drawable = Drawable.createFromStream(input, iconName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtil.closeQuietly(input);
            }
        } else if (TextUtils.equals(uri.getScheme(), "file")) {
            InputStream input = null;
            try {
                // File uris are opened through a content resolver created with the caller's scene
                // token.
                input = Privacy.createContentResolver(getContext(), sceneToken).openInputStream(uri);
                drawable = Drawable.createFromStream(input, iconName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return drawable;
    }

    /**
     * Stopping first makes start replay the animation from its first frame, because
     * AnimationDrawable.start does nothing while it is running. Drawables that are not animations
     * are left alone.
     */
    public final void updateAnimation(ImageView view, boolean start) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            if (start) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    /**
     * The pull image box is a fixed 21 dp square, converted to pixels for the screen density.
     */
    private int getLoadingViewWidth() {
        return (int) PixelUtil.toPixelFromDIP(21);
    }

    private int getLoadingViewHeight() {
        return (int) PixelUtil.toPixelFromDIP(21);
    }

    /**
     * Puts the pull image back in its 21 dp box at the bottom left of the frame image. A custom
     * image keeps its drawable and, if animated, is stopped on its first frame. The default image
     * gets idleDrawable back and is remeasured.
     */
    public final void resetPullImage() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getLoadingViewWidth(), getLoadingViewHeight());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.refreshing_image);
        params.addRule(RelativeLayout.ALIGN_LEFT, R.id.refreshing_image);
        pullImage.setLayoutParams(params);

        if (hasCustomPullImage) {
            Drawable drawable = pullImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                ((AnimationDrawable) drawable).selectDrawable(0);
            }
        } else {
            pullImage.setImageDrawable(idleDrawable);
            measurePullImage();
        }
    }

    /**
     * Uses the layout width as an exact size and sets no limit on height, so pullImageHeight
     * becomes the height the image asks for at that width. If there are no layout params yet, a 21
     * dp square is assumed.
     */
    public final void measurePullImage() {
        ViewGroup.LayoutParams p = pullImage.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    getLoadingViewWidth(),
                    getLoadingViewHeight());
        }
        int lpWidth = p.width;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(lpWidth, View.MeasureSpec.EXACTLY);
        int lpHeight = p.height;
        int heightSpec;
        heightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.UNSPECIFIED);
        pullImage.measure(widthSpec, heightSpec);
        pullImageHeight = pullImage.getMeasuredHeight();
    }

    /**
     * The flag is kept so that c() and e() respect a hidden frame image. Any value other than
     * VISIBLE, including GONE, counts as hidden.
     */
    @Override
    public void setFrameImageVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            frameImageVisible = true;
        } else {
            frameImageVisible = false;
        }
        frameImage.setVisibility(visibility);
    }

    @Override
    public void setFrameImageBackground(Drawable drawable) {
        frameImage.setImageDrawable(drawable);
    }

    /**
     * Same rule for the pull image, whose flag a(), c() and e() read.
     */
    @Override
    public void setPullImageVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            pullImageVisible = true;
        } else {
            pullImageVisible = false;
        }
        pullImage.setVisibility(visibility);
    }

    /**
     * A null drawable is ignored, so any earlier custom image stays in place.
     */
    @Override
    public void setPullImageDrawable(Drawable drawable) {
        if (drawable != null) {
            hasCustomPullImage = true;
            pullImage.setImageDrawable(drawable);
        }
    }

    public void setTipVisible(boolean visible) {
        if (visible) {
            tipText.setVisibility(VISIBLE);
        } else {
            tipText.setVisibility(INVISIBLE);
        }
    }
}
