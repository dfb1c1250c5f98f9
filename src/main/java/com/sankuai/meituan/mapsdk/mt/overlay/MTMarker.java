/*
 * Represents one map marker as a Java object with a native peer. The constructor fixes up the
 * MarkerOptions and copies them into public fields. initJNIInstance binds the native side.
 * addToMap marks the marker as added and pushes clickability, selection, the icon frame animation
 * and the typeface. Until then isUnavailable reports true, so most setters return early and getId
 * returns null. A typical setter stores the value in its cached field, writes it into the shared
 * MarkerOptions and calls the matching native update. The info window is an AbsMTInfoWindow
 * created lazily, with its shown state kept in isInfoWindowShow. remove tears down the window
 * views, the animator, the listener and the registered typeface before the base removal.
 */
package com.sankuai.meituan.mapsdk.mt.overlay;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.meituan.mtmap.rendersdk.LocalGlyphRasterizer;
import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MarkerCollisionType;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;
import com.sankuai.meituan.mapsdk.mt.MTMapView;
import com.sankuai.meituan.mapsdk.mt.animation.MTAnimationFactory;
import com.sankuai.meituan.mapsdk.mt.engine.NativeEngine;
import com.sankuai.meituan.mapsdk.mt.util.Generator;
import com.sankuai.meituan.mapsdk.mt.util.OverlayOptionsFixer;

import java.util.List;

public class MTMarker extends MTOverlay<MarkerOptions> implements IMTMarker {

    /**
     * Shared by all instances. It is set once NativeEngine.initMTMarkerMapping succeeds in
     * initJNIInstance, so later markers skip that call. After a failed attempt, the next marker
     * retries it.
     */
    public static boolean mappingInitialized = false;
    /**
     * Set in addToMap right after nativeAddToMap. isUnavailable and getId consult it, so before
     * that most setters do nothing and getId returns null.
     */
    public boolean added = false;

    /**
     * Callbacks supplied by the owner through setListener. The same object is handed to the info
     * window, and remove calls onRemove on it.
     */
    public interface OnMarkerBehaviorListener extends OnOverlayBehaviorListener {
        IMTMarker onGetMarker();

        MTMapView onGetMapView();

        MTMap.OnInfoWindowClickListener onGetInfoWindowClickListener();

        MTMap.InfoWindowAdapter onGetInfoWindowAdapter();
    }

    /**
     * Logical shown state of the info window. setVisible keeps it across a hide, so the window
     * reopens when the marker becomes visible again.
     */
    public boolean isInfoWindowShow = false;
    public boolean isSelect = false;
    public boolean isDraggable = false;
    public boolean isInfoWindowEnable = true;
    public boolean isInfoWindowAllowOverlap;
    public boolean isInfoWindowIgnorePlacement;
    public boolean isVisible = true;
    public int infoWindowLevel;
    public boolean clickable;

    public float infoWindowZIndex;
    public float zIndex;
    public float rotate;
    public float anchorU;
    public float anchorV;
    /**
     * Alpha exactly as the caller gave it, before clamping. updateClickable tests it against 0 to
     * decide whether the marker may receive clicks.
     */
    public float originalAlpha;
    public float scale = 1.0F;

    /**
     * Cached main icon. setIcon compares against it through getIcon to skip redundant native
     * updates, and setIconRichText sets it to null.
     */
    public BitmapDescriptor bitmapDescriptor;
    public BitmapDescriptor smallIcon;
    public int offsetX;
    public int offsetY;
    public String title;
    public String snippet;
    public int infoWindowOffsetX;
    public int infoWindowOffsetY;
    public Object object;

    /**
     * Key under which the marker-name typeface is registered with LocalGlyphRasterizer.
     * updateTypefaceName replaces it on each call, and remove unregisters it.
     */
    public String typefaceName;
    public OnMarkerBehaviorListener markerBehaviorListener;

    public AbsMTInfoWindow infoWindow;

    /**
     * The one running icon animation, if any. It is cancelled before a replacement starts and in
     * remove.
     */
    public Animator animator;

    /**
     * When set, setRotateAngle asks it for an icon matching the angle and records a zero rotation
     * in the options.
     */
    public IMarker.IRotateIconInterceptor mRotateIconInterceptor;

