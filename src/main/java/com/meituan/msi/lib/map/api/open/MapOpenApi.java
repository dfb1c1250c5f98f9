/*
 * Turns named map requests into calls on a registered map view. Each static method takes a key, a
 * Gson JsonObject of parameters and a result callback, resolves the key to a view, wraps view and
 * callback in a MsiMapContext, and hands both to the matching MsiMapView method. MsiMapViewManager
 * is the only shared state, so a view must be registered under the key before any call here can
 * reach it. Methods differ on a missing view: some answer with error 1201, some return without
 * calling back. Methods with empty bodies do nothing, and MapOpen tags many methods with a request
 * name.
 */
package com.meituan.msi.lib.map.api.open;

import com.google.gson.JsonObject;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.MsiMapContext;
import com.meituan.msi.lib.map.utils.LogUtil;
import com.meituan.msi.lib.map.view.map.MsiMapView;

import java.lang.ref.WeakReference;

public class MapOpenApi {

    /**
     * Result callback passed into every forwarded request. This class calls onError directly only
     * with code 1201 and the message "msimapview is null", when the key resolves to no live view.
     */
    public interface IMapResult {
        void onSuccess(Object r);

        void onError(int code, String message);
    }

    /**
     * Callback subtype that can also receive named events with a data payload.
     * mtSetMSIMapEventListener accepts only this subtype, and it registers the callback on the
     * view as its open event listener.
     */
    public interface IMapEventResult extends IMapResult {
        void dispatchEvent(String event, Object data);
    }

    /**
     * Callback subtype with its own hook for the end of an animation, kept separate from
     * onSuccess.
     */
    public interface IMapAnimateResult extends IMapResult {
        //动画结束
        void onAnimateEnd(Object r);
    }

    /**
     * 移动地图中心点
     */

    public static void moveToMapLocation(String key, JsonObject params, IMapResult imapAnimateResultListener) {
        // The listener is typed as the plain IMapResult, so any callback is accepted. It goes into
        // the MsiMapContext together with the view, and the view performs the move.
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.moveToMapLocation(msiMapView, params, new MsiMapContext(msiMapView, imapAnimateResultListener));
    }

