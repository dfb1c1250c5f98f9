/*
 * Wraps an IMarker and forwards each call to it, holding no state beyond the delegate reference.
 * Only a few methods add logic before forwarding: setAlpha caps the value at 1, and setSmallIcon
 * and setCollisionType silently drop null arguments. Equality compares the delegates' ids, while
 * hashCode is taken from the delegate object itself. Nothing is checked at construction, so the
 * delegate must be set before any method is called.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

import java.util.List;

/**
 * 地图标点，{@link IMarker} 的代理实现类。
 *
 */

public final class Marker implements IMarker {

    /**
     * Marker 的 核心实现
     */
    public final IMarker delegate;

    /**
     * 创建 Marker 代理实例
     *
     * @param delegate 地图覆盖物
     */
    public Marker(IMarker delegate) {
        // There is no null check here. Every method dereferences delegate, so a null surfaces as a
        // NullPointerException on the first call, not at construction.
        this.delegate = delegate;
    }


    /**
     * 判断是否是同一则标点，id 一样认为是同一则。
     *
     * @return 是否是同一则标点
     */
    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal when their delegates report the same id, even if they wrap
        // different delegate objects. TextUtils.equals also treats two null ids as equal.
        if (this == obj) {
            return true;
        }

        if (null == obj) {
            return false;
        }

        // An exact class match is required; since Marker is final, this only rejects other types.
        if (Marker.class != obj.getClass()) {
            return false;
        }

