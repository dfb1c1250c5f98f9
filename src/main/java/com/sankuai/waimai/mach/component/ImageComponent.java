/*
 * Image component that copies its attributes and styles into its own fields and an ImageLoadHelper
 * during refresh. onViewCreated then reads only those stored values, so refresh must come first.
 * It sets up a MachImageView and, when the host supplies an image loader, builds an
 * ImageDescriptor with primary, placeholder and error sources. CDN size and quality are worked out
 * from the attributes together with the node's layout width and height, and the loader is asked to
 * fill the view.
 */
package com.sankuai.waimai.mach.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.IImageLoader;
import com.sankuai.waimai.mach.component.base.MachComponent;
import com.sankuai.waimai.mach.imageloader.ImageLoadHelper;
import com.sankuai.waimai.mach.imageloader.ImageViewTarget;
import com.sankuai.waimai.mach.imageloader.MachImageLoaderUtil;
import com.sankuai.waimai.mach.model.value.ResizeMode;
import com.sankuai.waimai.mach.node.RenderNode;
import com.sankuai.waimai.mach.utils.NumberUtil;
import com.sankuai.waimai.mach.widget.MachImageView;

import java.util.Map;

/**
 * 图片组件
 */
public class ImageComponent extends MachComponent {

    public String source;
    /**
     * Stays null unless a resize-mode style is set, and then onViewCreated leaves the view's own
     * scale type alone.
     */
    public ImageView.ScaleType scaleType;
    /**
     * Parsed from the "loop" attribute and passed to the view unchanged; stays 0 when the
     * attribute is absent.
     */
    public int loopCount;
    /**
     * Holds the loader settings: refresh fills them and onViewCreated reads them when it builds
     * the descriptor.
     */
    public ImageLoadHelper imageLoadHelper = new ImageLoadHelper(this);

