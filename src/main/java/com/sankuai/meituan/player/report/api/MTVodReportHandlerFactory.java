/*
 * Loads the report event handler once by reflection and publishes it in a static field that
 * MTVodReportHandlerUtils reads. tryLoad builds MTVodReportEventManager through its no-argument
 * constructor. Only when that object implements IMTVodReportEventHandler does it store the object
 * and record the application context in ApplicationContextHolder.
 */
package com.sankuai.meituan.player.report.api;

import android.content.Context;
import android.util.Log;

public class MTVodReportHandlerFactory {

    public static IMTVodReportEventHandler eventHandler;

    public static boolean loaded = false;

    public static void tryLoad(Context context) {

        if (context == null || loaded) {
            return;
        }
        // Set before the attempt, so a failed load is not retried on later calls and eventHandler
        // stays null.
        loaded = true;
        try {
            Class<?> reportHandlerClazz =
                    Class.forName("com.sankuai.meituan.player.report.MTVodReportEventManager");

            Object reportHandlerObject = reportHandlerClazz.getConstructor().newInstance();

            if (reportHandlerObject instanceof IMTVodReportEventHandler) {
                Context appContext = context.getApplicationContext();

                // Keeps the first context stored, so later loads cannot replace it.
                if (ApplicationContextHolder.context == null && appContext != null) {
                    ApplicationContextHolder.context = appContext.getApplicationContext();
                }
                eventHandler = ((IMTVodReportEventHandler) reportHandlerObject);
            }
        } catch (Exception ex) {
            Log.d("MTVodReportFactory", new StringBuilder("tryLoad: failed cause by ").append(ex.toString()).toString());
        }
    }
}