    public MTMarker(MarkerOptions options) {
        super(options);
        // Read before fixMarkerOptions runs, so it keeps the caller's value whatever the fixer
        // changes. resolveOptions then copies the fixed options into the cached fields.
        originalAlpha = options.getAlpha();
        OverlayOptionsFixer.fixMarkerOptions(options);
        resolveOptions();
    }

    @Override
    public native String nativeGetId();

    @Override
    public native void nativeDestroy();

    @Override
    public void setAllowOverlap(boolean allowOverlap) {
        if (isUnavailable()) {
            return;
        }
        MarkerOptions options = getOptions();
        options.allowOverlap(allowOverlap);
        nativeUpdateAllowOverlap(allowOverlap);
    }

    /**
     * Picks the view-based window when the options ask for one, otherwise the default marker
     * window. It then wires the current listener, if any, and fills the content. Callers invoke it
     * only while infoWindow is null.
     */
    private void createInfoWindow() {
        if (isUnavailable()) {
            return;
        }
        if (getOptions().isViewInfoWindow()) {
            infoWindow = new MTViewInfoWindow(getOptions());
        } else {
            infoWindow = new MTMarkerInfoWindow(getOptions());
        }
        if (markerBehaviorListener != null) {
            infoWindow.setBehaviorListener(markerBehaviorListener);
        }
        infoWindow.refreshContent();
    }

    /**
     * 设置透明度
     */
    @Override
    public void setAlpha(float alpha) {
        if (isUnavailable()) {
            return;
        }
        // The raw value is stored for the clickability check. The value returned by
        // CommonUtils.clampToUnit goes to the options and to native.
        this.originalAlpha = alpha;
        alpha = CommonUtils.clampToUnit(alpha);
        MarkerOptions options = getOptions();
        options.alpha(alpha);
        nativeUpdateAlpha(alpha);
        // Re-evaluated because an alpha of exactly 0 turns clicks off regardless of the clickable
        // flag.
        updateClickable(this.originalAlpha, clickable);
    }


    /**
     * 更新锚点位置
     *
     * @param x 锚点横坐标
     * @param y 锚点纵坐标
     */
    @Override
    public void setAnchor(float x, float y) {
        if (isUnavailable()) {
            return;
        }
        anchorU = x;
        anchorV = y;
        MarkerOptions options = getOptions();
        options.anchor(anchorU, anchorV);
        nativeUpdateAnchor(anchorU, anchorV);
    }


    @Override
    public void setClickable(boolean clickable) {
        if (isUnavailable()) {
            return;
        }
        this.clickable = clickable;
        getOptions().clickable(clickable);
        updateClickable(originalAlpha,clickable);
    }

    /**
     * Native gets the requested flag only when alpha is not exactly 0 and the marker is visible;
     * otherwise it gets false. Examples: alpha 0.0 with clickable true sends false, and alpha 0.5,
     * visible, clickable true sends true.
     */
    private void updateClickable(float alpha,boolean clickable){
        if (isUnavailable()) {
            return;
        }
        if (Float.compare(alpha,0.0f) == 0 || !isVisible) {
            nativeUpdateClickable(false);
        } else {
            nativeUpdateClickable(clickable);
        }
    }

    @Override
    public void setCollisionType(MarkerCollisionType collisionType) {
        if (isUnavailable()) {
            return;
        }
        // A null type is ignored and the previous collision type stays in effect.
        if (null == collisionType) {
            return;
        }
        getOptions().collisionType(collisionType);
        nativeUpdateCollisionType(collisionType);
    }

    @Override
    public void setDraggable(boolean draggable) {
        if (isUnavailable()) {
            return;
        }
        this.isDraggable = draggable;
        getOptions().draggable(draggable);
        nativeUpdateDraggable(draggable);
    }

    /**
     * 更新旋转角度
     *
     * @param x 旋转的角度，归一化到 0～360
     */
    @Override
    public void setRotateAngle(float x) {
        if (isUnavailable()) {
            return;
        }
        // Java's % keeps the sign of the dividend, so 360 is added before a second modulo.
        // Examples: -30 gives -30 + 360 = 330, then 330; 725 gives 5 + 360 = 365, then 5.
        x = (x % 360.0F + 360.0F) % 360.0F;
        this.rotate = x;
        MarkerOptions options = getOptions();
        options.rotateAngle(x);
        // With an interceptor the rotation is expressed by the swapped icon, so the options record
        // 0. The native call below still receives x.
        if (mRotateIconInterceptor != null) {
            BitmapDescriptor iconDescriptor = mRotateIconInterceptor.getIconByRotateAngle(rotate);
            if (null != iconDescriptor) {
                // setIcon skips the native update when the returned descriptor equals the current
                // icon.
                setIcon(iconDescriptor);
            }
            options.rotateAngle(0);
        }
        nativeUpdateRotateAngle(x);
    }