    @Override
    public final void refresh() {
        Map<String, Object> values = this.getAttrs();
        if (values != null && !values.isEmpty()) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                String key = e.getKey();
                // A null value becomes "" so the switch below always gets a string.
                String valString = e.getValue() == null ? "" : e.getValue().toString();

                // Only "source" and "loop" are read here; the other attributes are read through
                // the helper further down.
                switch (key) {
                    case "source":
                        source = valString;
                        break;
                    case "loop":
                        loopCount = (int) NumberUtil.parseNumber(valString);
                        break;
                }
            }
        }

        String resizeMode = this.getStyle("resize-mode");
        if (this.isNotEmpty(resizeMode)) {
            new BitmapDrawable().setTileModeX(Shader.TileMode.REPEAT);
            ResizeMode mode;
            // Unknown values fall back to contain, so "fill" behaves like "contain".
            switch (resizeMode) {
                case "stretch":
                    mode = ResizeMode.stretch;
                    break;
                case "center":
                    mode = ResizeMode.center;
                    break;
                case "repeat":
                    mode = ResizeMode.repeat;
                    break;
                case "left":
                    mode = ResizeMode.left;
                    break;
                case "cover":
                    mode = ResizeMode.cover;
                    break;
                case "right":
                    mode = ResizeMode.right;
                    break;
                case "contain":
                default:
                    mode = ResizeMode.contain;
                    break;
            }
            scaleType = mode.scaleType;
        }

        String url = imageLoadHelper.getAttribute("source");
        // The url is only replaced when non-empty, so an empty source keeps the earlier url, while
        // placeholder and error are reset to "" on each refresh.
        if (imageLoadHelper.isNotEmpty(url)) {
            imageLoadHelper.url = url;
        }
        String placeholder = imageLoadHelper.getAttribute("placeholder");
        if (imageLoadHelper.isNotEmpty(placeholder)) {
            imageLoadHelper.placeholder = placeholder;
        } else {
            imageLoadHelper.placeholder = "";
        }
        String error = imageLoadHelper.getAttribute("error");
        if (imageLoadHelper.isNotEmpty(error)) {
            imageLoadHelper.error = error;
        } else {
            imageLoadHelper.error = "";
        }
        String disableCdn = imageLoadHelper.getAttribute("disable-cdn-optimization");
        // Only changes when the attribute is given. When true, the quality, size, multiple and
        // webp attributes are all skipped.
        if (imageLoadHelper.isNotEmpty(disableCdn)) {
            imageLoadHelper.disableCdnOptimization = imageLoadHelper.parseBoolean(disableCdn);
        }
        if (!imageLoadHelper.disableCdnOptimization) {
            String quality = imageLoadHelper.getAttribute("cdn-optimization-quality");
            if (imageLoadHelper.isNotEmpty(quality)) {
                // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
                imageLoadHelper.cdnQuality = Math.min(100, Math.max(imageLoadHelper.parseInt(quality), 0));
            }
            String size = imageLoadHelper.getAttribute("cdn-optimization-size");
            if (imageLoadHelper.isNotEmpty(size)) {
                // The format is "width.height" with an optional ".quality". For example,
                // "200.100.80" gives cdnSize {200,100} and quality 80, which wins over
                // cdn-optimization-quality because it is read later.
                String[] parts = size.split("\\.");
                if (parts.length >= 2 && imageLoadHelper.isNotEmpty(parts[0]) && imageLoadHelper.isNotEmpty(parts[1])) {
                    imageLoadHelper.cdnSize = new int[]{imageLoadHelper.parseInt(parts[0]), imageLoadHelper.parseInt(parts[1])};
                }
                if (parts.length >= 3) {
                    imageLoadHelper.cdnQuality = Math.min(100, Math.max(imageLoadHelper.parseInt(parts[2]), 0));
                }
            }
            // The multiple is only used when no explicit size was parsed. A value that fails to
            // parse is stored as 0.
            if (imageLoadHelper.cdnSize == null) {
                String multiple = imageLoadHelper.getAttribute("cdn-optimization-multiple");
                if (imageLoadHelper.isNotEmpty(multiple)) {
                    float value = 0.0F;
                    if (!TextUtils.isEmpty(multiple)) {
                        try {
                            value = Float.parseFloat(multiple);
                        } catch (Exception ignored) {
                        }
                    }
                    imageLoadHelper.cdnMultiple = value;
                }
            }
            String webp = imageLoadHelper.getAttribute("cdn-optimization-webp");
            if (imageLoadHelper.isNotEmpty(webp)) {
                imageLoadHelper.cdnWebp = imageLoadHelper.parseBoolean(webp);
            }
        }
        String retry = imageLoadHelper.getAttribute("retry");
        if (imageLoadHelper.isNotEmpty(retry)) {
            imageLoadHelper.retry = imageLoadHelper.parseBoolean(retry);
        }
        String capInsets = imageLoadHelper.component.getStyle("cap-insets");
        if (imageLoadHelper.isNotEmpty(capInsets)) {
            // Split on whitespace, so "1 2 3 4" gives four entries.
            imageLoadHelper.capInsets = capInsets.split("\\s+");
        }
        // Always overwritten, so removing the style clears the tint the next time the view is set
        // up.
        imageLoadHelper.tintColor = imageLoadHelper.component.getStyle("tint-color");
    }

    @NonNull
    @Override
    public final View createView(Context context) {
        return new MachImageView(context);
    }

    @Override
    public final void onViewCreated(View view) {
        // The cast relies on createView having produced a MachImageView.
        MachImageView imageView = (MachImageView) view;
        super.onViewCreated(imageView);
        imageView.setBiz(mach.getBiz());
        imageView.setSource(source);

        //设置平铺模式,目前只有MATRIX会走这个方法
        imageView.setRepeat(scaleType == ImageView.ScaleType.MATRIX);

        imageView.setLoopCount(loopCount);

        ImageViewTarget target = new ImageViewTarget(mach.getActivity(), imageView);
        IImageLoader imageLoader = imageLoadHelper.component.mach.getImageLoader();
        // Without a loader nothing is loaded, but the scale type and tint below are still applied.
        if (imageLoader != null) {
            IImageLoader.ImageDescriptor descriptor = new IImageLoader.ImageDescriptor();
            IImageLoader.ImageDescriptor.ImageSource imageSource = new IImageLoader.ImageDescriptor.ImageSource();
            descriptor.primarySource = imageSource;
            // This url-only source is the fallback; when a render node exists it is replaced by
            // sources built with the node's resource path.
            imageSource.sourceType = 1;
            imageSource.uri = imageLoadHelper.url;
            RenderNode renderNode = imageLoadHelper.component.node;
            if (renderNode != null) {
                String resourcePath = renderNode.getResourcePath();
                descriptor.primarySource = imageLoadHelper.createImageSource(imageLoadHelper.url, resourcePath);
                descriptor.secondarySource = imageLoadHelper.createImageSource(imageLoadHelper.placeholder, resourcePath);
                descriptor.tertiarySource = imageLoadHelper.createImageSource(imageLoadHelper.error, resourcePath);
            }
            float width = imageLoadHelper.component.node.layoutNode.getWidth();
            float height = imageLoadHelper.component.node.layoutNode.getHeight();
            IImageLoader.ImageDescriptor.ImageSource mainSource = descriptor.primarySource;
            mainSource.retry = imageLoadHelper.retry;
            Boolean webp = imageLoadHelper.cdnWebp;
            // Three-state option: unset gives -1, true gives 1, false gives 0.
            mainSource.webpOption = webp == null ? -1 : webp ? 1 : 0;
            if (!imageLoadHelper.disableCdnOptimization) {
                int[] size = imageLoadHelper.cdnSize;
                if (size != null) {
                    // If both sides are ≤ 0, no preferred size is sent. If one side is ≤ 0, it is
                    // derived from the layout aspect ratio. For example, layout 300x150 with size
                    // {0,100} gives width 300/150*100 = 200.
                    if (size[0] <= 0 && size[1] <= 0) {
                        descriptor.primarySource.preferredSize = null;
                    } else if (size[0] <= 0) {
                        // 按宽高比由高度推算宽度
                        descriptor.primarySource.preferredSize = new int[]{(int) (width / height * size[1]), size[1]};
                    } else if (size[1] <= 0) {
                        // 按宽高比由宽度推算高度
                        descriptor.primarySource.preferredSize = new int[]{size[0], (int) (height / width * size[0])};
                    } else {
                        descriptor.primarySource.preferredSize = size;
                    }
                } else {
                    // With no explicit size, the multiple scales the layout size, so 2.0 on 100x50
                    // gives {200,100}. Otherwise the layout size is used, truncated to int.
                    Float multiple = imageLoadHelper.cdnMultiple;
                    if (multiple != null) {
                        descriptor.primarySource.preferredSize = new int[]{(int) (multiple * width), (int) (imageLoadHelper.cdnMultiple * height)};
                    } else {
                        descriptor.primarySource.preferredSize = new int[]{(int) width, (int) height};
                    }
                }
            }
            Integer quality = imageLoadHelper.cdnQuality;
            // -1 is sent when no quality was configured.
            descriptor.primarySource.quality = quality != null ? quality : -1;
            // Placeholder and error sources always ask for the layout size, whatever the CDN
            // settings.
            descriptor.tertiarySource.preferredSize = new int[]{(int) width, (int) height};
            descriptor.secondarySource.preferredSize = new int[]{(int) width, (int) height};
            String[] capInsets = imageLoadHelper.capInsets;
            if (capInsets != null && capInsets.length >= 4) {
                try {
                    new MachImageLoaderUtil.MachCapInsets(capInsets);
                } catch (Exception ignored) {
                }
            }
            ImageView targetView = target.imageView;
            // The descriptor is stored on the view before the load is requested.
            if (targetView instanceof MachImageView) {
                ((MachImageView) targetView).setImageDescriptor(descriptor);
            }
            imageLoader.loadImage(descriptor, target);
        }

        // The scale type is applied after loadImage has been called.
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }

        try {
            // If parseColor rejects the value, the exception is swallowed and neither branch
            // completes, so the previous filter stays.
            if (!TextUtils.isEmpty(imageLoadHelper.tintColor)) {
                imageView.setColorFilter(Color.parseColor(imageLoadHelper.tintColor));
            } else {
                imageView.clearColorFilter();
            }
        } catch (Exception ignored) {
        }
    }
}
