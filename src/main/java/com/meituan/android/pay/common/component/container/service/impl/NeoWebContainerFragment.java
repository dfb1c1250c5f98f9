/*
 * Configures a hybrid web fragment from the PayContainerData in the activity intent and relays its
 * events to observers. onCreateNeoConfig copies the scene and url, hands business parameters to
 * the tunnel manager, and maps the nsf and loading plugin entries into the config. The url it
 * saves is what onReload later passes to notifyDelegate. Load completion is dispatched on the
 * activity's observable provider, while loading timeouts are dispatched on this fragment's own
 * provider, so subscribers must register on the matching one.
 */
package com.meituan.android.pay.common.component.container.service.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.container.NeoBaseFragment;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.neohybrid.neo.tunnel.TunnelParamManager;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;
import com.meituan.android.pay.base.utils.serialize.JsonFinder;
import com.meituan.android.pay.common.component.container.PayContainerAPI;
import com.meituan.android.pay.common.component.container.data.PayContainerData;
import com.meituan.android.pay.common.component.container.observable.LoadingTimeout;
import com.meituan.android.pay.common.component.container.observable.OnReload;
import com.meituan.android.pay.common.component.container.observable.OnWebLoadFinished;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.privacy.aop.ActivityResultAOP;

import java.util.Map;

public class NeoWebContainerFragment extends NeoBaseFragment implements OnReload {

    public String url;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The start and end markers bracket the parent's result handling so that the hook sees
        // this result call as a unit.
        ActivityResultAOP.onActivityResultStart();
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultAOP.onActivityResultEnd();
    }

    @Override
    public final void onWebLoadFinished() {
        super.onWebLoadFinished();
        ObservableProvider.getProvider(getActivity())
                .getObservable(OnWebLoadFinished.class)
                .dispatch(OnWebLoadFinishedExecutor.INSTANCE);
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public final boolean onExecuteDowngrade(String type) {
        super.onExecuteDowngrade(type);
        // Reports the downgrade as handled once the parent has processed it.
        return true;
    }

    @Override
    public final void onHideLoading(@Nullable View webView, boolean fromTimeout, boolean fromStop) {
        // Only hides caused by a timeout reach LoadingTimeout subscribers; hides from a stop or
        // from normal completion dispatch nothing.
        if (fromTimeout) {
            ObservableProvider.getProvider(this).getObservable(LoadingTimeout.class).dispatch(LoadingTimeoutExecutor.INSTANCE);
        }
    }

    @Override
    public final boolean onCreateNeoConfig(NeoConfig config) {
        final PayContainerData data = PayContainerAPI.fromIntent(getActivityIntent());
        final JsonObject businessParams = data.getBusinessParams();
        final JsonElement pluginConfig = data.getPluginConfig();

        config.scene = data.getScene();
        // url is also kept in the field because onReload reloads it; a reload before this method
        // runs passes null.
        config.url = url = data.getUrl();

        // Business params are converted to a Map<String, Object> and stored in the tunnel for this
        // compat; when the conversion yields a null map, the tunnel is skipped.
        if (businessParams != null && !businessParams.isJsonNull()) {
            Map<String, Object> params = (Map<String, Object>) CatchException.execute(new CatchException.ReturnedRunnable() {
                @Override
                public final Object run() {
                    return GsonProvider.getMapInstance().fromJson(businessParams, new TypeToken<Map<String, Object>>() {}.getType());
                }
            }).result;

            if (params != null) {
                TunnelParamManager.getInstance().putParams(compat, params);
            }
        }

        // nsf plugin
        if (pluginConfig != null && !pluginConfig.isJsonNull()) {
            // The nsf entry's nsf_url string becomes nsfMode; with the built-in config, that is
            // /cashier/predisplay.
            final JsonFinder nsfFinder = JsonFinder.of(pluginConfig);
            nsfFinder.findByName("nsf");
            final JsonObject finalNsfConfig = nsfFinder.asJsonObject();
            final String nsfUrl = (String) CatchException.execute(new CatchException.ReturnedRunnable() {
                @Override
                public final String run() {
                    return finalNsfConfig.get("nsf_url").getAsString();
                }

            }).result;

            // An empty or missing nsf_url leaves nsfConfig unchanged and nsf_params unread.
            if (!TextUtils.isEmpty(nsfUrl)) {
                config.nsfConfig.nsfMode = nsfUrl;

                final JsonObject finalNsfParams = (JsonObject) CatchException.execute(new CatchException.ReturnedRunnable() {
                    @Override
                    public final Object run() {
                        return finalNsfConfig.get("nsf_params").getAsJsonObject();
                    }
                }).result;

                // nsf_params must be a JSON object; its map form replaces nsfConfig.params only
                // when it is non-null.
                Map<String, Object> nsfParams = (Map<String, Object>) CatchException.execute(new CatchException.ReturnedRunnable() {
                    @Override
                    public final Object run() {
                        return GsonProvider.getMapInstance().fromJson(finalNsfParams, new TypeToken<Map<String, Object>>() {}.getType());
                    }
                }).result;

                if (nsfParams != null) {
                    config.nsfConfig.params = nsfParams;
                }
            }
        }

        // loading plugin
        if (pluginConfig != null && !pluginConfig.isJsonNull()) {
            // Any loading entry enables loading. Its loading_duration, when it is a JSON
            // primitive, sets loadingDuration as a long; for example, the built-in 10000 gives
            // 10000.
            final JsonFinder loadingFinder = JsonFinder.of(pluginConfig);
            loadingFinder.findByName("loading");
            final JsonObject loadingConfig = loadingFinder.asJsonObject();

            if (loadingConfig != null) {
                config.loadingConfig.enableLoading = true;
                final JsonFinder durationFinder = JsonFinder.of(loadingConfig);
                durationFinder.select("loading_duration");
                final JsonElement duration = durationFinder.element;
                // A missing or non-primitive duration gives null, which keeps the config's
                // existing loadingDuration.
                final Number timeout = duration instanceof JsonPrimitive ? duration.getAsNumber() : null;

                if (timeout != null) {
                    config.loadingConfig.loadingDuration = timeout.longValue();
                }
            }
        }

        return false;
    }

    @Override
    public final void onReload() {
        // Reload points the component back at the url captured in onCreateNeoConfig.
        notifyDelegate(url);
    }
}
