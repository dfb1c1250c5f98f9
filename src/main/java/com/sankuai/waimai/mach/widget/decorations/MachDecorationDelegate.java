/*
 * Manages the shadow, border and rounded-corner clipping drawn around one view. bindLayoutParams
 * builds the shadow and border draw commands; drawShadow, applyClip and drawBorder then take the
 * canvas the view draws on. The Mach biz string and the decoration cache flag choose between two
 * modes. The cached mode decides outline clipping once per bind and reuses a clip path across
 * draws. The other mode decides between outline and path clipping on every applyClip call. Both
 * bindLayoutParams and applyClip need layoutParams.mach to be non-null.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.model.value.Border;
import com.sankuai.waimai.mach.widget.MachLayoutParams;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.snapshot.SnapshotCanvas;

public class MachDecorationDelegate {
    public final View view;
    public DrawCommand shadowCommand;
    public BorderCommand borderCommand;
    public MachLayoutParams layoutParams;
    /**
     * Set by each cached-mode bind. It stays true until applyClip manages to build a path, so a
     * missing size or radius is retried on the next draw.
     */
    public boolean clipPathDirty = true;
    public Path clipPath;

    public MachDecorationDelegate(View view) {
        this.view = view;
    }

    public final void applyClip(Canvas canvas) {
        // In the cached mode the path clip is applied only when outline clipping is not already
        // active, which needsRoundClip checks.
        boolean isWM = layoutParams != null && "waimai".equals(layoutParams.mach.getBiz()) && MPHornConfig.getInstance().decorationCacheEnabled;
        if(isWM) {
            if(needsRoundClip()) {
                Path localPath = null;
                if(clipPathDirty || clipPath == null) {
                    if(layoutParams != null && layoutParams.hasBorderRadius()
                            && layoutParams.width > 0 && layoutParams.height > 0) {
                        clipPath = new Path();
                        clipPath.addRoundRect(
                                new RectF(0, 0, layoutParams.width, layoutParams.height),
                                layoutParams.getBorderRadii(),
                                Path.Direction.CW);
                        clipPathDirty = false;
                        localPath = clipPath;
                    } else {
                        clipPath = null;
                    }
                } else {
                    localPath = clipPath;
                }
                if(localPath != null) {
                    canvas.clipPath(localPath);
                }
            }
        } else {
            // A uniform radius with no shadow, outside a SnapshotCanvas, switches the view to
            // outline clipping. Non-uniform radii, a shadow or a snapshot canvas instead clip the
            // canvas with a fresh path on each call.
            if(layoutParams != null && layoutParams.hasBorderRadius() && layoutParams.width > 0 && layoutParams.height > 0) {
                if(layoutParams.isUniformRadius() && layoutParams.boxShadow == null && !(canvas instanceof SnapshotCanvas)) {
                    Rect bounds = new Rect(0, 0, layoutParams.width, layoutParams.height);
                    view.setOutlineProvider(new RoundRectOutlineProvider(bounds, layoutParams.getBorderRadii()[0]));
                    view.setClipToOutline(true);
                } else {
                    Path path = new Path();
                    path.addRoundRect(new RectF(0, 0, layoutParams.width, layoutParams.height), layoutParams.getBorderRadii(), Path.Direction.CW);
                    canvas.clipPath(path);
                }
            }
        }
    }

    public final void drawBorder(Canvas canvas) {
        // In the non-cached mode a BorderCommand outlives a bind whose border is null, because
        // that bind does not clear it; checking layoutParams.border stops an earlier border from
        // being drawn.
        if(borderCommand == null || layoutParams == null || layoutParams.border == null) {
            return;
        }
        borderCommand.draw(canvas);
    }

    public final void drawShadow(Canvas canvas) {
        if(shadowCommand != null) {
            shadowCommand.draw(canvas);
        }
    }

    public final void bindLayoutParams(@NonNull MachLayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        boolean isWM = "waimai".equals(layoutParams.mach.getBiz()) && MPHornConfig.getInstance().decorationCacheEnabled;
        if (isWM) {
            clipPathDirty = true;
            if (layoutParams.boxShadow != null) {
                // From API 28 (P), hardware-accelerated canvases draw paint shadow layers on any
                // shape, so the shadow is painted directly; older versions pre-render it into a
                // bitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    shadowCommand = new ShadowCommand(layoutParams.boxShadow, layoutParams.width, layoutParams.height, layoutParams.getBorderRadii());
                } else {
                    shadowCommand = new ShadowBitmapCommand(layoutParams.boxShadow, layoutParams.width, layoutParams.height, layoutParams.getBorderRadii(), layoutParams.mach.getBiz());
                }
            } else {
                shadowCommand = null;
            }
            Border border = layoutParams.border;
            if (border != null) {
                borderCommand = new BorderCommand(border, layoutParams.width, layoutParams.height, layoutParams.getBorderRadii(), layoutParams.mach.getBiz());
            } else {
                borderCommand = null;
            }
            // Outline clipping is enabled only for a uniform, present radius, no shadow and a
            // positive size. Otherwise it is switched off, and applyClip clips with a path instead
            // because needsRoundClip then sees getClipToOutline as false.
            if (layoutParams.isUniformRadius() && layoutParams.boxShadow == null && layoutParams.hasBorderRadius() && layoutParams.width > 0 && layoutParams.height > 0) {
                Rect bounds = new Rect(0, 0, layoutParams.width, layoutParams.height);
                view.setOutlineProvider(new RoundRectOutlineProvider(bounds, layoutParams.getBorderRadii()[0]));
                view.setClipToOutline(true);
            } else {
                view.setOutlineProvider(null);
                view.setClipToOutline(false);
            }
        } else {
            // Outline clipping is reset on each non-cached bind; applyClip may turn it back on at
            // draw time.
            view.setClipToOutline(false);
            if (layoutParams.boxShadow != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    shadowCommand = new ShadowCommand(layoutParams.boxShadow, layoutParams.width, layoutParams.height, layoutParams.getBorderRadii());
                } else {
                    shadowCommand = new ShadowBitmapCommand(layoutParams.boxShadow, layoutParams.width, layoutParams.height, layoutParams.getBorderRadii(), "");
                }
            } else {
                shadowCommand = null;
            }
            Border border = layoutParams.border;
            if (border != null) {
                borderCommand = new BorderCommand(border, layoutParams.width, layoutParams.height, layoutParams.getBorderRadii(), "");
            }
        }
    }


    /**
     * True when corners are rounded but outline clipping is off, meaning the canvas itself must be
     * clipped by a path.
     */
    public final boolean needsRoundClip() {
        return !this.view.getClipToOutline() &&
                (layoutParams != null && layoutParams.hasBorderRadius());
    }

    /**
     * The outline uses the bounds and radius captured at creation, so later size changes show only
     * once a new provider is set.
     */
    @TargetApi(21)
    public static class RoundRectOutlineProvider extends ViewOutlineProvider {

        public final Rect bounds;
        public final float radius;

        public RoundRectOutlineProvider(Rect bounds, float radius) {
            this.bounds = bounds;
            this.radius = radius;
        }

        @Override
        public final void getOutline(View view, Outline outLine) {
            outLine.setRoundRect(bounds, radius);
        }
    }
}
