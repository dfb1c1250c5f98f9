/*
 * Routes each map command from an MsiContext to the live MsiMapView that should run it. Every
 * public command first finds its view with resolveMapView. That lookup goes through the injected
 * BaseMapApi by page and view id when one was given, and otherwise through the context's native
 * delegate. It reports error 1201 to the context whenever no usable view exists. Most commands
 * then turn the request parameter into a JsonObject with getArgsObject and wrap the context in an
 * MsiMapContext, forwarding to the view only when resolution returned non-null. The only state is
 * the final baseMapApi reference set at construction.
 */
package com.meituan.msi.lib.map.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lib.map.MapParam;
import com.meituan.msi.lib.map.api.interfaces.IMapApi;
import com.meituan.msi.lib.map.view.map.MsiMapView;

public class RealMapApi implements IMapApi {
    /**
     * Chooses how resolveMapView locates views. When non-null, lookup goes by page and view id
     * through getViewId, getPageId and findView. When null, lookup goes through
     * context.getNativeDelegate(). Being final, this choice cannot change after construction.
     */
    public final BaseMapApi baseMapApi;

    /**
     * Leaves baseMapApi null, so every command resolves its view from the context's native
     * delegate, which must then be castable to MscNativeMapDelegate.
     */
    public RealMapApi() {
        this.baseMapApi = null;
    }

    /**
     * Enables id-based lookup through the given BaseMapApi; passing null here behaves exactly like
     * the no-argument constructor.
     */
    public RealMapApi(BaseMapApi mapApi) {
        this.baseMapApi = mapApi;
    }

