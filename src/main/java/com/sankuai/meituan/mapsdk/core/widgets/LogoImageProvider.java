/*
 * Supplies map logo bitmaps for each base-map type, preferring files downloaded from configured
 * URLs and falling back to bundled drawables. The constructor sets up a shared HTTP client and
 * starts downloads for types 1, 5 and 3. Each LogoResponse writes its bytes to storage and records
 * the URL in shared preferences, so later downloadLogo calls skip a URL that has not changed.
 * loadLogoBitmap reads the stored file or the bundled resource, and getLogoBitmap adds type 7, a
 * side-by-side merge of types 1 and 5. An optional in-memory map caches decoded bitmaps by type.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapfoundation.mapuuid.MapUUID;
import com.sankuai.meituan.mapfoundation.starship.IStarShip;
import com.sankuai.meituan.mapfoundation.starship.StarShipCarrier;
import com.sankuai.meituan.mapfoundation.starship.interceptor.MapCatInterceptor;
import com.sankuai.meituan.mapfoundation.starship.interceptor.MonitorInterceptor;
import com.sankuai.meituan.mapfoundation.storage.Storage;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.MapSDKSharedPreferences;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.mt.common.DeviceFlavorConstants;
import com.sankuai.meituan.mapsdk.mtmapadapter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Logo image provider
 */
public class LogoImageProvider {

    /**
     * Kept as the application context and used for resources and for creating the shared
     * interceptor.
     */
    public final Context context;
    public final IStarShip starShip;
    /**
     * Decoded bitmaps keyed by logo type. It is null when the provider is built with useCache
     * false, and then every lookup decodes again. A later download never replaces an entry that is
     * already cached here.
     */
    public HashMap<Integer, Bitmap> bitmapCache;
    /**
     * Created by the first provider and reused by every later one, so its map key and UUID come
     * from that first construction.
     */
    @SuppressLint("StaticFieldLeak")
    public static MapCatInterceptor mapCatInterceptor; // safe: use application context


    public LogoImageProvider(Context context, boolean useCache) {
        this.context = context.getApplicationContext();
        if (useCache) {
            bitmapCache = new HashMap<>();
        }
        if (mapCatInterceptor == null) {
            mapCatInterceptor = new MapCatInterceptor(
                    this.context,
                    MapsInitializer.mapKey, MapUUID.getUUID()
            );
        }
        // The ship is built with the shared interceptor and the monitor singleton; whether it is
        // reused across providers is decided by StarShipCarrier.
        starShip = StarShipCarrier.getOrCreateShip(
                true, mapCatInterceptor,
                MonitorInterceptor.getInstance()
        );

        // Refreshes the stored files for types 1, 5 and 3 as soon as a provider exists. Type 2 is
        // not fetched here, so its stored file only appears if a caller downloads it.
        downloadLogo(1);

        // Result unused; the check has no effect
        TextUtils.isEmpty("mtLite");
        downloadLogo(5);
        downloadLogo(3);
    }


    /**
     * 获取logo bitmap
     *
     * @param type 底图类型
     * @return bitmap
     */
    public final Bitmap getLogoBitmap(int type) {
        // Returns a cached bitmap first, which also covers type 7 once it has been composed.
        if (bitmapCache != null) {
            Bitmap bitmap = bitmapCache.get(type);
            if (bitmap != null) {
                return bitmap;
            }
        }

        // Types other than 1, 2, 3, 5 and 7 have no logo and return null.
        if (type != 1
                && type != 2
                && type != 5
                && type != 3
                && type != 7) {
            return null;
        }

        if (type != 7) {
            return loadLogoBitmap(type);
        }

        if (bitmapCache != null) {
            Bitmap mtMapboxLightBitmap = bitmapCache.get(7);
            if (mtMapboxLightBitmap != null) {
                return mtMapboxLightBitmap;
            }
        }

        // Type 7 is built from the two light logos. If either one cannot be loaded, no partial
        // image is returned.
        Bitmap mtLightLogoBitmap = loadLogoBitmap(1);
        Bitmap mapboxLightLogoBitmap = loadLogoBitmap(5);

        if (mtLightLogoBitmap == null || mapboxLightLogoBitmap == null) {
            return null;
        }

        // Logo image margin 20 px
        int mtLightWidth = mtLightLogoBitmap.getWidth();
        int mtLightHeight = mtLightLogoBitmap.getHeight();
        int mapboxLightWidth = mapboxLightLogoBitmap.getWidth();
        int mapboxLightHeight = mapboxLightLogoBitmap.getHeight();
        int maxHeight = Math.max(mtLightHeight, mapboxLightHeight);
        // The canvas is as wide as both logos plus a 20 px gap and as tall as the taller logo. For
        // 100x40 and 80x30 logos it is 200x40, and the second logo is drawn at x=120, y=5 so both
        // are centred vertically.
        Bitmap mtMapboxLightBitmap = Bitmap.createBitmap(mtLightWidth + mapboxLightWidth + 20, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mtMapboxLightBitmap);
        canvas.drawBitmap(mtLightLogoBitmap, 0f, (maxHeight - mtLightHeight) / 2f, null);
        canvas.drawBitmap(mapboxLightLogoBitmap, mtLightWidth + 20, (maxHeight - mapboxLightHeight) / 2f, null);

        // Only the composed image is cached under 7; its two parts are cached under 1 and 5 by
        // loadLogoBitmap.
        if (bitmapCache != null) {
            bitmapCache.put(7, mtMapboxLightBitmap);
        }

        return mtMapboxLightBitmap;
    }