    /**
     * 添加多个点标记
     */
    @MapOpen("addMarkers")
    public static void addMapMarkers(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // Null means the key was never registered or its view has been collected. The caller gets
        // error 1201 and nothing is forwarded.
        if (msiMapView == null) {
            resultListener.onError(1201, "msimapview is null");
            return;
        }
        msiMapView.addMarkers(msiMapView, params, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 移除多个点标记
     */
    @MapOpen({"removeMarkers"})
    public static void removeMapMarkers(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        // markerIds 同时作为 markers 传入
        if (params.has("markerIds")) {
            params.add("markers", params.get("markerIds"));
        }
        msiMapView.removeMapMarkers(msiMapView, params, container);
    }

    /**
     * 添加多个圆
     */
    public static void addMapCircles(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.addMapCircles(msiMapView, params, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 添加多个线标记
     */
    public static void addMapLines(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.addMapPolyline(msiMapView, params, new MsiMapContext(msiMapView, resultListener));
    }

    @MapOpen("addFlowLine")
    public static void addFlowLine(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext mtui2MapContext = new MsiMapContext(msiMapView, resultListener);
        // Keys come from generateKey as pageId_mapId, so split[1] is the map id. For example,
        // "page7_12" splits into ["page7", "12"] and 12 is passed on. split[1] must be a decimal
        // integer, or Integer.parseInt throws NumberFormatException.
        String[] split = key.split("_");
        if (split.length >= 2) {
            msiMapView.addFlowLine(msiMapView, mtui2MapContext, params, Integer.parseInt(split[1]));
        } else {
            // A key without an underscore splits into one element, so the request is rejected
            // through the context with an empty message.
            mtui2MapContext.reportError("");
        }
    }

    /**
     * 添加ground overlay
     */
    public static void addGroundOverlay(String key, JsonObject params) {
    }

    /**
     * 添加热力图
     */
    public static void addMapHeatOverlays(String key, JsonObject params) {
    }

    /**
     * 添加纹理地图 GeoJSON
     */
    @MapOpen("addDynamicMapGeoJSON")
    public static void addDynamicMapGeoJSON(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        if (msiMapView == null) {
            resultListener.onError(1201, "msimapview is null");
            return;
        }
        // In this class every dynamic-map method goes through operateDynamicMap, and the string in
        // its first argument selects the operation. Here that string matches the MapOpen name.
        msiMapView.operateDynamicMap("addDynamicMapGeoJSON", msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 添加纹理地图资源
     */
    @MapOpen("addDynamicMapResources")
    public static void addDynamicMapResources(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // No null check here. The operation string is forwarded as-is with the shared context.
        msiMapView.operateDynamicMap("addDynamicMapResources", msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 创建纹理地图
     */
    public static void createDynamicMap(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.operateDynamicMap("createDynamicMap", msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 异步获取纹理要素
     */
    @MapOpen("getDynamicMapFeaturesAsync")
    public static void getDynamicMapFeaturesAsync(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext mtui2MapContext = new MsiMapContext(msiMapView, resultListener);
        // With no live view the request is dropped, and the callback is never called.
        if (msiMapView != null) {
            msiMapView.operateDynamicMap("getDynamicMapFeaturesAsync", msiMapView, mtui2MapContext, params);
        }
    }

    /**
     * 移除所有纹理
     */
    @MapOpen("mtRemoveAllDynamicGeoJSON")
    public static void removeAllDynamicGeoJSON(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // The operation string is removeAllDynamicGeoJSON, without the mt prefix that the
        // annotation name carries.
        msiMapView.operateDynamicMap("removeAllDynamicGeoJSON", msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 移除要素
     */
    @MapOpen("removeDynamicMapFeatures")
    public static void removeDynamicMapFeatures(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // The annotation name removeDynamicMapFeatures is forwarded under the shorter operation
        // name removeFeatures.
        msiMapView.operateDynamicMap("removeFeatures", msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 移除纹理
     */
    @MapOpen("removeDynamicMap")
    public static void removeDynamicMap(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.operateDynamicMap("removeDynamicMap", msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 移除纹理资源
     */
    @MapOpen("removeDynamicMapResources")
    public static void removeDynamicMapResources(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.operateDynamicMap("removeDynamicMapResources", msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 执行纹理地图脚本
     */
    @MapOpen("executeDynamicMapScript")
    public static void executeDynamicMapScript(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext msiMapContext = new MsiMapContext(msiMapView, resultListener);
        // As in getDynamicMapFeaturesAsync, a missing view ends the call silently, with no error
        // reported.
        if (msiMapView != null) {
            msiMapView.operateDynamicMap("executeDynamicMapScript", msiMapView, msiMapContext, params);
        }
    }

    /**
     * 添加覆盖物
     */
    public static void addPolylines(String key, JsonObject params) {
    }

    /**
     * 添加多边形
     */
    public static void addMapPolygons(String key, JsonObject params, IMapResult resultListener) {
    }

    /**
     * 添加圆弧效果
     */
    public static void addArc(String key, JsonObject params) {
    }

    /**
     * 添加光圈
     */
    public static void addRipples(String key, JsonObject params) {
    }

    /**
     * 设置底图
     */
    public static void setMapStyle(String key, JsonObject params) {
    }

    /**
     * 设置底图颜色
     */
    public static void setMapStyleColor(String key, JsonObject params) {
    }

    /**
     * 设置坐标
     */
    public static void updateLocation(String key, JsonObject params) {
    }

    /**
     * 修改 ground overlay
     */
    public static void updateGroundOverlay(String key, JsonObject params) {
    }

    /**
     * 修改 polyline
     */
    public static void updatePolylines(String key, JsonObject params) {
    }

    /**
     * 获取地图所有覆盖物
     */
    public static void getAllOverlays(String key, JsonObject params) {
    }

    /**
     * 地图 SnapShot 截图
     */
    public static void takeSnapshot(String key, JsonObject params) {
    }

    /**
     * 获取当前地图的旋转角
     */
    public static void getMapRotate(String key, JsonObject params) {
    }

    /**
     * 地理坐标转换为屏幕坐标
     */
    public static void toScreenLocation(String key, JsonObject params) {
    }

    /**
     * 依据屏幕坐标获取地理坐标
     */
    public static void fromScreenLocation(String key, JsonObject params) {
    }

    /**
     * 通过一些参数移动相机
     */
    public static void moveAlong(String key, JsonObject params) {
    }

    /**
     * 停止摄像头移动
     */
    public static void stopMoveAlong(String key, JsonObject params) {
    }

    /**
     * 删除弧
     */
    public static void removeArc(String key, JsonObject params) {
    }

    /**
     * 删除 ground overlay
     */
    public static void removeGroundOverlay(String key, JsonObject params) {
    }


    /**
     * 删除折线
     */
    public static void removePolylines(String key, JsonObject params) {
    }

    /**
     * 删除光圈
     */
    public static void removeRipples(String key, JsonObject params) {
    }

    /**
     * 设置地图区域
     */
    public static void setBoundary(String key, JsonObject params) {
    }

    /**
     * 设置 camera
     */
    public static void setCamera(String key, JsonObject params) {
    }

    /**
     * 选中 marker
     */
    public static void selectMarkers(String key, JsonObject params) {
    }

    /**
     * 清除地图
     */
    public static void clear(String key, JsonObject params) {
    }

    /**
     * mtSetOpenEventListener
     */
    @MapOpen({"mtSetOpenEventListener"})
    public static void mtSetMSIMapEventListener(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // The context is built before the null check, but it is used only after a view has been
        // found.
        MsiMapContext ctx = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView == null) {
            resultListener.onError(1201, "msimapview is null");
            return;
        }
        // Only the event-capable subtype can be stored as the view's open event listener. A plain
        // IMapResult gets an error through the context, and nothing is registered.
        if (resultListener instanceof IMapEventResult) {
            msiMapView.setOpenEventListener((IMapEventResult) resultListener);
            // Registration produces no data, so success is reported with an empty JsonObject.
            ctx.reportSuccess(new JsonObject());
        } else {
            ctx.reportError("listener should be of type IMapEventResult");
        }
    }

    /**
     * mtRefreshMarker
     */
    @MapOpen({"mtRefreshMarker"})
    public static void mtRefreshMarker(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            // The view methods do not share one argument order. Here the context comes before
            // params, while addMarkers and includeMapPoints take params first.
            msiMapView.refreshMarker(msiMapView, container, params);
        }
    }

    /**
     * selectPoisOfIndoorId
     */
    @MapOpen({"mtSelectPoisOfIndoorId"})
    public static void mtSelectPoisOfIndoorId(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext mtMapContext = new MsiMapContext(msiMapView, resultListener);
        // This call passes the result of getContext() rather than the MsiMapContext object itself,
        // so the wrapper is built only to obtain that value.
        msiMapView.selectPoisOfIndoorId(msiMapView, mtMapContext.getContext(), params);
    }

    /**
     * mtSetIndoorFloorNumberWithID
     */
    @MapOpen({"mtSetIndoorFloorNumberWithID"})
    public static void mtSetIndoorFloorNumberWithID(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            msiMapView.setIndoorFloorNumberWithID(msiMapView, container, params);
        }
    }

    /**
     * mtSetSymbolScene
     */
    @MapOpen({"mtSetSymbolScene"})
    public static void setSymbolScene(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            msiMapView.setSymbolScene(msiMapView, container, params);
        }
    }

    /**
     * mtSetVisibleIndoorPoiProperties
     */
    @MapOpen({"mtSetVisibleIndoorPoiProperties"})
    public static void setVisibleIndoorPoiProperties(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            msiMapView.setVisibleIndoorPoiProperties(msiMapView, container, params);
        }
    }

    /**
     * 获取缩放级别的比例
     */
    public static void getMapScale(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // params is not forwarded. The view receives only itself and the context.
        msiMapView.getMapScale(msiMapView, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 获取当前可视区域
     */
    public static void getMapRegion(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.getMapRegion(msiMapView, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 获取当前中心位置
     */
    public static void getMapCenterLocation(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // As with getMapScale and getMapRegion, params is ignored and the reply goes through the
        // context.
        msiMapView.getMapCenterLocation(msiMapView, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 保证同时展示几个点
     */
    public static void includeMapPoints(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // No null check. Compare includePoints, which makes the same call behind a guard.
        msiMapView.includeMapPoints(msiMapView, params, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 保证同时展示几个点
     */
    @MapOpen({"includePoints"})
    public static void includePoints(String key, JsonObject params, IMapResult resultListener) {
        // Makes the same call as includeMapPoints, but a missing view drops the request without a
        // callback.
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            msiMapView.includeMapPoints(msiMapView, params, container);
        }
    }

    /**
     * 设置地图放大级别
     */
    @MapOpen({"configScale"})
    public static void configScale(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext mapContext = new MsiMapContext(msiMapView, resultListener);
        // Same rule as addMarkers: a missing view is answered with error 1201 before anything is
        // forwarded.
        if (msiMapView == null) {
            resultListener.onError(1201, "msimapview is null");
            return;
        }
        msiMapView.configScale(msiMapView, mapContext, params);
    }

    /**
     * 设置地图偏移
     */
    public static void setMapCenterOffset(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.setCenterOffset(msiMapView, params, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 设置地图偏移
     */
    @MapOpen({"setCenterOffset"})
    public static void setCenterOffset(String key, JsonObject params, IMapResult resultListener) {
        // The guarded counterpart of setMapCenterOffset, which makes the same setCenterOffset call
        // without checking for a view.
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext mapContext = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            msiMapView.setCenterOffset(msiMapView, params, mapContext);
        }
    }

    /**
     * 设置 camera
     */
    @MapOpen({"setMTCamera"})
    public static void setMTCamera(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext mapContext = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            // The request name setMTCamera maps onto the view's setCamera, with the context placed
            // before params.
            msiMapView.setCamera(msiMapView, mapContext, params);
        }
    }


    /**
     * 设置mapOptions
     */
    @MapOpen({"setMTMapOptions"})
    public static void setMapOptions(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // Options are passed with the context first. getMapOptions reads them back without any
        // params.
        msiMapView.setMapOptions(msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 移除线
     */
    @MapOpen({"removeFlowLines"})
    public static void removeLines(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // The request name removeFlowLines is served by the view's removeLines, which also
        // receives the full params object.
        msiMapView.removeLines(msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 获取mapOptions
     */
    @MapOpen({"getMTMapOptions"})
    public static void getMapOptions(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.getMapOptions(msiMapView, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * 设置地图比例尺是否显示
     */
    @MapOpen({"setScaleEnabled"})
    public static void setScaleEnabled(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.setScaleEnabled(msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * 设置地图比例尺位置
     */
    @MapOpen({"setScalePosition"})
    public static void setScalePosition(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.setScalePosition(msiMapView, new MsiMapContext(msiMapView, resultListener), params);
    }

    /**
     * mtUpdateLines
     */
    @MapOpen({"mtUpdateLines"})
    public static void mtUpdateLines(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            // The last argument selects the operation inside operatePolyline. This method passes 2
            // and mtAddLines passes 1, and both work on the collection returned by the view's
            // getPolyLines.
            msiMapView.operatePolyline(msiMapView, params, msiMapView.getPolyLines(), container, 2);
        }
    }

    /**
     * mtAddLines
     */
    @MapOpen({"mtAddLines"})
    public static void mtAddLines(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            // Same path as mtUpdateLines, with operation value 1.
            msiMapView.operatePolyline(msiMapView, params, msiMapView.getPolyLines(), container, 1);
        }
    }

    /**
     * toScreenLocations
     */
    @MapOpen({"mtToScreenLocations"})
    public static void mtToScreenLocations(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            msiMapView.toScreenLocations(msiMapView, container, params);
        }
    }


    /**
     * mtSetMaxFps
     */
    @MapOpen({"mtSetMaxFps"})
    public static void mtSetMaxFps(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView mapViewById = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(mapViewById, resultListener);
        if (mapViewById != null) {
            // The frame-rate limit comes from params and is handed to the view. mtResetMaxFps
            // undoes it through resetMaxFps, which takes no params.
            mapViewById.setMaxFps(mapViewById, container, params);
        }
    }

    /**
     * mtResetMaxFps
     */
    @MapOpen({"mtResetMaxFps"})
    public static void mtResetMaxFps(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView mapViewById = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(mapViewById, resultListener);
        if (mapViewById != null) {
            mapViewById.resetMaxFps(mapViewById, container);
        }
    }

    /**
     * mtEraseTo
     */
    @MapOpen({"mtEraseTo"})
    public static void mtEraseTo(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        if (msiMapView != null) {
            // A missing view ends the call without a callback, as in the other guarded forwards.
            msiMapView.eraseTo(msiMapView, container, params);
        }
    }

    /**
     * 取消地图动画
     */
    @MapOpen({"mtCancelCameraAnimation"})
    public static void cancelCameraAnimation(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // This forward keeps the params-before-context order used by addMarkers.
        msiMapView.cancelCameraAnimation(msiMapView, params, new MsiMapContext(msiMapView, resultListener));
    }

    @MapOpen({"mtMapResume"})
    public static void resume(String key, JsonObject params, IMapResult resultListener) {
        // The log lines include the view's hashCode, so they show which view instance a key
        // resolved to across resumes.
        MsiMapView msiMapView = getMsiMapView(key);
        MsiMapContext container = new MsiMapContext(msiMapView, resultListener);
        // A missing view is only logged at level 4. The callback is never called.
        if (msiMapView == null) {
            LogUtil.log(4, "mtMapResume msiMapView is null, key:" + key);
            return;
        }
        LogUtil.log(4, "mtMapResume msiMapView@" + msiMapView.hashCode() + ", key:" + key);
        msiMapView.resume(msiMapView, container);
    }

    @MapOpen({"mtMapResumeEvent"})
    public static void resumeEvent(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // The request name mtMapResumeEvent is served by queryIndoorState, not by resume, and
        // params is not forwarded.
        msiMapView.queryIndoorState(msiMapView, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * Overloads the empty two-argument clear. Only this three-argument form has a body and an
     * annotation.
     */
    @MapOpen({"mtClear"})
    public static void clear(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        msiMapView.clear(msiMapView, new MsiMapContext(msiMapView, resultListener));
    }

    /**
     * Central lookup used by every forwarding method. It turns both an unknown key and a collected
     * view into null.
     */
    private static MsiMapView getMsiMapView(String key) {
        // The manager holds only weak references, so a view can be garbage-collected while its key
        // stays registered.
        WeakReference<MsiMapView> reference = MsiMapViewManager.getCurrentMsiMapView(key);
        // 未注册的 key 没有对应的地图
        if (reference == null) {
            return null;
        }
        // get() returns null once the view has been collected, so callers see the same null as for
        // an unregistered key.
        return reference.get();
    }

    /**
     * 平移标记点
     */
    public static void translateMapMarker(MapParam params, String key, JsonObject paramsJSONObject) {
    }

    /**
     * 设置定位点图标
     */
    public static void setMapLocMarkerIcon(String key, JsonObject params, IMapResult resultListener) {
        MsiMapView msiMapView = getMsiMapView(key);
        // Forwards the icon parameters with the params-before-context order. There is no null
        // check on the view.
        msiMapView.setLocMarkerIcon(msiMapView, params, new MsiMapContext(msiMapView, resultListener));
    }
}