    // 当marker的图片需要根据角度变化时设置此拦截器
    @Override
    public void setRotateIconInterceptor(IMarker.IRotateIconInterceptor interceptor) {
        if (isUnavailable()) {
            return;
        }
        if (null == interceptor) {
            return;
        }
        mRotateIconInterceptor = interceptor;
        // Re-applies the current angle so the interceptor's icon takes effect immediately.
        setRotateAngle(getRotateAngle());
    }

    @Override
    public void removeRotateIconInterceptor() {
        if (isUnavailable()) {
            return;
        }
        mRotateIconInterceptor = null;
        // Re-applies the angle so the options carry the real rotation again instead of 0. The icon
        // last chosen by the interceptor stays in place.
        setRotateAngle(getRotateAngle());
    }

    /**
     * 更新缩放比例
     *
     * @param x 缩放比例，负值按 0 处理
     */
    @Override
    public void setScale(float x) {
        if (isUnavailable()) {
            return;
        }
        // Negative scales become 0. There is no upper bound.
        if (x < 0.0F) {
            x = 0.0F;
        }
        this.scale = x;
        MarkerOptions options = getOptions();
        options.scale(x);
        nativeUpdateScale(x);

    }

    /**
     * 更新偏移位置
     *
     * @param x 图标相对 Anchor 的水平偏移
     * @param y 图标相对 Anchor 的垂直偏移
     */
    @Override
    public void setOffset(int x, int y) {
        if (isUnavailable()) {
            return;
        }
        offsetX = x;
        offsetY = y;
        MarkerOptions options = getOptions();
        options.offset(x, y);
        nativeUpdateOffset(x, y);
    }

    /**
     * 更新弹出窗口的位置偏移
     *
     * @param x 信息窗口相对 Marker 的水平偏移量
     * @param y 信息窗口相对 Marker 的垂直偏移量
     */
    @Override
    public void setInfoWindowOffset(int x, int y) {
        if (isUnavailable()) {
            return;
        }
        // Delegates with native invalidation requested.
        setInfoWindowOffset(x, y, true);
    }

    @Override
    public void setInfoWindowOffset(int x, int y, boolean isInvalidateNative) {
        if (isUnavailable()) {
            return;
        }
        infoWindowOffsetX = x;
        infoWindowOffsetY = y;
        MarkerOptions options = getOptions();
        options.setInfoWindowOffset(x, y);
        // The flag only controls the native call. The two-argument overload always passes true.
        nativeUpdateInfoWindowOffset(x, y, isInvalidateNative);
    }

    @Override
    public void setMarkerName(String name) {
        if (isUnavailable()) {
            return;
        }
        if (null == name) {
            return;
        }
        getOptions().markerName(name);
        nativeUpdateMarkerNameString(name);
    }

    /**
     * 是否围绕图标周边显示
     */
    @Override
    public void setNameAroundIcon(boolean nameAroundIcon) {
        if (isUnavailable()) {
            return;
        }
        getOptions().nameAroundIcon(nameAroundIcon);
        nativeUpdateNameAroundIcon(nameAroundIcon);
    }

    /**
     * 更新层的显示级别
     *
     * @param level  层显示级别
     */
    @Override
    public void setLevel(int level) {
        if (isUnavailable()) {
            return;
        }
        // Goes through CommonUtils.sanitizeBinary, the same treatment resolveOptions gives the
        // info window level.
        level = CommonUtils.sanitizeBinary(level);
        MarkerOptions options = getOptions();
        options.level(level);
        nativeUpdateLevel(level);
    }

    /**
     * 更新层的描述文字
     *
     * @param snippet 层的描述文字
     */
    @Override
    public void setSnippet(String snippet) {
        if (isUnavailable()) {
            return;
        }
        this.snippet = snippet;
        getOptions().snippet(snippet);
        // With no info window yet, only the field and the options change.
        if (infoWindow == null) return;
        infoWindow.refreshContent();
    }

