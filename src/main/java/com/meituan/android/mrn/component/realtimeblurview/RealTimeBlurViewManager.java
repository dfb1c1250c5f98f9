/*
 * Exposes RealTimeBlurView to React Native. It maps JS props to the view's setters and turns
 * command ids 1 and 2 into pause and resume of the blur schedule. It registers onBlurReady as a
 * direct event and releases the view's RenderScript when React drops the view.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.renderscript.RenderScript;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RealTimeBlurViewManager extends SimpleViewManager<RealTimeBlurView>
        implements RealTimeBlurViewCommandHelper.BlurViewCommandHandler<RealTimeBlurView> {

    public static final String REACT_CLASS = "RealTimeBlurView";
    /**
     * Prop defaults: factor 8 shrinks each side to about an eighth before blurring, and radius 15
     * lies inside the blur script's range up to 25.
     */
    public static final int DEFAULT_SAMPLING = 8;
    public static final int DEFAULT_RADIUS = 15;

    /**
     * Semi-transparent white, alpha 0xAA being 170 of 255.
     */
    public static final int DEFAULT_OVERLAY_COLOR = 0xAAFFFFFF;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public RealTimeBlurView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new RealTimeBlurView(reactContext);
    }

    @ReactProp(name = "blurRadius", defaultInt = DEFAULT_RADIUS)
    public void setRadius(RealTimeBlurView view, int factor) {
        view.setBlurRadius(factor);
    }

    @ReactProp(name = "downsampleFactor", defaultInt = DEFAULT_SAMPLING)
    public void setDownsampleFactor(RealTimeBlurView view, int factor) {
        view.setDownsampleFactor(factor);
    }

    @ReactProp(name = "overlayColor", customType = "Color", defaultInt = DEFAULT_OVERLAY_COLOR)
    public void setColor(RealTimeBlurView view, int color) {
        view.setOverlayColor(color);
    }

    /**
     * With no defaultInt, an omitted or cleared prop arrives as 0, which turns periodic passes
     * off.
     */
    @ReactProp(name = "frameTime")
    public void setFrameTime(RealTimeBlurView view, int frameTime) {
        view.setFrameTime(frameTime);
    }

    @ReactProp(name = "viewRef", defaultInt = -1)
    public void setViewRef(RealTimeBlurView view, int viewId) {
        view.setBlurredViewId(viewId);
    }

    @Override
    public void pause(RealTimeBlurView input) {
        // Stops only the periodic task; a pass already running or queued still completes.
        input.cancelBlurTask();
    }

    @Override
    public void resume(RealTimeBlurView input) {
        // Cancelling first keeps a repeated resume from leaving two schedules; the immediate pass
        // redraws at once, or returns at its surfaceReady check if the surface is gone.
        input.cancelBlurTask();
        if (input.frameTime > 0) {
            input.blurTask = input.executor.scheduleWithFixedDelay(input.blurRunnable, input.frameTime, input.frameTime, TimeUnit.MILLISECONDS);
        }
        input.executor.execute(input.blurRunnable);
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandsMap = new HashMap<>();
        commandsMap.put("pause", 1);
        commandsMap.put("resume", 2);
        // These ids must match the cases in receiveCommand; any other id is ignored there.
        return commandsMap;
    }

    @Override
    public void receiveCommand(@Nonnull RealTimeBlurView input, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case 1:
                pause(input);
                break;
            case 2:
                resume(input);
                break;
        }
    }

    @Override
    public void onDropViewInstance(@NonNull RealTimeBlurView view) {
        super.onDropViewInstance(view);
        FLog.i("RealTimeBlurView", "destroy");
        // Removing the callback stops surface events from scheduling passes on the dropped view,
        // and nulling renderScript makes any queued pass return at once.
        view.holder.removeCallback(view);
        RenderScript renderScript = view.renderScript;
        if (renderScript != null) {
            renderScript.destroy();
            view.renderScript = null;
        }
    }

    @Override
    public @Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (RealTimeBlurViewEventType type : RealTimeBlurViewEventType.values()) {
            // Each type becomes a direct event whose JS prop name equals its event name, e.g.
            // onBlurReady.
            builder.put(type.eventName, MapBuilder.of("registrationName", type.eventName));
        }
        return builder.build();
    }
}