    /**
     * Fetches the logo for types 1, 2, 5 or 3 only when the configured URL differs from the one
     * stored after the last successful write; other types and empty URLs do nothing.
     */
    public final void downloadLogo(int type) {
        String url;
        if (type == 1) {
            url = MapConfig.getLogoUrlMtLight();
        } else if (type == 2) {
            url = MapConfig.getLogoUrlMtDark();
        } else if (type == 5) {
            url = MapConfig.getLogoUrlMapboxLight();
        } else if (type == 3) {
            url = MapConfig.getLogoUrlHereLight();
        } else {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The suffixed URL is the value LogoResponse stores on success, so the comparison below
        // only matches URLs built the same way.
        url = url + "@3";

        String fullUrlInLocal = MapSDKSharedPreferences.getInstance().getLogoUrl(
                getLogoTypeName(type)
        );
        if (!TextUtils.isEmpty(url) && !url.equals(fullUrlInLocal)) {
            try {
                Uri uri = Uri.parse(url);
                // The request URL drops the query string. Query parameters are passed separately
                // as a map, and the full suffixed URL goes to LogoResponse to be recorded.
                String fullUrl = new StringBuilder
                        (uri.getScheme()).append("://").append(uri.getAuthority()).append(uri.getPath())
                        .toString();
                Map<String, Object> paramMap = new HashMap<>();
                for (String key : uri.getQueryParameterNames()) {
                    paramMap.put(key, uri.getQueryParameter(key));
                }
                starShip.get(
                        fullUrl, null, paramMap,
                        new LogoResponse(type, url)
                );
            } catch (Exception e) {
                // Parse or request errors are only logged; the existing file and stored URL stay
                // as they were.
                LogUtil.logError(
                        "[LogoImageProvider] Failed to download logo image, url=" + url
                                + ", logoType=" + type + "\n errorMsg=" + Log.getStackTraceString(e)
                );
            }
        }
    }

    /**
     * Resolves a single type from the cache, then the downloaded file, then a bundled drawable;
     * type 7 and unknown types return null.
     */
    public final Bitmap loadLogoBitmap(int type) {
        Bitmap result = null;
        if (bitmapCache != null) {
            result = bitmapCache.get(type);
            if (result != null) {
                return result;
            }
        }

        // These paths must match the ones LogoResponse writes to, or downloaded logos would never
        // be read.
        String fileName;
        if (type == 1) {
            fileName = "map_logo/mt_light";
        } else if (type == 2) {
            fileName = "map_logo/mt_dark";
        } else if (type == 5) {
            fileName = "map_logo/mapbox_light";
        } else if (type == 3) {
            fileName = "map_logo/here_light";
        } else {
            return null;
        }

        File file = Storage.getStorageFile(fileName);
        // A missing or zero-length file is skipped. A file that fails to decode is logged and
        // falls through to the bundled resource.
        if (file != null && file.exists() && file.length() > 0) {
            result = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (result != null) {
                LogUtil.logInfo("[LogoImageProvider] Read cache logo resource, type=" + getLogoTypeName(type));
            } else {
                LogUtil.logError("[LogoImageProvider] Read cache logo resource failed, type=" + getLogoTypeName(type));
            }
        }

        if (result == null) {
            Resources resources = context.getResources();
            // Type 2 leaves resId null, so without a downloaded file the dark logo comes back null
            // and only a warning is logged.
            Integer resId = null;
            if (type == 5) {
                resId = R.drawable.mtmapsdk_mapbox_logo;
            } else if (type == 3) {
                resId = R.drawable.here_map_logo;
            } else if (type == 1) {
                resId = DeviceFlavorConstants.logoResId;
            } else if (type == 2) {
                // The dark logo has no default resource
                Integer darkResId = DeviceFlavorConstants.logoResId;
            }

            if (resId != null) {
                result = BitmapFactory.decodeResource(resources, resId);
                LogUtil.logInfo("[LogoImageProvider] Read default logo resource, type=" + getLogoTypeName(type));
            } else {
                LogUtil.logWarning("[LogoImageProvider] No relative resource, type=" + getLogoTypeName(type));
            }
        }

        // Only successful loads are cached, so a null result is tried again on the next call.
        if (null != bitmapCache && null != result) {
            bitmapCache.put(type, result);
        }

        return result;

    }

    /**
     * Gives the name used in log lines and in the per-type key of the stored URL; unknown types
     * map to an empty string.
     */
    public static String getLogoTypeName(int type) {
        return type == 1 ? "mt_light" :
                type == 2 ? "mt_dark" :
                        type == 5 ? "mapbox_light" :
                                type == 3 ? "here_light" :
                                        type == 7 ? "mt_mapbox_light" :
                                                "";
    }


    /**
     * Handles one download for one type and keeps the suffixed URL that is recorded on success.
     */
    public static class LogoResponse implements IStarShip.Response<byte[]> {

        public final int logoType;
        public final String url;

        public LogoResponse(int logoType, String url) {
            this.logoType = logoType;
            this.url = url;
        }

        @Override
        public final void onResponse(int statusCode, Map header, byte[] bytes) {
            // Only status 200 is written, and other status codes are dropped without a report. The
            // write is posted to the main thread.
            if (statusCode == 200) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        writeToLocal(bytes);
                    }
                });
            }
        }

        private void writeToLocal(byte[] bytes) {
            // An empty body is reported with code 1100 and leaves the stored file and URL
            // untouched.
            if (bytes == null || bytes.length == 0) {
                String errorMsg = "[LogoImageProvider] Response is empty, url=" + url;
                ReportManager.reportMapEventSimple(
                        6,
                        null,
                        3,
                        "no_key",
                        "LogoImageProvider$LogoResponse#writeToLocal",
                        1100,
                        errorMsg
                );
                return;
            }

            String fullUrlInLocal = MapSDKSharedPreferences.getInstance().getLogoUrl(
                    getLogoTypeName(logoType)
            );
            // Checks the stored URL again because another response for the same URL may have been
            // written since this request started.
            if (url.equals(fullUrlInLocal)) {
                LogUtil.logInfo("[LogoImageProvider] Repetitive download, url=" + url);
                return;
            }

            String fileName;
            if (logoType == 1) {
                fileName = "map_logo/mt_light";
            } else if (logoType == 2) {
                fileName = "map_logo/mt_dark";
            } else if (logoType == 5) {
                fileName = "map_logo/mapbox_light";
            } else if (logoType == 3) {
                fileName = "map_logo/here_light";
            } else {
                return;
            }

            // The file is overwritten in place. The URL is recorded only after the write succeeds,
            // so a failed write keeps the old URL and lets a later downloadLogo try again.
            File file = Storage.getStorageFile(fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                MapSDKSharedPreferences preferences = MapSDKSharedPreferences.getInstance();
                // apply saves asynchronously, so a read made right afterwards may still see the
                // previous URL.
                preferences.sharedPreferences.edit()
                        .putString("mt_map_logo_url_" + getLogoTypeName(logoType), url)
                        .apply();
                LogUtil.logInfo("[LogoImageProvider] Write logo resource to local successfully, url=" + url);
            } catch (IOException e) {
                String errorMsg = "[LogoImageProvider] Download failed, url=" + url + ", errorMsg=" + e;
                ReportManager.reportMapEventSimple(
                        6,
                        null,
                        3,
                        "no_key",
                        "LogoImageProvider$LogoResponse#writeToLocal",
                        1101,
                        errorMsg
                );
                // On a write failure, reported as code 1101, the partly written file is deleted so
                // that loadLogoBitmap falls back to the bundled resource instead of decoding a
                // truncated image.
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // Network failures share code 1100 with empty responses, and nothing is retried here.
            String errorMsg = "[LogoImageProvider] Download failed, url=" + url + ", errorMsg=" + e;
            ReportManager.reportMapEventSimple(
                    6,
                    null,
                    3,
                    "no_key",
                    "LogoImageProvider$LogoResponse#onFailure",
                    1100,
                    errorMsg
            );
        }

    }


}