    @Override
    public void setSmallIcon(BitmapDescriptor descriptor) {
        if (isUnavailable()) {
            return;
        }
        if (null == descriptor) {
            return;
        }
        if (descriptor.equals(smallIcon)) {
            return;
        }
        MarkerOptions options = getOptions();
        options.smallIcon(descriptor);
        nativeUpdateSmallIcon(descriptor);
    }

    /**
     * 设置图标
     *
     * @param icon 图标
     */
    @Override
    public void setIcon(BitmapDescriptor icon) {
        if (isUnavailable()) {
            return;
        }
        if (null == icon) {
            return;
        }
        // An equal icon is a no-op, so repeated frames or interceptor results with the same
        // descriptor cost no native call.
        if (icon.equals(getIcon())) {
            return;
        }
        this.bitmapDescriptor = icon;
        getOptions().icon(icon);
        nativeUpdateIcon(icon);
    }

    @Override
    public void setIconRichText(String iconRichText, List<BitmapDescriptor> iconDescriptor) {
        if (isUnavailable()) {
            return;
        }
        // TextUtils.isEmpty covers null too, so null or empty text leaves the icon untouched.
        if (TextUtils.isEmpty(iconRichText)) {
            return;
        }
        // Rich text takes the place of the bitmap icon, so the cached icon is cleared and getIcon
        // returns null afterwards.
        this.bitmapDescriptor = null;
        getOptions().iconRichText(iconRichText, iconDescriptor);
        nativeUpdateIconRichText(iconRichText, iconDescriptor);
    }

    /**
     * 启动层的图标动画
     *
     * @param animation 动画对象
     */
    @Override
    public void startAnimation(Animation animation) {
        if (isUnavailable()) {
            return;
        }
        if (null == animation) {
            return;
        }
        // 关闭已有动画
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // 创建新动画
        animator = MTAnimationFactory.create(this, animation);
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (isUnavailable()) {
            return;
        }
        // Unlike setPosition, this does not touch the options. getPosition reads the position back
        // from native.
        nativeUpdatePositionByPixels(x, y);
    }

    @Override
    public void setPosition(LatLng position) {
        if (isUnavailable()) {
            return;
        }
        if (null == position) {
            return;
        }
        getOptions().position(position);
        nativeUpdatePosition(position);
    }

    @Override
    public void setTitle(String title) {
        if (isUnavailable()) {
            return;
        }
        this.title = title;
        getOptions().title(title);
        if (infoWindow == null) return;
        infoWindow.refreshContent();
    }

    @Override
    public void setInfoWindowEnable(boolean isInfoWindowEnable) {
        if (isUnavailable()) {
            return;
        }
        this.isInfoWindowEnable = isInfoWindowEnable;
        getOptions().infoWindowEnable(isInfoWindowEnable);
        // Both enabling and disabling make sure a window object exists, so later show, hide and
        // refresh calls have one to act on.
        if (infoWindow == null) {
            createInfoWindow();
        }
        nativeUpdateInfoWindowEnable(isInfoWindowEnable);
    }

    @Override
    public void setInfoWindowAllowOverlap(boolean isInfoWindowAllowOverlap) {
        if (isUnavailable()) {
            return;
        }
        this.isInfoWindowAllowOverlap = isInfoWindowAllowOverlap;
        getOptions().infoWindowAllowOverlap(isInfoWindowAllowOverlap);
        nativeUpdateInfoWindowAllowOverlap(isInfoWindowAllowOverlap);
    }

    @Override
    public void setInfoWindowIgnorePlacement(boolean isInfoWindowIgnorePlacement) {
        if (isUnavailable()) {
            return;
        }
        this.isInfoWindowIgnorePlacement = isInfoWindowIgnorePlacement;
        getOptions().infoWindowIgnorePlacement(isInfoWindowIgnorePlacement);
        nativeUpdateInfoWindowIgnorePlacement(isInfoWindowIgnorePlacement);
    }

    @Override
    public void setZIndex(float zIndex) {
        if (isUnavailable()) {
            return;
        }
        this.zIndex = zIndex;
        getOptions().zIndex(zIndex);
        nativeUpdateZIndex(zIndex);
    }

    @Override
    public void setViewCalloutSize(int width, int height) {
        if (isUnavailable()) {
            return;
        }
        nativeUpdateViewCalloutSize(width, height);
    }

    @Override
    public void setInfoWindowImage(BitmapDescriptor bitmapDescriptor) {
        if (isUnavailable()) {
            return;
        }
        nativeUpdateInfoWindowImage(bitmapDescriptor);
    }

