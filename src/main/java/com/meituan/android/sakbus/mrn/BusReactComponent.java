/*
 * Manages the SAKBusComponent native view. Each view is an MRNComponentLayout: its first props set
 * creates a BusComponent view obtained from ServiceManager, and later props sets are forwarded to
 * onUpdateViewProps. The component and its context are stored as tags on the layout, which is how
 * setProps tells creation from update and how onDropViewInstance finds what to destroy. A missing
 * component and render results reach JS through the OnError and OnRenderFinish direct events.
 */
package com.meituan.android.sakbus.mrn;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.sakbus.R;
import com.meituan.android.sakbus.service.BusBiz;
import com.meituan.android.sakbus.service.BusComponent;
import com.meituan.android.sakbus.service.BusComponentContext;
import com.meituan.android.sakbus.service.ServiceManager;
import com.meituan.android.sakbus.utils.StatisticUtils;

import java.util.Collections;
import java.util.Map;

@ReactModule(name = BusReactComponent.MODULE_NAME)
public class BusReactComponent extends ViewGroupManager<MRNComponentLayout> {

  private static final String TAG = "BusReactComponent";

  public static final String MODULE_NAME = "SAKBusComponent";

  /**
   * Set in createViewInstance and read in setProps, so it holds the context of the most recently
   * created view.
   */
  private ReactContext mReactContext;

  public BusReactComponent() {
    Log.i(TAG, "new BusReactComponent: " + this);
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    Log.i(TAG, "getExportedCustomDirectEventTypeConstants");
    // Maps each event name to its JS prop name, so JS handlers named onRenderFinish and onError
    // receive events dispatched under those names.
    return MapBuilder.<String, Object>builder()
        .put("onRenderFinish", MapBuilder.of("registrationName", "onRenderFinish"))
        .put("onError", MapBuilder.of("registrationName", "onError"))
        .build();
  }

  @ReactProp(name = "props")
  public void setProps(MRNComponentLayout root, @Nullable ReadableMap readableMap) {
    Log.i(TAG, "setProps readableMap=" + readableMap);
    if (readableMap == null) {
      return;
    }
    ReadableMap meta = readableMap.getMap("meta");
    String componentName = meta.getString("componentName");
    String serviceId = meta.getString("serviceId");
    String traceId = meta.getString("traceId");
    // renderStartTimestamp must be a decimal string; otherwise Long.valueOf throws
    // NumberFormatException.
    long renderStartTimeStamp = Long.valueOf(meta.getString("renderStartTimestamp"));
    Map<String, Object> props = ConvertUtils.toJavaMap(readableMap);
    props.remove("meta");
    // Both tags being present means this layout already holds a created component, so the props
    // set is treated as an update.
    if (root.getTag(R.id.bus_component_id) instanceof BusComponent
        && root.getTag(R.id.bus_component_context_id) instanceof BusComponentContext) {
      //设置props对应的方法为onUpdateViewProps
      BusComponent busComponent = (BusComponent) root.getTag(R.id.bus_component_id);
      busComponent.onUpdateViewProps(root.getContextView(),
          (BusComponentContext) root.getTag(R.id.bus_component_context_id), props);
    } else {
      // On first render, a render-start statistic and metric are recorded before the component is
      // looked up.
      MapBuilder.Builder<String, Object> startStatisticBuilder = MapBuilder.<String, Object>builder()
          .put("traceId", traceId)
          .put("serviceId", serviceId)
          .put("componentName", componentName);
      BusBiz serviceBiz = ServiceManager.getInstance().getBiz(serviceId);
      if (serviceBiz != null) {
        startStatisticBuilder.put("bizName", serviceBiz.bizName);
        startStatisticBuilder.put("bizScene", serviceBiz.bizScene);
      }
      Map<String, Object> startStatisticMap = startStatisticBuilder.build();
      StatisticUtils.writeStatistic(AppUtil.generatePageInfoKey(mReactContext), "b_pay_bus_render_start_sc",
          startStatisticMap);
      StatisticUtils.reportMetric(mReactContext, "bus_render_start",
          startStatisticMap, Collections.singletonList(1.0f));
      BusComponent busComponent = ServiceManager.getInstance()
          .getComponent2(serviceId, componentName);
      if (busComponent != null) {
        BusComponentContext busComponentContext = new MRNComponentContextImpl(
            mReactContext, root.getId(), componentName, serviceId, traceId, renderStartTimeStamp);
        // The tags are set before onCreateView runs, so the layout is already marked as created
        // when its content view is attached.
        root.setTag(R.id.bus_component_id, busComponent);
        root.setTag(R.id.bus_component_context_id, busComponentContext);
        View view = busComponent.onCreateView(busComponentContext, props);
        root.setContentView(view);
      } else {
        // When no component is found, JS gets onError with stage router and code 404. No tags are
        // set, so the next props set tries to create the component again.
        mReactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
            .dispatchEvent(new OnError(root.getId(), "router", "404",
                "service or component not found"));
      }
    }
  }

