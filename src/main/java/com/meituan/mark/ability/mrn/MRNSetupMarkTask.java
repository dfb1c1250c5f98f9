/*
 * Fills the strategy manager held by MRNLauncher with an app provider and a city control, both
 * anonymous classes that read Mark.props, Mark.environment and Mark.build on each call. Most
 * provider getters pass values through; the KNB web URL is assembled from a host scheme and a
 * parameter key. The city control reports the selected and location city ids but returns null for
 * every city lookup. The task runs synchronously as an anchor at priority -1, and MRNInitMarkTask
 * lists it as a dependency.
 */
package com.meituan.mark.ability.mrn;

import android.app.Application;

import com.meituan.android.mrn.config.AbstractAppProvider;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.city.CityData;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.engine.MRNLauncher;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class MRNSetupMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final void execute(Application application) {
        // Both assignments below go to this one manager instance and replace whatever provider and
        // city control it held before.
        final MRNStrategyManager strategyManager = MRNLauncher.a(application).b;
        strategyManager.appProvider = new AbstractAppProvider() {
            @Override
            public boolean isInternalApp() {
                // Debug builds are reported as internal app builds.
                return Mark.isDebug();
            }

            @Override
            public boolean useTag() {
                return Mark.props.mrnUseTag();
            }

            @Override
            public String getBuildNumber() {
                return Mark.environment.buildNumber();
            }

            @Override
            public String getKnbWebUrl() {
                final String knbHostScheme = Mark.props.knbHostScheme();
                final String knbUrlParameterKey = Mark.props.knbUrlParameterKey();
                final String trimmedKnbHostScheme;
                if (knbHostScheme.endsWith("/")) {
                    trimmedKnbHostScheme = knbHostScheme.substring(0, knbHostScheme.length() - 1);
                } else {
                    trimmedKnbHostScheme = knbHostScheme;
                }
                // The result always ends with the parameter key and an empty value after "=".
                return trimmedKnbHostScheme + "?" + knbUrlParameterKey + "=";
            }

            @Override
            public String getDeviceId() {
                return Mark.environment.deviceId();
            }

            @Override
            public String getAppName() {
                return Mark.props.ddAppName();
            }

            @Override
            public int getAppId() {
                // Uses the same cat app id that MBarMarkTask passes to its config.
                return Mark.props.catAppId();
            }

            @Override
            public String getPrefix() {
                return Mark.props.mrnAppUrlPrefix();
            }

            @Override
            public String getVersionName() {
                return Mark.build.versionName();
            }

            @Override
            public int getVersionCode() {
                return Mark.build.versionCode();
            }

            @Override
            public String getChannel() {
                return Mark.environment.buildChannel();
            }

            @Override
            public String getPerfAppName() {
                return Mark.props.perfAppName();
            }

            @Override
            public String getPerfAppToken() {
                return Mark.props.perfToken();
            }

            @Override
            public String getPerfDebugAppName() {
                // The debug app name reuses perfAppName; only the token differs between debug and
                // release.
                return Mark.props.perfAppName();
            }

            @Override
            public String getPerfDebugAppToken() {
                // Same debug token that the MetricX environment picks when Mark.isDebug() is true.
                return Mark.props.perfTokenDebug();
            }

            @Override
            public String getUUID() {
                return Mark.environment.uuid();
            }
        };

        strategyManager.cityControl = new ICityControl() {

            @Override
            public long getSelectedCityID() {
                return Mark.environment.cityId();
            }

            @Override
            public long getLocationCityID() {
                // Location city and selected city come from separate environment values and may
                // differ.
                return Mark.environment.locationCityId();
            }

            @Override
            public CityData getCity(long cityId) {
                // Every lookup returns null whatever the cityId, so callers get no CityData from
                // this control.
                return null;
            }
        };
    }

}