    /**
     * 设置弹出窗口的 Z 轴深度
     *
     * @param infoWindowZIndex 窗口的 Z 轴深度
     */
    @Override
    public void setInfoWindowZIndex(float infoWindowZIndex) {
        if (isUnavailable()) {
            return;
        }
        this.infoWindowZIndex = infoWindowZIndex;
        getOptions().infoWindowZIndex(infoWindowZIndex);
        // The value is kept in the field and the options even while the window is disabled, but
        // native hears of it only while enabled.
        if (!isInfoWindowEnable()) {
            return;
        }
        nativeUpdateInfoWindowZIndex(infoWindowZIndex);
    }

    /**
     * 选中元素
     *
     * @param isSelect true 时表示选中，false 表示反选
     */
    @Override
    public void setSelect(boolean isSelect) {
        setSelect(isSelect, true);
    }

    /**
     * With isInvalidateNative false, only the options and the field change and no native call is
     * made.
     */
    public void setSelect(boolean isSelect, boolean isInvalidateNative) {
        if (isUnavailable()) {
            return;
        }
        MarkerOptions options = getOptions();
        options.select(isSelect);
        this.isSelect = isSelect;
        if (isInvalidateNative) {
            nativeUpdateSelect(isSelect);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (isUnavailable()) {
            return;
        }
        isVisible = visible;
        getOptions().visible(visible);
        nativeUpdateVisible(visible);
        // Snapshot needed because hideInfoWindow sets isInfoWindowShow to false.
        boolean wasInfoWindowShow = isInfoWindowShow;
        if (isVisible) {
            // When the marker becomes visible, a window that was open is reopened; otherwise hide
            // is sent so native is closed as well. hideInfoWindow does nothing while the window is
            // disabled or not yet created.
            if (wasInfoWindowShow) {
                showInfoWindow();
            } else {
                hideInfoWindow();
            }
        } else {
            hideInfoWindow();
            // 隐藏后保留信息窗口的显示状态，以便再次可见时恢复
            isInfoWindowShow = wasInfoWindowShow;
        }
    }

    public native void nativeUpdateVisible(boolean visible);

    @Override
    public void setMarkerNameColor(int color) {
        if (isUnavailable()) {
            return;
        }
        // Color and size are written into the options' MarkerName only when one exists, but native
        // is updated either way.
        if (getMarkerName() != null) {
            getMarkerName().color(color);
        }
        nativeUpdateMarkerNameColor(color);
    }

    @Override
    public void setMarkerNameSize(int nameSize) {
        if (isUnavailable()) {
            return;
        }
        if (getMarkerName() != null) {
            getMarkerName().size(nameSize);
        }
        nativeUpdateMarkerNameSize(nameSize);
    }

    @Override
    public void setMarkerName(MarkerOptions.MarkerName nameMaker) {
        if (isUnavailable()) {
            return;
        }
        if (null == nameMaker) {
            return;
        }
        getOptions().markerName(nameMaker);
        nativeUpdateMarkerName(nameMaker);
        // A new MarkerName may carry a different typeface, so the typeface is re-registered.
        updateTypefaceName();
    }

    /**
     * Does nothing when there is no name or no typeface. Otherwise it unregisters the previous key
     * and registers the typeface under a fresh key built from the shared Generator counter, such
     * as Typeface_7. It then sends that key to native.
     */
    public void updateTypefaceName() {
        if (isUnavailable()) {
            return;
        }
        if (getMarkerName() == null || getMarkerName().getTypeface() == null) {
            return;
        }
        LocalGlyphRasterizer.removeTypeface(typefaceName);
        // The counter is shared, so each call produces a key distinct from the one this or any
        // other marker used before.
        typefaceName = "Typeface_" + Generator.counter.addAndGet(1);
        LocalGlyphRasterizer.putTypeface(typefaceName, getMarkerName().getTypeface());
        nativeUpdateTypeface(typefaceName);
    }

    @Override
    public void setIgnorePlacement(boolean ignorePlacement) {
        if (isUnavailable()) {
            return;
        }
        getOptions().ignorePlacement(ignorePlacement);
        nativeUpdateIgnorePlacement(ignorePlacement);
    }

    /**
     * Only view-based windows react. The click offset is forwarded, then the content view is
     * either refreshed and made VISIBLE, or made INVISIBLE, which keeps its layout space.
     */
    public void infoWindowChange(float offsetX, float offsetY, boolean isInfoWindowShow) {
        if (isUnavailable()) {
            return;
        }
        if (!(infoWindow instanceof MTViewInfoWindow)) {
            return;
        }
        infoWindow.onClickOffset(offsetX, offsetY);
        if (isInfoWindowShow) {
            refreshInfoWindow();
            if (((MTViewInfoWindow) infoWindow).contentView != null) {
                ((MTViewInfoWindow) infoWindow).contentView.setVisibility(View.VISIBLE);
            }
        } else {
            if (((MTViewInfoWindow) infoWindow).contentView != null) {
                ((MTViewInfoWindow) infoWindow).contentView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setToTop() {
        nativeUpdateToTop();
    }

    /**
     * 动态更新 Marker 选项
     *
     * @param options 参数选项
     */
    @Override
    public void setOptions(MarkerOptions options) {
        if (isUnavailable()) {
            return;
        }
        // Order matters here. The options are fixed before they are stored. The frame animation
        // restarts from the new icons. The cached fields are re-read. Native receives the whole
        // options. Finally the typeface is re-registered.
        OverlayOptionsFixer.fixMarkerOptions(options);
        this.options = options;
        updateIconAnimate();
        resolveOptions();
        nativeUpdateOptions(options);
        updateTypefaceName();
    }

    /**
     * 移除一个层
     */
    @Override
    public void remove() {
        if (isUnavailable()) {
            return;
        }
        // Views are detached only when the content view, its container and the parent in
        // containerRef all still exist. The window is then marked disabled and stripped of its
        // references so it cannot act after removal.
        if (infoWindow != null) {
            if (infoWindow.windowContainer != null && infoWindow.contentView != null && infoWindow.containerRef.get() != null) {
                infoWindow.windowContainer.removeView(infoWindow.contentView);
                infoWindow.containerRef.get().removeView(infoWindow.windowContainer);
            }
            infoWindow.disabled = true;
            infoWindow.behaviorListener = null;
            infoWindow.windowContainer = null;
            infoWindow.containerRef = null;
            infoWindow.contentView = null;
            infoWindow = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (markerBehaviorListener != null) {
            // The owner is notified once, then the reference is dropped so no later callback
            // reaches it.
            markerBehaviorListener.onRemove();
            markerBehaviorListener = null;
        }
        // Unregisters the key from updateTypefaceName before the base class removes the overlay.
        LocalGlyphRasterizer.removeTypeface(typefaceName);
        super.remove();
    }

    @Override
    public void destroy() {
        if (isUnavailable()) {
            return;
        }
        remove();
    }

    /**
     * 获取 Marker 的 Object
     *
     * @return 获取对象
     */
    @Override
    public Object getTag() {
        return getObject();
    }

    @Override
    public void setTag(Object tag) {
        setObject(tag);
    }

    @Override
    public String getId() {
        // Before addToMap there is no id to report.
        if (!added) {
            return null;
        }
        return super.getId();
    }

    @Override
    public float getAnchorU() {
        return anchorU;
    }

    @Override
    public float getAnchorV() {
        return anchorV;
    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public void setObject(Object object) {
        this.object = object;
        // Also written into the options, so resolveOptions after a setOptions with these options
        // keeps the tag.
        getOptions().tag(object);
    }

    @Override
    public float getRotateAngle() {
        return rotate;
    }

    @Override
    public int getOffsetX() {
        return offsetX;
    }

    @Override
    public int getOffsetY() {
        return offsetY;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public BitmapDescriptor getIcon() {
        return bitmapDescriptor;
    }

    @Override
    public boolean isDraggable() {
        return isDraggable;
    }

    @Override
    public LatLng getPosition() {
        // Read from native on every call, so it reflects drags and pixel positioning. Returns null
        // while the marker is unavailable.
        if (isUnavailable()) {
            return null;
        }
        return nativeGetPosition();
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    @Override
    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    @Override
    public boolean isInfoWindowEnable() {
        return isInfoWindowEnable;
    }

    @Override
    public float getInfoWindowZIndex() {
        return infoWindowZIndex;
    }

    @Override
    public int getInfoWindowLevel() {
        return infoWindowLevel;
    }

    @Override
    public boolean isInfoWindowAllowOverlap() {
        return isInfoWindowAllowOverlap;
    }

    @Override
    public boolean isInfoWindowIgnorePlacement() {
        return isInfoWindowIgnorePlacement;
    }

    @Override
    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public MarkerOptions.MarkerName getMarkerName() {
        return getOptions().getMarkerName();
    }

    @Override
    public MarkerOptions getOptions(Context context) {
        // The context is ignored and the stored options are returned.
        return options;
    }

    @Override
    public boolean isUnavailable() {
        // Adds the added flag to the base check, so a marker that exists but was never added
        // rejects updates.
        return super.isUnavailable() || !added;
    }

    /**
     * 更新动画
     */
    private void updateIconAnimate() {
        if (isUnavailable()) {
            return;
        }
        // With no icons the method returns before cancelling, so a running animator is left alone.
        if (getOptions().getIcons() == null || getOptions().getIcons().size() == 0) {
            return;
        }
        // 关闭已有动画
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        FrameAnimation animation = new FrameAnimation(getOptions().getIcons().toArray(new BitmapDescriptor[0]));
        // Duration in ms is count × 1000 / (60 / period). For 6 icons with period 10 that is 6 ×
        // 1000 / 6 = 1000 ms. The int cast truncates, and a period of 0 makes the divisor infinite
        // and the duration 0.
        animation.duration = (int) (getOptions().getIcons().size() * 1000f / (60f / options.getPeriod()));
        animation.repeatMode = Animation.RepeatMode.RESTART;
        animator = MTAnimationFactory.create(this, animation);
        if (animator != null) {
            animator.start();
        }
    }

    /**
     * 刷新信息窗口内容
     */
    @Override
    public void refreshInfoWindow() {
        if (isUnavailable()) {
            return;
        }
        if (!isInfoWindowEnable()) {
            return;
        }
        if (infoWindow == null) return;
        infoWindow.refreshContent();
    }

    @Override
    public Object getPlatformMarker() {
        return this;
    }


    @Override
    public void addToMap() {
        // Uses the base check, because this class's isUnavailable is still true here while added
        // is false. A second call is ignored.
        if (super.isUnavailable() || added) {
            return;
        }
        nativeAddToMap();
        // Must come before the calls below, since each of them returns early while the marker is
        // unavailable.
        added = true;
        updateClickable(originalAlpha,clickable);
        // Pushes the selection given in the options to native.
        setSelect(options.isSelect());
        String id = getId();
        updateIconAnimate();
        updateTypefaceName();
        // The owner receives the id now that getId no longer returns null.
        markerBehaviorListener.onAdd(id);
    }

    /**
     * 获取信息窗口的大小
     *
     * @return int[2]，尚无内容视图时为 null
     */
    public int[] getInfoWindowSize() {
        // Returns the window's widthMeasureSpec and heightMeasureSpec pair. Returns null when no
        // window or content view exists.
        if (infoWindow == null) return null;
        if (infoWindow.contentView == null) {
            return null;
        } else {
            return new int[]{infoWindow.widthMeasureSpec, infoWindow.heightMeasureSpec};
        }
    }

    @Override
    public void showInfoWindow() {
        if (isUnavailable()) {
            return;
        }
        if (!isInfoWindowEnable()) {
            return;
        }

        // The first show builds the window. The refresh then fills it before native is told to
        // display it.
        if (infoWindow == null) {
            createInfoWindow();
        }
        refreshInfoWindow();

        nativeShowInfoWindow();

        isInfoWindowShow = true;
    }

    @Override
    public void hideInfoWindow() {
        if (isUnavailable()) {
            return;
        }
        if (!isInfoWindowEnable()) {
            return;
        }
        // Without a window object nothing was ever shown natively, so isInfoWindowShow is left as
        // is.
        if (infoWindow == null) return;
        nativeHideInfoWindow();

        isInfoWindowShow = false;
    }

    @Override
    public boolean isInfoWindowShown() {
        return isInfoWindowShow;
    }

    /**
     * Copies the options into the cached fields with the same normalizations the setters use:
     * rotation into [0, 360), negative scale to 0, and a sanitized info window level. Does nothing
     * when there are no options.
     */
    private void resolveOptions() {
        MarkerOptions options = getOptions();
        if (options == null) {
            return;
        }
        isDraggable = options.isDraggable();
        bitmapDescriptor = options.getIcon();
        snippet = options.getSnippet();
        title = options.getTitle();
        infoWindowOffsetX = options.getInfoWindowOffsetX();
        infoWindowOffsetY = options.getInfoWindowOffsetY();
        isInfoWindowEnable = options.isInfoWindowEnable();
        // 归一化到 [0, 360)
        rotate = (options.getRotateAngle() % 360.0F + 360.0F) % 360.0F;
        scale = options.getScale();
        if (scale < 0.0f) {
            scale = 0.0f;
        }
        infoWindowLevel = CommonUtils.sanitizeBinary(options.getInfoWindowLevel());
        infoWindowZIndex = options.getInfoWindowZIndex();
        isInfoWindowAllowOverlap = options.isInfoWindowAllowOverlap();
        isInfoWindowIgnorePlacement = options.isInfoWindowIgnorePlacement();
        zIndex = options.getZIndex();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        offsetX = options.getOffsetX();
        offsetY = options.getOffsetY();
        object = options.getTag();
        isVisible = options.isVisible();
        clickable = options.isClickable();
    }

    @Override
    public void initJNIInstance(long jniPointer) {
        // Initializes the shared native mapping lazily. On failure it logs and leaves this marker
        // unbound.
        if (!mappingInitialized) {
            mappingInitialized = NativeEngine.initMTMarkerMapping();
        }

        if (!mappingInitialized) {
            LogUtil.logError("create marker fail:markerMapping initialize failed");
            return;
        }

        // Binds this object and its options to the native pointer only when checkNativePtrValid
        // accepts it.
        if (!checkNativePtrValid(jniPointer)) {
            return;
        }
        nativeInitialize(this, options, jniPointer);
    }

    /**
     * Ignored once the marker is removed. An existing window gets the listener now; a window
     * created later gets it in createInfoWindow.
     */
    public void setListener(OnMarkerBehaviorListener listener) {
        if (checkRemoved()) {
            return;
        }
        markerBehaviorListener = listener;
        if (infoWindow == null) return;
        infoWindow.setBehaviorListener(listener);
    }

    private native void nativeInitialize(MTMarker thisObj, MarkerOptions options, long jniPointer);

    private native LatLng nativeGetPosition();

    private native void nativeUpdateDraggable(boolean draggable);

    private native void nativeUpdateIgnorePlacement(boolean ignorePlacement);

    private native void nativeUpdateSelect(boolean select);

    private native void nativeUpdateToTop();

    private native void nativeUpdateIconRichText(String iconRichText, List<BitmapDescriptor> description);

    private native void nativeUpdateIcon(BitmapDescriptor bitmapDescriptor);

    private native void nativeUpdateAnchor(float anchorU, float anchorV);

    private native void nativeUpdatePosition(LatLng position);

    private native void nativeUpdatePositionByPixels(int x, int y);

    private native void nativeUpdateAlpha(float alpha);

    private native void nativeUpdateRotateAngle(float rotate);

    private native void nativeUpdateInfoWindowOffset(int x, int y, boolean isInvalidateNative);

    private native void nativeUpdateLevel(int level);

    private native void nativeUpdateScale(float scale);

    private native void nativeUpdateOffset(int offsetX, int offsetY);

    private native void nativeUpdateInfoWindowEnable(boolean enable);

    private native void nativeUpdateInfoWindowAllowOverlap(boolean allowOverlap);

    private native void nativeUpdateInfoWindowZIndex(float infoWindowZIndex);

    private native void nativeUpdateAllowOverlap(boolean allowOverlap);

    private native void nativeUpdateMarkerName(MarkerOptions.MarkerName name);

    private native void nativeUpdateClickable(boolean clickable);

    private native void nativeUpdateCollisionType(MarkerCollisionType collisionType);

    private native void nativeUpdateOptions(MarkerOptions options);

    private native void nativeShowInfoWindow();

    private native void nativeHideInfoWindow();

    private native void nativeUpdateMarkerNameColor(int color);

    private native void nativeUpdateNameAroundIcon(boolean nameAroundIcon);

    private native void nativeUpdateMarkerNameSize(int nameSize);

    private native void nativeUpdateMarkerNameString(String markerName);

    private native void nativeAddToMap();

    private native void nativeUpdateInfoWindowIgnorePlacement(boolean ignorePlacement);

    public native void nativeUpdateZIndex(float zIndex);

    private native void nativeUpdateViewCalloutSize(int width, int height);

    private native void nativeUpdateInfoWindowImage(BitmapDescriptor bitmapDescriptor);

    private native void nativeUpdateSmallIcon(BitmapDescriptor bitmapDescriptor);

    private native void nativeUpdateTypeface(String typeface);

}