  @Override
  public LayoutShadowNode createShadowNodeInstance() {
    return new MRNShadowNode();
  }

  @NonNull
  @Override
  public MRNComponentLayout createViewInstance(@NonNull ThemedReactContext reactContext) {
    Log.i(TAG, "createViewInstance");
    mReactContext = reactContext;
    MRNComponentLayout frameLayout = new MRNComponentLayout(mReactContext);
    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    frameLayout.setLayoutParams(layoutParams);
    return frameLayout;
  }

  @Override
  public void onDropViewInstance(@NonNull MRNComponentLayout frameLayout) {
    // onDestoryView runs only for layouts that received a component in setProps; a layout whose
    // lookup failed is simply dropped.
    if (frameLayout.getTag(R.id.bus_component_id) instanceof BusComponent && frameLayout
        .getTag(R.id.bus_component_context_id) instanceof BusComponentContext) {
      ((BusComponent) frameLayout.getTag(R.id.bus_component_id)).onDestoryView(
          frameLayout.getContextView(),
          (BusComponentContext) frameLayout.getTag(R.id.bus_component_context_id));
    }

    super.onDropViewInstance(frameLayout);
  }

  @NonNull
  @Override
  public String getName() {
    return MODULE_NAME;
  }

  /**
   * Direct event that delivers {error: {stage, code, message}} to the view with the given id.
   */
  public static class OnError extends Event<OnError> {

    public final String errorStage;
    public final String errorCode;
    public final String errorMessage;

    public OnError(int viewId, String stage, String errorCode, String errorMessage) {
      super(viewId);
      errorStage = stage;
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
    }

    @Override
    public String getEventName() {
      return "onError";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
      WritableMap data = Arguments.createMap();
      WritableMap error = Arguments.createMap();
      error.putString("stage", errorStage);
      error.putString("code", errorCode);
      error.putString("message", errorMessage);
      data.putMap("error", error);
      rctEventEmitter
          .receiveEvent(getViewTag(), "onError", data);
    }
  }

  /**
   * Render result event. Success sends status success, code 200 and data; failure sends status
   * fail, code 500 and an error with stage biz whose message is the data string.
   */
  public static class OnRenderFinish extends Event<OnRenderFinish> {

    public final boolean success;
    public final String data;

    public OnRenderFinish(int viewId, boolean success, String data) {
      super(viewId);
      this.success = success;
      this.data = data;
    }

    @Override
    public String getEventName() {
      return "onRenderFinish";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
      WritableMap writableMap = Arguments.createMap();
      if (success) {
        writableMap.putString("status", "success");
        writableMap.putInt("code", 200);
        writableMap.putString("data", data);
      } else {
        writableMap.putString("status", "fail");
        writableMap.putInt("code", 500);

        WritableMap error = Arguments.createMap();
        error.putString("stage", "biz");
        error.putString("message", data);
        writableMap.putMap("error", error);
      }
      rctEventEmitter
          .receiveEvent(getViewTag(), "onRenderFinish", writableMap);
    }
  }
}
