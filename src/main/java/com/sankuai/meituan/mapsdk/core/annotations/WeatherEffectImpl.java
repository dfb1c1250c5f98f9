/*
 * Passes weather effect settings to the map's render engine and skips each call once the map
 * reports it is destroyed; the check gets the operation's name. Level and zIndex are stored here
 * and sent together by applyWeatherOrder. setLevel, setZIndex and setWeatherType all call it.
 * setZIndex also reports a negative value as an illegal parameter, after that value has already
 * been applied.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.render.model.LayerOrderType;
import com.sankuai.meituan.mapsdk.core.utils.CommonUtils;
import com.sankuai.meituan.mapsdk.mapcore.report.MapReport;
import com.sankuai.meituan.mapsdk.maps.interfaces.IWeatherEffect;
import com.sankuai.meituan.mapsdk.maps.model.Platform;

public class WeatherEffectImpl implements IWeatherEffect {
    public final MapImpl map;
    /**
     * The stored level is sent as SymbolUnder when the sanitized value is 1, and as SymbolAbove
     * for any other value.
     */
    public int level = 2;
    /**
     * The zIndex passes through CommonUtils.scale before it reaches the engine.
     */
    public float zIndex = Float.MAX_VALUE;

    public WeatherEffectImpl(@NonNull MapImpl mapImpl) {
        this.map = mapImpl;
    }

    public final void applyWeatherOrder() {
        if (this.map.isDestroyed("setWeatherOrder")) {
            return;
        }
        this.map.renderEngine.setWeatherOrder(CommonUtils.scale(this.zIndex), (CommonUtils.sanitizeBinary(this.level) != 1 ? LayerOrderType.SymbolAbove : LayerOrderType.SymbolUnder).value);
    }

    @Override
    public final void disableWeather() {
        if (this.map.isDestroyed("disableWeather")) {
            return;
        }
        this.map.renderEngine.disableWeather();
    }

    @Override
    public final void setLevel(int i) {
        // The sanitized level is stored even when the map is destroyed. Only the push to the
        // engine is skipped.
        this.level = CommonUtils.sanitizeBinary(i);
        applyWeatherOrder();
    }

    @Override
    public final void setWeatherAutoUpdate(boolean z) {
        if (this.map.isDestroyed("setWeatherAutoUpdate")) {
            return;
        }
        this.map.renderEngine.setWeatherAutoUpdate(z);
    }

    @Override
    public final void setWeatherIntensity(float f) {
        if (this.map.isDestroyed("setWeatherIntensity")) {
            return;
        }
        this.map.renderEngine.setWeatherIntensity(f);
    }

    @Override
    public final void setWeatherType(int i) {
        if (this.map.isDestroyed("setWeatherType")) {
            return;
        }
        this.map.renderEngine.setWeatherType(i);
        applyWeatherOrder();
    }

    @Override
    public final void setZIndex(float f) {
        Context context = null;
        Platform platform;
        String str;
        // A negative value is stored and applied before it is reported.
        this.zIndex = f;
        applyWeatherOrder();
        if (f < 0.0f) {
            if (this.map.mapView != null) {
                context = this.map.mapView.getContext();
                str = this.map.mapView.getMapKey();
                platform = this.map.mapView.getPlatform();
            } else {
                // With no map view, the report carries "no_key" and a null context and platform.
                str = "no_key";
                platform = null;
            }
            MapReport.reportIllegalParameter(context, str, "illegalZIndexWeatherEffect", platform, f);
        }
    }
}
