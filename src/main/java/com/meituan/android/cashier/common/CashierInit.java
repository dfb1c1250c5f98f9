/*
 * Initializes the cashier SDK by registering the "cashier" mesh service and then three Horn
 * configuration keys. These are "cashier_router", "payment_service" and
 * "pay_cashier_ocean_config", each with its singleton service's callback and a map of user, device
 * and app parameters. Between the first two registrations it initializes the arrange Horn service.
 * It finishes by registering the launcher's result receiver and starting the device-info prefetch.
 * Horn debug mode is switched on only in debuggable builds, and only for the router and ocean
 * keys.
 */
package com.meituan.android.cashier.common;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.meituan.android.cashier.common.mesh.CashierService;
import com.meituan.android.cashier.data.params.AsyncParams;
import com.meituan.android.cashier.launcher.CashierLauncher;
import com.meituan.android.cashier.preorder.PaymentServiceHornManager;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayOceanHornService;
import com.meituan.android.paybase.downgrading.DowngradingService;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.sankuai.mesh.core.MeshServiceManager;

import java.util.HashMap;

public class CashierInit implements IInitSDK {


    @Override
    public final void onInit(@NonNull Context application) {
        // Binds CashierService to the name "cashier" in the mesh service manager before any Horn
        // setup.
        MeshServiceManager.register("cashier", CashierService.class); // 注册服务
        //init hornRouterService
        CashierRouterHornService cashierRouterHornService = CashierRouterHornService.getInstance();

        // Debug mode applies only to debuggable apps; the flag passed is true when
        // DowngradingService.isOnline is false.
        if (SystemInfoUtils.isDebuggable(application)) {
            Horn.debug(application, "cashier_router", !DowngradingService.isOnline);
        }
        // Query parameters for the router config request; "env" is always "online" and the SDK
        // version is a fixed string, even in debug builds.
        HashMap<String, Object> arrangedIds = new HashMap<>();
        arrangedIds.put("channel", PayBaseConfig.getProvider().getChannel());
        arrangedIds.put("cityid", PayBaseConfig.getProvider().getCityId());
        arrangedIds.put("net_status", AppUtils.getNetworkStatus(PayBaseConfig.getProvider().getApplicationContext()));
        arrangedIds.put("userid", PayBaseConfig.getProvider().getUserId());
        arrangedIds.put("pay_sdk_version", "13.1.5");
        arrangedIds.put("env", "online");
        // The singleton's callback receives config for this key, so the instance must be obtained
        // first.
        Horn.register("cashier_router", cashierRouterHornService.hornCallback, arrangedIds);

        CashierArrangeHornService.getInstance().init(application);

        //init payment service hornCofing
        PaymentServiceHornManager paymentServiceHornManager = PaymentServiceHornManager.getInstance();
        // Some values go in twice under different keys: user id as "user_id" and "hybrid_user_id",
        // uuid as "uuid" and "deviceid", and Build.MODEL as "device_type" and "deviceModel".
        HashMap<String, Object> paymentServiceParams = new HashMap<>();
        paymentServiceParams.put("app", PayBaseConfig.getProvider().getAppName());
        paymentServiceParams.put("uuid", PayBaseConfig.getProvider().getUuid());
        paymentServiceParams.put("user_id", PayBaseConfig.getProvider().getUserId());
        paymentServiceParams.put("channel", PayBaseConfig.getProvider().getChannel());
        paymentServiceParams.put("city", PayBaseConfig.getProvider().getCityId());
        paymentServiceParams.put("hybrid_user_id", PayBaseConfig.getProvider().getUserId());
        PayBaseConfig.getProvider().getPayVersion();
        paymentServiceParams.put("pay_sdk_version", "13.1.5");
        String deviceModel = Build.MODEL;
        paymentServiceParams.put("device_type", deviceModel);
        paymentServiceParams.put("platform", PayBaseConfig.getProvider().getPlatform());
        paymentServiceParams.put("deviceid", PayBaseConfig.getProvider().getUuid());
        paymentServiceParams.put("deviceModel", deviceModel);
        paymentServiceParams.put("packageName", PayBaseConfig.getProvider().getApplicationContext().getPackageName());
        // Unlike the other two keys, payment_service registers without a debug-mode switch.
        Horn.register("payment_service", paymentServiceHornManager.hornCallback, paymentServiceParams);

        PayOceanHornService payOceanHornService = PayOceanHornService.getInstance();
        if (SystemInfoUtils.isDebuggable(application)) {
            Horn.debug(application, "pay_cashier_ocean_config", !DowngradingService.isOnline);
        }
        // The ocean config request carries a smaller set of parameters: city, SDK version, uuid,
        // app name and user id.
        HashMap<String, Object> oceanParams = new HashMap<>();
        oceanParams.put("cityid", PayBaseConfig.getProvider().getCityId());
        PayBaseConfig.getProvider().getPayVersion();
        oceanParams.put("pay_sdk_version", "13.1.5");
        oceanParams.put("uuid", PayBaseConfig.getProvider().getUuid());
        oceanParams.put("appname", PayBaseConfig.getProvider().getAppName());
        oceanParams.put("userid", PayBaseConfig.getProvider().getUserId());
        Horn.register("pay_cashier_ocean_config", payOceanHornService.hornCallback, oceanParams);

        // Registered after all config keys so launcher results can be received once init returns.
        CashierLauncher.registerResultReceiver();

        // Device info is fetched ahead of time, before any cashier request needs it.
        AsyncParams.prefetchDeviceInfo();
    }
}