    /**
     * The view is resolved before the arguments are parsed, so when both fail the context receives
     * two 1201 errors, view first. The trailing 1 is the operation code given to operateArc along
     * with the view's own getArcs() collection; removeArc makes the same call with 3.
     */
    @Override
    @CheckEmbed
    public final void addArc(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateArc(mapView,msiMapContext,mapView.getArcs(),jsonObject, 1);
        }
    }

    /**
     * Dynamic-map commands all go through operateDynamicMap and differ only in the leading string,
     * which tells the view which operation to run. The string is what matters to the view, not
     * this method's name.
     */
    @Override
    @CheckEmbed
    public final void addDynamicMapGeoJSON(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("addDynamicMapGeoJSON", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same dispatch as addDynamicMapGeoJSON, with "addDynamicMapResources" as the operation name.
     */
    @Override
    @CheckEmbed
    public final void addDynamicMapResources(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("addDynamicMapResources", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Reads the context version up front and passes it as the last argument, so the view receives
     * the caller's version alongside the parsed arguments; moveAlong and translateMapMarker follow
     * the same pattern.
     */
    @Override
    @CheckEmbed
    public final void addFlowLine(MsiContext context) {
        int version =  context.getVersion();
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.addFlowLine(mapView, msiMapContext, jsonObject,version);
        }
    }

    /**
     * Ground overlays share one operateGroundOverlay entry point together with the view's
     * getGroundOverlays() collection. This command passes code 1, updateGroundOverlay passes 2 and
     * removeGroundOverlay passes 3; otherwise the three calls are identical.
     */
    @Override
    @CheckEmbed
    public final void addGroundOverlay(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateGroundOverlay(mapView, msiMapContext, mapView.getGroundOverlays(), jsonObject, 1);
        }
    }

    /**
     * Arguments are parsed before the view is resolved, the reverse of addArc, so an argument
     * error reaches the context ahead of a missing-view error. The view method takes the
     * JsonObject before the MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void addMapCircles(MsiContext context) {
        JsonObject jsonObject = getArgsObject(context);
        MsiMapView realView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (realView != null) {
            realView.addMapCircles(realView, jsonObject, msiMapContext);
        }
    }

    /**
     * Same parse-then-resolve order as addMapCircles; the view gets the arguments before the
     * wrapped context.
     */
    @Override
    @CheckEmbed
    public final void addMapHeatOverlays(MsiContext context) {
        JsonObject jsonObject = getArgsObject(context);
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.addMapHeatOverlays(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Forwards to the view's addMapPolyline rather than operatePolyline, so it does not touch the
     * getPolyLines() collection path used by addPolylines.
     */
    @Override
    @CheckEmbed
    public final void addMapLines(MsiContext context) {
        JsonObject jsonObject = getArgsObject(context);
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.addMapPolyline(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Calls the same mapView.addMarkers method with the same arguments as addMarkers, so the two
     * commands have identical effects.
     */
    @Override
    @CheckEmbed
    public final void addMapMarkers(MsiContext context) {
        JsonObject jsonObject = getArgsObject(context);
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.addMarkers(mapView, jsonObject, msiMapContext);
        }
    }

    @Override
    @CheckEmbed
    public final void addMapPolygons(MsiContext context) {
        JsonObject jsonObject = getArgsObject(context);
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.addMapPolygons(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Identical to addMapMarkers, so any change to marker adding should be applied to both entry
     * points.
     */
    @Override
    @CheckEmbed
    public final void addMarkers(MsiContext context) {
        JsonObject jsonObject = getArgsObject(context);
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.addMarkers(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Polylines go through operatePolyline with getPolyLines(), and its argument order differs
     * from operateArc: the JsonObject comes before the collection and the context. The code is 1
     * here, 2 in updatePolylines and 3 in removePolylines.
     */
    @Override
    @CheckEmbed
    public final void addPolylines(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operatePolyline(mapView, jsonObject, mapView.getPolyLines(), msiMapContext, 1);
        }
    }

    /**
     * Ripples are added with the context before the arguments, matching removeRipples, which uses
     * the same argument order.
     */
    @Override
    @CheckEmbed
    public final void addRipples(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.addRipples(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Passes the parsed arguments to the view, so the view decides which animation to cancel from
     * the request content.
     */
    @Override
    @CheckEmbed
    public final void cancelCameraAnimation(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.cancelCameraAnimation(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Takes no request arguments, so getArgsObject is never called and a malformed parameter
     * cannot raise an error for this command.
     */
    @Override
    @CheckEmbed
    public final void clear(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.clear(mapView, msiMapContext);
        }
    }

    /**
     * Passes the raw MsiContext instead of an MsiMapContext. The weather, fitElement, location,
     * meterPerPixel, camera-bounds, indoor, region and stable-POI commands follow the same
     * pattern.
     */
    @Override
    @CheckEmbed
    public final void closeWeather(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        if (mapView != null) {
            mapView.closeWeather(mapView, context);
        }
    }

    /**
     * Builds no MsiMapContext; the view receives the raw context and the parsed arguments, in that
     * order.
     */
    @Override
    @CheckEmbed
    public final void configWeather(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.configWeather(mapView, context, jsonObject);
        }
    }

    /**
     * Uses "createDynamicMap" as the operation name for operateDynamicMap; the other dynamic-map
     * commands reuse the same call with their own names.
     */
    @Override
    @CheckEmbed
    public final void createDynamicMap(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("createDynamicMap", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Hands the arguments to the view's eraseTo after the context, the same argument order as
     * addRipples and refreshMarker.
     */
    @Override
    @CheckEmbed
    public final void eraseTo(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.eraseTo(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same operateDynamicMap dispatch, naming the operation "executeDynamicMapScript".
     */
    @Override
    @CheckEmbed
    public final void executeDynamicMapScript(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("executeDynamicMapScript", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Uses the raw-context pattern, so the view works with the MsiContext directly rather than an
     * MsiMapContext wrapper.
     */
    @Override
    @CheckEmbed
    public final void fitElement(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.fitElement(mapView, context,jsonObject);
        }
    }

    /**
     * The counterpart of toScreenLocation; both pass the MsiMapContext before the arguments.
     */
    @Override
    @CheckEmbed
    public final void fromScreenLocation(MsiContext context) {
        MsiMapView msiMapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (msiMapView != null) {
            msiMapView.fromScreenLocation(msiMapView, msiMapContext, jsonObject);
        }
    }

    /**
     * A query with no arguments. Only the view and an MsiMapContext are handed over, and the view
     * produces the result; nothing else happens when resolution fails.
     */
    @Override
    @CheckEmbed
    public final void getAllOverlays(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.getAllOverlay(mapView, msiMapContext);
        }
    }

    /**
     * Operation name "getDynamicMapFeaturesAsync" is passed unchanged to operateDynamicMap.
     */
    @Override
    @CheckEmbed
    public final void getDynamicMapFeaturesAsync(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("getDynamicMapFeaturesAsync", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Takes no request arguments; the view alone supplies the centre location through the wrapped
     * context.
     */
    @Override
    @CheckEmbed
    public final void getMapCenterLocation(MsiContext context) {
        MsiMapView msiMapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (msiMapView != null) {
            msiMapView.getMapCenterLocation(msiMapView, msiMapContext);
        }
    }

    /**
     * No arguments are parsed, so a malformed parameter is ignored for this query.
     */
    @Override
    @CheckEmbed
    public final void getMapOptions(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.getMapOptions(mapView, msiMapContext);
        }
    }

    /**
     * Like getMapOptions, this query needs only the resolved view and an MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void getMapRegion(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.getMapRegion(mapView, msiMapContext);
        }
    }

    /**
     * The command and view method names differ: this command forwards to the view's getRotate.
     */
    @Override
    @CheckEmbed
    public final void getMapRotate(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.getRotate(mapView, msiMapContext);
        }
    }

    /**
     * Argument-free query forwarded to getMapScale on the resolved view.
     */
    @Override
    @CheckEmbed
    public final void getMapScale(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.getMapScale(mapView, msiMapContext);
        }
    }

    /**
     * Raw-context pattern: the view gets the MsiContext and the parsed arguments.
     */
    @Override
    @CheckEmbed
    public final void getUserLocation(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.getUserLocation(mapView, context, jsonObject);
        }
    }

    /**
     * Parses arguments before resolving the view, so argument errors are reported first.
     */
    @Override
    @CheckEmbed
    public final void includeMapPoints(MsiContext context) {
        JsonObject jsonObject = getArgsObject(context);
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.includeMapPoints(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * The view receives the raw context, so any result is delivered through the MsiContext itself.
     */
    @Override
    @CheckEmbed
    public final void meterPerPixel(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.meterPerPixel(mapView, context, jsonObject);
        }
    }

    /**
     * Here the version is read after the arguments are parsed; the order does not change the
     * value, which goes last to moveAlong.
     */
    @Override
    @CheckEmbed
    public final void moveAlong(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        int version = context.getVersion();
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.moveAlong(mapView, msiMapContext, jsonObject,version);
        }
    }

    /**
     * Arguments precede the MsiMapContext in this view call, matching the add-style methods such
     * as addMapMarkers.
     */
    @Override
    @CheckEmbed
    public final void moveToMapLocation(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.moveToMapLocation(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Raw-context pattern, forwarded to the view's mtCameraForBounds.
     */
    @Override
    @CheckEmbed
    public final void mtCameraForBounds(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.mtCameraForBounds(mapView, context, jsonObject);
        }
    }

    /**
     * Forwards to the view's selectPoisOfIndoorId, whose name drops the mt prefix of this command.
     */
    @Override
    @CheckEmbed
    public final void mtSelectPoisOfIndoorId(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.selectPoisOfIndoorId(mapView, context, jsonObject);
        }
    }

    @Override
    public final void pointsInRegion(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.toScreenRegion(mapView, context, jsonObject);
        }
    }

    /**
     * Raw-context pattern; the parsed arguments pass straight through to queryStableScreenPOIs.
     */
    @Override
    @CheckEmbed
    public final void queryStableScreenPOIs(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.queryStableScreenPOIs(mapView, context, jsonObject);
        }
    }

    /**
     * Uses the context-then-arguments order, and the view receives an MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void refreshMarker(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.refreshMarker(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Operation name "removeAllDynamicGeoJSON" goes to operateDynamicMap.
     */
    @Override
    @CheckEmbed
    public final void removeAllDynamicGeoJSON(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("removeAllDynamicGeoJSON", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same call as addArc with operation code 3 in place of 1.
     */
    @Override
    @CheckEmbed
    public final void removeArc(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateArc(mapView, msiMapContext, mapView.getArcs(), jsonObject, 3);
        }
    }

    /**
     * Circles are removed through a dedicated removeCircles call rather than an operation code.
     */
    @Override
    @CheckEmbed
    public final void removeCircles(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.removeCircles(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Operation name "removeDynamicMap" goes to operateDynamicMap.
     */
    @Override
    @CheckEmbed
    public final void removeDynamicMap(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("removeDynamicMap", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * The view receives "removeFeatures", which differs from this command's name, so changing that
     * string changes which operation operateDynamicMap is asked to perform.
     */
    @Override
    @CheckEmbed
    public final void removeDynamicMapFeatures(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("removeFeatures", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Operation name "removeDynamicMapResources" goes to operateDynamicMap.
     */
    @Override
    @CheckEmbed
    public final void removeDynamicMapResources(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("removeDynamicMapResources", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same call as addGroundOverlay with operation code 3.
     */
    @Override
    @CheckEmbed
    public final void removeGroundOverlay(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateGroundOverlay(mapView, msiMapContext, mapView.getGroundOverlays(), jsonObject, 3);
        }
    }

    /**
     * Forwards to the view's removeHeatOverlays with the context before the arguments.
     */
    @Override
    @CheckEmbed
    public final void removeHeatOverlays(MsiContext context) {
        MsiMapView realView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (realView != null) {
            realView.removeHeatOverlays(realView, msiMapContext, jsonObject);
        }
    }

    /**
     * Forwards to the view's removeLines, which is separate from the operatePolyline path used by
     * removePolylines.
     */
    @Override
    @CheckEmbed
    public final void removeLines(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.removeLines(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Argument order here is arguments then context, unlike the other remove commands, which pass
     * the context first.
     */
    @Override
    @CheckEmbed
    public final void removeMapMarkers(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.removeMapMarkers(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Context-then-arguments order, like removeCircles.
     */
    @Override
    @CheckEmbed
    public final void removePolygons(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.removePolygons(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same operatePolyline call as addPolylines and updatePolylines with operation code 3.
     */
    @Override
    @CheckEmbed
    public final void removePolylines(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operatePolyline(mapView, jsonObject, mapView.getPolyLines(), msiMapContext, 3);
        }
    }

    /**
     * Forwards to removeRipples with the same argument order as addRipples.
     */
    @Override
    @CheckEmbed
    public final void removeRipples(MsiContext context) {
        MsiMapView realView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (realView != null) {
            realView.removeRipples(realView, msiMapContext, jsonObject);
        }
    }

    /**
     * Takes no arguments; it is paired with setMaxFps, which does parse arguments.
     */
    @Override
    @CheckEmbed
    public final void resetMaxFps(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.resetMaxFps(mapView, msiMapContext);
        }
    }

    /**
     * Argument-free call; the view's resume gets only itself and the MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void resume(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.resume(mapView, msiMapContext);
        }
    }

    /**
     * Parsed arguments go to the view's selectMarkers after the context.
     */
    @Override
    @CheckEmbed
    public final void selectMarkers(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.selectMarkers(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Context-then-arguments call to the view's setBoundary.
     */
    @Override
    @CheckEmbed
    public final void setBoundary(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.setBoundary(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Context-then-arguments call to the view's setCamera.
     */
    @Override
    @CheckEmbed
    public final void setCamera(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.setCamera(mapView, msiMapContext, jsonObject);
        }
    }

    @Override
    public final void setIndoorFloor(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.setIndoorFloor(mapView, context, jsonObject);
        }
    }

    /**
     * Unlike the neighbouring indoor commands it wraps the context in an MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void setIndoorFloorNumberWithID(MsiContext context) {
        MsiMapView msiMapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (msiMapView != null) {
            msiMapView.setIndoorFloorNumberWithID(msiMapView, msiMapContext, jsonObject);
        }
    }

    @Override
    public final void setIndoorHighlightEnabled(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.setIndoorHighlightEnabled(mapView, context, jsonObject);
        }
    }

    @Override
    @CheckEmbed
    public final void setIndoorHighlightPreference(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.setIndoorHighlightPreference(mapView, context, jsonObject);
        }
    }

    @Override
    public final void setIndoorOverView(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.setIndoorOverView(mapView, context, jsonObject);
        }
    }

    /**
     * Forwards to the view's setCenterOffset, passing the arguments before the MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void setMapCenterOffset(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.setCenterOffset(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * Forwards to the view's setLocMarkerIcon, passing the arguments before the context.
     */
    @Override
    @CheckEmbed
    public final void setMapLocMarkerIcon(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.setLocMarkerIcon(mapView, jsonObject, msiMapContext);
        }
    }

    /**
     * The view receives the MsiMapContext before the style arguments.
     */
    @Override
    @CheckEmbed
    public final void setMapStyle(MsiContext context) {
        MsiMapView msiMapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (msiMapView != null) {
            msiMapView.setMapStyle(msiMapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same argument order as setMapStyle, forwarded to setMapStyleColor.
     */
    @Override
    @CheckEmbed
    public final void setMapStyleColor(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.setMapStyleColor(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Builds the MsiMapContext before parsing the arguments, then hands both to the view's
     * setMaxFps; resetMaxFps is its argument-free counterpart.
     */
    @Override
    @CheckEmbed
    public final void setMaxFps(MsiContext context) {
        MsiMapView msiMapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        JsonObject jsonObject = getArgsObject(context);
        if (msiMapView != null) {
            msiMapView.setMaxFps(msiMapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Raw-context pattern, forwarded to the view's setRegion.
     */
    @Override
    @CheckEmbed
    public final void setRegion(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.setRegion(mapView, context, jsonObject);
        }
    }

    /**
     * Context-then-arguments call to the view's setSymbolScene.
     */
    @Override
    @CheckEmbed
    public final void setSymbolScene(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.setSymbolScene(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Context-then-arguments call with an MsiMapContext wrapper.
     */
    @Override
    @CheckEmbed
    public final void setVisibleIndoorPoiProperties(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.setVisibleIndoorPoiProperties(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Raw-context pattern, forwarded to the view's showFallbackFloor.
     */
    @Override
    @CheckEmbed
    public final void showFallbackFloor(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        if (mapView != null) {
            mapView.showFallbackFloor(mapView, context, jsonObject);
        }
    }

    /**
     * Context-then-arguments call to stopMoveAlong, with no version argument, unlike moveAlong.
     */
    @Override
    @CheckEmbed
    public final void stopMoveAlong(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.stopMoveAlong(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Argument-free; the view's takeSnapshot gets only itself and the MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void takeSnapshot(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.takeSnapshot(mapView, msiMapContext);
        }
    }

    /**
     * The counterpart of fromScreenLocation, with the same argument order.
     */
    @Override
    @CheckEmbed
    public final void toScreenLocation(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.toScreenLocation(mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same version-forwarding pattern as addFlowLine. The view, arguments and version all come
     * from the context, and the version is the last argument of translateMapMarker.
     */
    @Override
    @CheckEmbed
    public final void translateMapMarker(MapParam beanParam, MsiContext context) {
        int version =  context.getVersion();
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.translateMapMarker(mapView, msiMapContext, jsonObject, version);
        }
    }

    /**
     * The view receives "updateFeatures" rather than the command name.
     */
    @Override
    @CheckEmbed
    public final void updateDynamicMapFeatures(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateDynamicMap("updateFeatures", mapView, msiMapContext, jsonObject);
        }
    }

    /**
     * Same call as addGroundOverlay with operation code 2.
     */
    @Override
    @CheckEmbed
    public final void updateGroundOverlay(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operateGroundOverlay(mapView, msiMapContext, mapView.getGroundOverlays(), jsonObject, 2);
        }
    }

    /**
     * Argument-free; the view's updateLocation gets only itself and the MsiMapContext.
     */
    @Override
    @CheckEmbed
    public final void updateLocation(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.updateLocation(mapView, msiMapContext);
        }
    }

    /**
     * Same operatePolyline call as addPolylines with operation code 2.
     */
    @Override
    @CheckEmbed
    public final void updatePolylines(MsiContext context) {
        MsiMapView mapView = resolveMapView(context);
        JsonObject jsonObject = getArgsObject(context);
        MsiMapContext msiMapContext = new MsiMapContext(context);
        if (mapView != null) {
            mapView.operatePolyline(mapView, jsonObject, mapView.getPolyLines(), msiMapContext, 2);
        }
    }

    /**
     * 通过context获取当前mapView实例
     * @return mapView
     */
    public final MsiMapView resolveMapView(MsiContext context) {
        // Stays null on every failure path, so callers only test for null. Each failure has
        // already been reported through onError(1201, ...) before the method returns.
        MsiMapView msiMapView = null;
        if (baseMapApi != null) {
            int pageId;
            // The view id always comes from the UI arguments, while the page id below may be
            // overridden.
            int viewId = baseMapApi.getViewId(context.getUIArgs());
            JsonObject jsonObject = context.getInnerArgs();
            // An explicit pageId in the inner arguments takes precedence: inner args {"pageId": 7}
            // make the lookup use page 7 whatever getPageId would return. Gson's getAsInt also
            // parses a numeric string such as "7".
            if (jsonObject.has("pageId")) {
                pageId = jsonObject.get("pageId").getAsInt();
            } else {
                pageId = baseMapApi.getPageId(context.getUIArgs());
            }
            // findView's result is cast to MsiMapView, so a view registered under these ids must
            // be of that type or a ClassCastException is thrown.
            msiMapView = (MsiMapView) baseMapApi.findView(context, pageId, viewId);
            if (msiMapView == null) {
                context.onError(1201, "view not found");
            } else {
                // A view that is still found but reports isDestroy() counts as unusable: the error
                // is sent and null is returned, so no command runs on a released map.
                if (msiMapView.isDestroy()) {
                    context.onError(1201, "map has released");
                    msiMapView = null;
                }
            }
        } else {
            // Without a BaseMapApi the native delegate supplies the view; the cast requires it to
            // be an MscNativeMapDelegate.
            MscNativeMapDelegate realMapDelegate = (MscNativeMapDelegate) context.getNativeDelegate();
            if (realMapDelegate == null) {
                context.onError(1201, "mscWrapperView not found");
            } else {
                msiMapView = realMapDelegate.getMapView();
                // The delegate exists but holds no view; the same "view not found" error as the
                // id-based path is reported.
                if (msiMapView == null) {
                    context.onError(1201, "view not found");
                } else {
                    // Same released-map check as the id-based path, so both lookup routes reject a
                    // destroyed view the same way.
                    if (msiMapView.isDestroy()) {
                        context.onError(1201, "map has released");
                        msiMapView = null;
                    }
                }
            }
        }
        return msiMapView;
    }

    /**
     * 将请求参数转为JsonObject，失败时回调错误并返回空对象
     */
    public final JsonObject getArgsObject(MsiContext context) {
        JsonElement param = context.getParam();
        // Starts as an empty object, so a non-object parameter still yields a JsonObject that
        // callers can read; they simply find no keys.
        JsonObject jsonObject = new JsonObject();
        try {
            // Gson's getAsJsonObject throws IllegalStateException for arrays, primitives and JSON
            // null. A parameter of [1,2], for example, lands in the catch, reports 1201 "not
            // JsonObject", and the empty object is returned. Callers do not check for this, so
            // when the view resolves, the command still runs with no fields.
            jsonObject = param.getAsJsonObject();
        } catch (IllegalStateException e){
            context.onError(1201, "not JsonObject");
        }
        return jsonObject;
    }
}