        final Marker that = (Marker) obj;
        return TextUtils.equals(that.delegate.getId(), this.delegate.getId());
    }

    /**
     * 标点执行动画，{@link Animation} 为动画属性类
     */
    @Override
    public final void startAnimation(final Animation animation) {
        delegate.startAnimation(animation);
    }

    /**
     * 移除此标点信息
     */
    @Override
    public final void remove() {
        delegate.remove();
    }

    /**
     * 获取标点 id
     *
     * @return 唯一 id
     */
    @Override
    public final String getId() {
        return delegate.getId();
    }

    /**
     * 获取标点绘制层级
     *
     * @return 标点层级数值
     */
    @Override
    public final float getZIndex() {
        return delegate.getZIndex();
    }

    /**
     * 设置Maker层级
     *
     * @param zIndex 层级数值
     */
    @Override
    public final void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }

    /**
     * 获取标点是否可视
     *
     * @return 是否可视
     */
    @Override
    public final boolean isVisible() {
        return delegate.isVisible();
    }

    /**
     * 设置标点可视
     *
     * @param visible 是否可视
     */
    @Override
    public final void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    /**
     * 获取标点锚点的 U 值
     *
     * @return 锚点 U 值
     */
    @Override
    public final float getAnchorU() {
        return delegate.getAnchorU();
    }

    /**
     * Pairs with getAnchorU. Both values are read from the delegate and are set together through
     * setAnchor.
     */
    @Override
    public final float getAnchorV() {
        return delegate.getAnchorV();
    }

    /**
     * 标点的透明度，大于 1 时按 1 处理
     *
     * @param alpha 透明度分量
     */
    @Override
    public final void setAlpha(float alpha) {
        // Only the upper bound is enforced: 1.5 reaches the delegate as 1, while a negative value
        // passes through unchanged.
        if (alpha > 1) {
            alpha = 1;
        }
        delegate.setAlpha(alpha);
    }

    /**
     * 设置标点是否可点击
     *
     * @param clickable 是否可点击
     */
    @Override
    public final void setClickable(boolean clickable) {
        delegate.setClickable(clickable);
    }

    /**
     * 获取标点关联的对象
     *
     * @return 关联的对象
     */
    @Override
    public final Object getObject() {
        return delegate.getObject();
    }

    /**
     * The attached object lives in the delegate, so getObject returns whatever the delegate holds,
     * not a value kept here. setTag goes through a different delegate method.
     */
    @Override
    public final void setObject(Object object) {
        delegate.setObject(object);
    }

    /**
     * 标点是否可以拖拽
     */
    @Override
    public final boolean isDraggable() {
        return delegate.isDraggable();
    }

    @Override
    public final void setDraggable(boolean draggable) {
        delegate.setDraggable(draggable);
    }

    /**
     * 获取标点的图标
     *
     * @return 标点图标的BitmapDescriptor
     */
    @Override
    @Nullable
    public final BitmapDescriptor getIcon() {
        return delegate.getIcon();
    }

    /**
     * 获取标点的引用
     *
     * @return 标点的引用
     */
    @Override
    public final Object getPlatformMarker() {
        return delegate.getPlatformMarker();
    }

    /**
     * 设置标点是否允许重叠
     */
    @Override
    public final void setAllowOverlap(boolean collide) {
        delegate.setAllowOverlap(collide);
    }

    /**
     * 设置标点在碰撞规则中的优先级
     *
     * @param level 规则优先级值
     */
    @Override
    public final void setLevel(int level) {
        delegate.setLevel(level);
    }

    /**
     * The options object is handed over as given, with no null check at this level. getOptions
     * asks the delegate for its options and needs a Context.
     */
    @Override
    public final void setOptions(MarkerOptions options) {
        delegate.setOptions(options);
    }

    /**
     * 获取标点的配置选项
     *
     * @return 标点的配置选项
     */
    @Override
    public final MarkerOptions getOptions(final Context context) {
        return delegate.getOptions(context);
    }

    /**
     * 设置标点的坐标
     *
     * @param position 坐标
     */
    @Override
    public final void setPosition(@NonNull LatLng position) {
        delegate.setPosition(position);
    }

    /**
     * Takes integer x and y instead of a LatLng and forwards them unchanged, while getPosition
     * still reports a LatLng read from the delegate.
     */
    @Override
    public final void setPositionByPixels(int x, int y) {
        delegate.setPositionByPixels(x, y);
    }

    /**
     * 获取标点的坐标
     *
     * @return 地图坐标
     */
    @Override
    public final LatLng getPosition() {
        return delegate.getPosition();
    }

    /**
     * 标点名字是否显示在图标周边
     *
     * @param enable 是否显示
     */
    @Override
    public final void setNameAroundIcon(boolean enable) {
        delegate.setNameAroundIcon(enable);
    }

    /**
     * 设置标点的信息窗口是否开启
     *
     * @param enable 开启信息窗口显示
     */
    @Override
    public final void setInfoWindowEnable(boolean enable) {
        delegate.setInfoWindowEnable(enable);
    }

    /**
     * 获取标点信息窗口是否开启显示
     *
     * @return 信息窗口是否可显示
     */
    @Override
    public final boolean isInfoWindowEnable() {
        return delegate.isInfoWindowEnable();
    }

    /**
     * 设置标点的信息窗口偏移
     *
     * @param x x 轴偏移
     * @param y y 轴偏移
     */
    @Override
    public final void setInfoWindowOffset(int x, int y) {
        delegate.setInfoWindowOffset(x, y);
    }

    /**
     * 设置标点的信息窗口偏移
     *
     * @param x     x 轴偏移
     * @param y     y 轴偏移
     */
    @Override
    public final void setInfoWindowOffset(int x, int y, boolean scale) {
        // Adds a scale flag to the two-argument form. Both forms forward straight to the delegate,
        // and the offset is read back through getInfoWindowOffsetX and getInfoWindowOffsetY.
        delegate.setInfoWindowOffset(x, y, scale);
    }

    /**
     * 获取标点的信息窗口偏移
     *
     * @return x 轴偏移
     */
    @Override
    public final int getInfoWindowOffsetX() {
        return delegate.getInfoWindowOffsetX();
    }

    /**
     * 获取标点的信息窗口偏移
     *
     * @return y 轴偏移
     */
    @Override
    public final int getInfoWindowOffsetY() {
        return delegate.getInfoWindowOffsetY();
    }

    /**
     * 获取标点的 tips 是否显示
     *
     * @return tips 是否显示、
     */
    @Override
    public final boolean isInfoWindowShown() {
        return delegate.isInfoWindowShown();
    }

    /**
     * 显示标点的信息窗口
     */
    @Override
    public final void showInfoWindow() {
        delegate.showInfoWindow();
    }

    /**
     * 隐藏标点的信息窗口
     */
    @Override
    public final void hideInfoWindow() {
        delegate.hideInfoWindow();
    }

    /**
     * 标点的点击时 标题设置
     *
     * @param title 标题
     */
    @Override
    public final void setTitle(@NonNull String title) {
        delegate.setTitle(title);
    }

    /**
     * 获取信息窗口的标题
     *
     * @return 信息窗口的标题
     */
    @Override
    public final String getTitle() {
        return delegate.getTitle();
    }

    /**
     * 设置信息窗口的副标题
     *
     * @param snippet 副标题
     */
    @Override
    public final void setSnippet(@NonNull String snippet) {
        delegate.setSnippet(snippet);
    }

    /**
     * 获取信息窗口的副标题
     *
     * @return 信息窗口的副标题
     */
    @Override
    public final String getSnippet() {
        return delegate.getSnippet();
    }

    /**
     * 设置标点的文字颜色
     *
     * @param color 字体颜色
     */
    @Override
    @Deprecated
    public final void setMarkerNameColor(int color) {
        delegate.setMarkerNameColor(color);
    }

    /**
     * 设置标点的文字字体大小
     *
     * @param textSize 文字大小
     */
    @Override
    @Deprecated
    public final void setMarkerNameSize(int textSize) {
        delegate.setMarkerNameSize(textSize);
    }

    /**
     * 设置标点名称
     *
     * @param name 标点名称
     */
    @Override
    @Deprecated
    public final void setMarkerName(String name) {
        delegate.setMarkerName(name);
    }

    /**
     * 设置点文字
     */
    @Override
    public final void setMarkerName(MarkerOptions.MarkerName markerName) {
        // Overload taking a MarkerOptions.MarkerName, while the String overload above is
        // deprecated. getMarkerName returns the MarkerName form.
        delegate.setMarkerName(markerName);
    }

    /**
     * 获取标点名称对象
     *
     * @return 标点名称字段
     */
    @Override
    public final MarkerOptions.MarkerName getMarkerName() {
        return delegate.getMarkerName();
    }

    /**
     * 销毁该Marker对象,
     */
    @Override
    @Deprecated
    public final void destroy() {
        // Deprecated, and forwarded to the delegate's destroy, which is a separate call from
        // remove.
        delegate.destroy();
    }

    /**
     * 获取标点的标签
     *
     * @return 标点的标签
     */
    @Override
    public final Object getTag() {
        return delegate.getTag();
    }

    /**
     * 设置标点的标签
     *
     * @param tag Object 类型的数据
     */
    @Override
    public final void setTag(Object tag) {
        delegate.setTag(tag);
    }

    /**
     * 设置标点的展示Icon。
     *
     * @param bitmapDescriptor 图标
     */
    @Override
    public final void setIcon(@NonNull BitmapDescriptor bitmapDescriptor) {
        delegate.setIcon(bitmapDescriptor);
    }

    @Override
    public final void setSmallIcon(BitmapDescriptor smallIcon) {
        // A null small icon returns early without logging, and the delegate is not called.
        // setIcon, by contrast, forwards whatever it receives.
        if (null == smallIcon) {
            return;
        }
        delegate.setSmallIcon(smallIcon);
    }

    /**
     * 设置 图标和文字的混合效果
     *
     * @param name      文字
     * @param iconList  图标列表
     */
    @Override
    public final void setIconRichText(String name, List<BitmapDescriptor> iconList) {
        delegate.setIconRichText(name, iconList);
    }

    /**
     * 获取 Marker 选中状态
     *
     * @return true 选中， false 未选中
     */
    @Override
    public final boolean isSelect() {
        return delegate.isSelect();
    }

    /**
     * 设置 Marker 选中
     *
     * @param isSelect 是否选中
     */
    @Override
    public final void setSelect(boolean isSelect) {
        delegate.setSelect(isSelect);
    }

    /**
     * The interceptor is handed to the delegate. removeRotateIconInterceptor takes no argument and
     * forwards the removal to the delegate.
     */
    @Override
    public final void setRotateIconInterceptor(IRotateIconInterceptor interceptor) {
        delegate.setRotateIconInterceptor(interceptor);
    }

    @Override
    public final void removeRotateIconInterceptor() {
        delegate.removeRotateIconInterceptor();
    }

    @Override
    public final void setCollisionType(MarkerCollisionType type) {
        // A null collision type returns early, so the delegate never receives null through this
        // wrapper.
        if (null == type) {
            return;
        }
        delegate.setCollisionType(type);
    }

    @Override
    public final int hashCode() {
        // Taken from the delegate object itself, not from the id that equals compares.
        return delegate.hashCode();
    }

    @Override
    public final void setAnchor(float anchorU, float anchorV) {
        // Both anchor values reach the delegate in one call, with no range check at this level.
        delegate.setAnchor(anchorU, anchorV);
    }


    @Override
    public final void refreshInfoWindow() {
        delegate.refreshInfoWindow();
    }

    /**
     * 设置此 Marker 的旋转角度
     *
     * @param rotate 旋转角度值
     */
    @Override
    public final void setRotateAngle(float rotate) {
        delegate.setRotateAngle(rotate);
    }

    /**
     * 返回 Marker 的旋转角度
     *
     * @return 角度旋转值
     */
    @Override
    public final float getRotateAngle() {
        return delegate.getRotateAngle();
    }

    /**
     * 获取 Marker 图标缩放比例
     *
     * @return 缩放比例
     */
    @Override
    public final float getScale() {
        return delegate.getScale();
    }

    /**
     * 设置 Marker 图标缩放
     *
     * @param scale 缩放比例
     */
    @Override
    public final void setScale(float scale) {
        delegate.setScale(scale);
    }

    @Override
    public final void setIgnorePlacement(boolean ignore) {
        delegate.setIgnorePlacement(ignore);
    }

    /**
     * The info-window z-index is kept apart from the marker's own setZIndex and getZIndex. Both
     * pairs read and write through the delegate.
     */
    @Override
    public final void setInfoWindowZIndex(float zIndex) {
        delegate.setInfoWindowZIndex(zIndex);
    }

    @Override
    public final float getInfoWindowZIndex() {
        return delegate.getInfoWindowZIndex();
    }

    @Override
    public final void setToTop() {
        delegate.setToTop();
    }

    /**
     * The info-window overlap and ignore-placement flags are separate from the marker's own
     * setAllowOverlap and setIgnorePlacement, and each goes through its own delegate method.
     */
    @Override
    public final void setInfoWindowAllowOverlap(boolean collide) {
        delegate.setInfoWindowAllowOverlap(collide);
    }

    @Override
    public final boolean isInfoWindowAllowOverlap() {
        return delegate.isInfoWindowAllowOverlap();
    }

    @Override
    public final void setInfoWindowIgnorePlacement(boolean ignore) {
        delegate.setInfoWindowIgnorePlacement(ignore);
    }

    @Override
    public final boolean isInfoWindowIgnorePlacement() {
        return delegate.isInfoWindowIgnorePlacement();
    }

    @Override
    public final int getInfoWindowLevel() {
        return delegate.getInfoWindowLevel();
    }

    @Override
    public final int getOffsetX() {
        return delegate.getOffsetX();
    }

    @Override
    public final int getOffsetY() {
        return delegate.getOffsetY();
    }

    /**
     * Sets the offset that getOffsetX and getOffsetY read back, with both values passed as given.
     */
    @Override
    public final void setOffset(int x, int y) {
        delegate.setOffset(x, y);
    }
}
