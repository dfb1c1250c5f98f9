/*
 * Keeps module configuration data current. The constructor starts the pull worker thread and then
 * runs scheduleUpdate on the executor, which queues boot modules and cached modules into
 * PullDataTask and queues boot-delay modules after a delay. Pulled responses come back through the
 * task's callback into handleResponse, which decrypts, gunzips and parses them, then applies each
 * module's opType to the cache (keep, replace, delete or patch) and notifies the change listener
 * through saveAndNotify. Every handled module is then added to ackTimer, which batches them and
 * POSTs acknowledgements on the executor. getModuleData reads from the cache and falls back to
 * pullModule on a miss; the cached "luban" module supplies the intervals and timer settings that
 * scheduleUpdate applies.
 */
package com.dianping.luban;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.logreportswitcher.LogReportSwitcher;
import com.dianping.luban.utils.LubanCountDownTimer;
import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class LubanDataManager {

    /**
     * Static, so it switches every instance between the test and production ack endpoint and turns
     * on the extra debug log of the ack body.
     */
    public static boolean debug;
    public LubanCacheImpl cache;
    public SharedPreferences prefs;
    public Handler handler;

    /**
     * Milliseconds of the last full update. Zero means it has not been loaded yet, so
     * scheduleUpdate first reads it from prefs. It is volatile because scheduleUpdate runs on
     * executor threads.
     */
    public volatile long lastUpdateTime;

    public ExecutorService executor;

    public PullDataTask pullTask;

    public LubanRefresh refresh;

    public LubanChangeListener changeListener;

    /**
     * Seconds that must pass between full updates in scheduleUpdate. It is overwritten from the
     * "luban" module with a floor of 30.
     */
    public int bootQueryInterval = 60;
    /**
     * Seconds to wait before boot-delay modules are queued. It is replaced from the "luban" module
     * with a floor of 10.
     */
    public int bootDelaySeconds = 10;

    /**
     * Collects the models handled in handleResponse and hands them to processItems in batches;
     * scheduleUpdate may reconfigure it from ackDelayTime and ackDelayMax.
     */
    public LubanCountDownTimer<LubanModuleInfo> ackTimer;

    public LubanDataManager(Context context) {
        cache = new LubanCacheImpl(context);
        handler = new Handler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool(new ThreadFactory() {

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "luban_exec_service");
            }
        });

        // The callback runs on the pull task's thread. Decryption and parse exceptions are caught
        // here, so a bad response does not propagate out of processResult.
        pullTask = new PullDataTask(new PullDataTask.IResult() {
            @Override
            public void processResult(byte[] result, byte[] key) {
                try {
                    handleResponse(result, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ackTimer = new LubanCountDownTimer<LubanModuleInfo>(true, 20) {
            @Override
            public void onTick() {

            }

            @Override
            public void processItems(final List<LubanModuleInfo> items) {
                // An empty batch sends nothing. The HTTP work moves onto the executor so
                // processItems returns at once.
                if (!items.isEmpty()) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Gson serializes this map as the request body, with the batch under
                            // "m". handleResponse has already cleared data, patch and moduleParam
                            // on these models, so those fields are null when serialized.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("a", String.valueOf(LubanService.appId));
                            map.put("a1", LubanService.appVersion);
                            map.put("s", "2.1.30");
                            map.put("p", "1");
                            map.put("u", LubanService.unionidCallback.unionid());
                            map.put("m", items);

                            InputStream stream = null;
                            HttpURLConnection conn = null;
                            try {
                                // This loop only logs abtest modules that lack a utm; they stay in
                                // the batch.
                                for (LubanModuleInfo module : items) {
                                    if (module.moduleName.equals("abtest") && TextUtils.isEmpty(module.utm)) {
                                        Logan.w("luban->ack abtest utm is null !!! body :: " + module.data, 12);
                                    }
                                }
                                conn = (HttpURLConnection) HttpURLWrapper.wrap(LubanService.urlFactory.createUrl((debug ? "https://api-test.example" : "https://api.example") + "/luban/ackluban.bin").openConnection());
                                conn.setRequestMethod("POST");
                                conn.setRequestProperty("Content-Type", "application/json");
                                OutputStream out = conn.getOutputStream();
                                String body = new Gson().toJson(map);
                                if (debug) {
                                    Log.d("luban-->", "postbody for ack models : " + body);
                                }
                                Logan.w("postbody for ack models : " + body, 12);
                                out.write(body.getBytes());
                                out.close();

                                // Only status 200 counts as success. A single byte of the response
                                // is read and the content is not used.
                                int code = conn.getResponseCode();
                                if (code == 200) {
                                    stream = conn.getInputStream();
                                    stream.read();
                                    Logan.w("luban-> ack finish.", 12);
                                } else {
                                    Logan.w("luban-> ack failed. code=" + code, 12);
                                }
                            } catch (IOException e) {
                                // A network error is logged and the batch is not sent again.
                                Logan.w("luban-> ack failed. err:" + e, 12);
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (conn != null) {
                                    conn.disconnect();
                                }
                            }
                        }
                    });
                }
            }
        };

        // Holds lastUpdateAllTime across process restarts, so the boot interval also applies
        // between launches.
        prefs = context.getSharedPreferences("luban_update_time_cache", Context.MODE_PRIVATE);
        (new Thread(pullTask)).start();

        // Created before scheduleUpdate is submitted below, because scheduleUpdate calls
        // getModuleData, which reads refresh.lastUpdateTimes.
        refresh = new LubanRefresh();

        // The first full update runs off the constructing thread, and any exception it throws is
        // dropped silently.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try { {
                    scheduleUpdate();
                }

                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Cached modules listed under bootDelayModules wait here until bootDelayRunnable fires.
     * pullModule removes any entry it pulls early and cancels the runnable once the map is empty.
     */
    public ConcurrentHashMap<String, LubanModuleInfo> bootDelayModules = new ConcurrentHashMap<String, LubanModuleInfo>();

    /**
     * Non-null only while a delayed enqueue is pending; the runnable sets it back to null when it
     * runs.
     */
    public volatile Runnable bootDelayRunnable;

    /**
     * Returns without work unless the "luban" switch is on and either the interval has passed or
     * pullTask.forceUpdate is set. For example, with an interval of 60 and a last update 30 s ago,
     * it returns unless forced. The timestamp is saved before any request is queued, so a later
     * failure still counts as an update.
     */
    public void scheduleUpdate() {
        if (!LogReportSwitcher.b().d("luban"))
            return;
        if (lastUpdateTime == 0) {
            lastUpdateTime = prefs.getLong("lastUpdateAllTime", 0);
        }

        if (System.currentTimeMillis() - lastUpdateTime > bootQueryInterval * 1000 || pullTask.forceUpdate) {

            lastUpdateTime = System.currentTimeMillis();
            prefs.edit().putLong("lastUpdateAllTime", lastUpdateTime).apply();

            // Reads the "luban" module from the cache. On a miss, getModuleData also requests it
            // through pullModule, and this run keeps the current settings.
            JsonObject lubanModule = getModuleData("luban", null);
            List<String> bootModule = null;
            List<String> bootDelayList = null;
            if (lubanModule != null) {
                Log.d("lubanconfig", lubanModule.toString());
                Gson gson = new Gson();
                bootModule = gson.fromJson(
                        lubanModule.getAsJsonArray("bootModules"),
                        new TypeToken<List<String>>() {
                        }.getType()
                );
                bootDelayList = gson.fromJson(
                        lubanModule.getAsJsonArray("bootDelayModules"),
                        new TypeToken<List<String>>() {
                        }.getType()
                );

                // A missing key gives 1, which the floor raises to 10; a value of 25 is kept as
                // 25.
                int boodDelay = lubanModule.has("bootDelaySeconds") ? lubanModule.get("bootDelaySeconds").getAsInt() : 1;

                bootDelaySeconds = boodDelay < 10 ? 10 : boodDelay;
                // A missing key gives 30 and smaller values are raised to 30, so full updates are
                // at least 30 s apart.
                int queryInterval = lubanModule.has("bootQueryInterval") ? lubanModule.get("bootQueryInterval").getAsInt() : 30;

                this.bootQueryInterval = queryInterval < 30 ? 30 : queryInterval;

                if (lubanModule.has("configRefreshInterval")) {
                    // The server value is in seconds and is stored in milliseconds, e.g. 300
                    // becomes 300000.
                    LubanRefresh.refreshInterval = lubanModule.get("configRefreshInterval").getAsInt() * 1000;
                }
                if (lubanModule.has("ackDelayMax") && lubanModule.has("ackDelayTime")) {
                    // Applied only when both keys are present. ackDelayMax is multiplied by 1000,
                    // but ackDelayTime is passed as given.
                    ackTimer.reconfigure(lubanModule.get("ackDelayTime").getAsInt(), lubanModule.get("ackDelayMax").getAsInt() * 1000);
                }
                if (lubanModule.has("lubanDelayTime")) {
                    // lubanDelayTime is converted from seconds to milliseconds for the delay
                    // timer, with Integer.MAX_VALUE passed as the second limit.
                    long delay = lubanModule.get("lubanDelayTime").getAsInt() * 1000;
                    pullTask.delayTimer.reconfigure(delay, Integer.MAX_VALUE);
                }
            }

            // Boot modules come first in the request list. Each carries the cached version,
            // timestamp, params and utm when a cached copy exists, so the request describes what
            // the device already holds.
            ArrayList<LubanModuleInfo> lastRequests = new ArrayList<>();

            if (bootModule != null) {
                for (String module : bootModule) {
                    if (TextUtils.isEmpty(module)) {
                        continue;
                    }

                    LubanModuleInfo req = new LubanModuleInfo();
                    req.moduleName = module;

                    //cache
                    LubanModuleInfo cacheModel = cache.get(module);
                    if (cacheModel != null) {
                        req.dataVersion = cacheModel.dataVersion;
                        req.timeStamp = cacheModel.timeStamp;
                        req.moduleParam = cacheModel.moduleParam;
                        req.utm = cacheModel.utm;
                    }
                    lastRequests.add(req);
                }
            }

            final List<String> bootDelay = bootDelayList;

            // Every other cached module is requested too, except those already added as boot
            // modules. Clearing data leaves only the identifying fields on each request entry.
            List<LubanModuleInfo> models = cache.getAll();
            if (models.size() > 0) {
                for (LubanModuleInfo model : models) {

                    if (bootModule != null && bootModule.contains(model.moduleName)) {
                        //已经在列表中
                        continue;
                    }

                    model.data = null;

                    // Modules named in bootDelayModules go into the delayed map instead of the
                    // immediate list.
                    if (bootDelay != null && bootDelay.contains(model.moduleName)) {//属于延迟更新
                        bootDelayModules.put(model.moduleName, model);
                    } else {
                        lastRequests.add(model);
                    }
                }
            }

            if (lastRequests.size() > 0) {
                pullTask.enqueueModules(lastRequests);
            }

            // When the runnable fires after bootDelaySeconds (10 s posts with 10000 ms), it queues
            // whatever is still in the map at that moment.
            if (!bootDelayModules.isEmpty()) {
                bootDelayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.d("luban-->", "bootDelayPullModuleRunnable start run.");
                        pullTask.enqueueModules(new ArrayList<LubanModuleInfo>(bootDelayModules.values()));
                        bootDelayModules.clear();
                        bootDelayRunnable = null;
                    }
                };
                handler.postDelayed(bootDelayRunnable, bootDelaySeconds * 1000);
            }
        }
    }

    /**
     * A null or empty result is ignored. Otherwise the result is decrypted with AES/CBC using the
     * given key and a fixed IV, gunzipped to UTF-8 JSON, and its "m" array is turned into module
     * models. Decryption, gzip or parse failures are thrown to the caller.
     */
    public void handleResponse(byte[] result, byte[] key) throws Exception {

        if (result == null || result.length == 0) {
            return;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = LubanXXX.aesIv;
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
        result = cipher.doFinal(result);

        GZIPInputStream gzipInputStream = null;
        String responseStr;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(result);
            gzipInputStream = new GZIPInputStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);

            byte[] buffer = new byte[4 * 1024];
            int len;
            // Copies 4 KB at a time until read returns -1.
            while ((len = gzipInputStream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            result = out.toByteArray();
            responseStr = new String(result, "UTF-8");
            Logan.w("luban Response data " + responseStr, 12);
        } finally {
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
        }

        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(responseStr, new TypeToken<Map<String, Object>>() {
        }.getType());

        Type listType = new TypeToken<List<LubanModuleInfo>>() {
        }.getType();

        // For each array element that has a d1 string, this adapter replaces that string with the
        // JSON object parsed from it. It also adds an md5 computed from the original text, so the
        // stored md5 matches computeMd5 of the raw server text.
        Gson gsonNew = new GsonBuilder().registerTypeAdapter(listType, new JsonDeserializer() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonArray mJsonArray;
                if (json.isJsonArray()) {
                    mJsonArray = json.getAsJsonArray();
                    JsonParser parser = new JsonParser();
                    for (int i = 0; i < mJsonArray.size(); i++) {
                        JsonObject mJsonObject = mJsonArray.get(i).getAsJsonObject();
                        if (mJsonObject.has("d1")) {
                            String data = mJsonObject.get("d1").getAsString();
                            mJsonObject.add("d1", parser.parse(data).getAsJsonObject());
                            mJsonObject.addProperty("md5", LubanMD5Util.computeMd5(data));
                        }
                    }
                }
                Gson gson = new Gson();
                return gson.fromJson(json, typeOfT);
            }
        }).create();

        Log.d("luban_data", "Raw:  " + gson.toJson(map.get("m")));
        // Serializing map.get("m") back to JSON lets the adapter registered for listType run on
        // it.
        List<LubanModuleInfo> models = gsonNew.fromJson(gson.toJson(map.get("m")), listType);
        //遍历列表
        for (LubanModuleInfo model : models) {

            // An entry without moduleName or dataVersion is skipped here, but it is still cleared
            // below and added to the ack batch.
            if (model.moduleName != null && model.dataVersion != null) {
                if (model.moduleName.equals("abtest") && TextUtils.isEmpty(model.utm)) {
                    Logan.w("luban->receive abtest utm is null !!! body :: " + model.data, 12);
                }

                // Stamps the receive time per module; getModuleData's refresh check reads it.
                refresh.lastUpdateTimes.put(model.moduleName, System.currentTimeMillis());

                int moduleOpType = model.opType;
                Logan.w(model.moduleName + " optype:  " + moduleOpType + "  param: " + gson.toJson(model), 12);

                // opType 0 keeps the cache only if the stored data still hashes to its md5 and the
                // versions match. Otherwise it drops the cache and pulls the module again.
                if (moduleOpType == 0) {

                    LubanModuleInfo info = cache.get(model.moduleName);
                    if (info != null && info.md5 != null) {
                        JsonElement mData = info.data;
                        if (mData != null && info.md5.equals(LubanMD5Util.computeMd5(mData.toString())) && model.dataVersion.equals(info.dataVersion)) {
                            //md5值相同且版本号相同
                        } else {
                            //md5不相同，删除cache
                            cache.remove(model.moduleName);
                            pullModule(model.moduleName, model.moduleParam);
                        }
                    } else {
                        cache.remove(model.moduleName);
                        pullModule(model.moduleName, model.moduleParam);
                    }

                } else if (moduleOpType == 1) {
                    // opType 1 carries full data; if data is missing, error is set to -1, and that
                    // value goes out with the ack.
                    if (model.data != null) {
                        saveAndNotify(model);
                    } else {
                        model.error = -1;//data字段为空
                    }
                } else if (moduleOpType == 2) {
                    // opType 2 deletes the cached module without notifying the listener.
                    cache.remove(model.moduleName);
                } else if (moduleOpType == 5) {

                    // opType 5 updates incrementally. With no patch text, only the version is
                    // advanced, and only when the cached md5 equals oldMd5. With a patch, the
                    // patch is applied to the cached data text and the result must hash to oldMd5.
                    // Errors -2 to -5 mark the failures, and a module with no usable cache is
                    // pulled in full.
                    LubanModuleInfo lastModel = cache.get(model.moduleName);
                    if (lastModel != null && lastModel.md5 != null && lastModel.data != null) {
                        if (TextUtils.isEmpty(model.patch)) {
                            if (lastModel.md5.equals(model.oldMd5)) {
                                lastModel.oldVersion = lastModel.dataVersion;
                                lastModel.dataVersion = model.dataVersion;
                                saveAndNotify(lastModel);
                            } else {//md5 不相同
                                model.error = -2;
                            }
                        } else {

                            model.oldVersion = lastModel.dataVersion;

                            try {
                                // Any exception or error thrown while parsing or applying the
                                // patch sets error -4.
                                List<LubanPatch.Patch> patch = patcher.patchFromText(model.patch);
                                if (patch.size() > 0) {
                                    Object[] afterPatch = patcher.patchApply((LinkedList<LubanPatch.Patch>) patch, lastModel.data.toString());
                                    JsonElement jsonElement = new JsonParser().parse((String) afterPatch[0]);
                                    model.data = jsonElement.getAsJsonObject();

                                    String oldMd5 = LubanMD5Util.computeMd5(model.data.toString());
                                    // The patched data's hash must equal oldMd5; that hash then
                                    // becomes the model's md5 before saving.
                                    if (model.oldMd5.equals(oldMd5)) {
                                        model.md5 = oldMd5;
                                        saveAndNotify(model);
                                    } else {
                                        model.error = -5;//md5 不相同。
                                    }
                                } else {
                                    model.error = -3;//patch data fail
                                }
                            } catch (Throwable throwable) {
                                model.error = -4;
                            }
                        }
                    } else {
                        pullModule(model.moduleName, model.moduleParam);
                    }
                }

            }
            //清空字段
            model.data = null;
            // Together with clearing data, this empties the large fields before the models join
            // the ack batch.
            model.patch = null;
            model.moduleParam = null;
        }

        // The timer is started before items are added, and items are added under its lock. A batch
        // that reaches maxCount is dispatched at once instead of waiting for the timer.
        if (!ackTimer.isRunning()) {
            ackTimer.start(false);
        }
        ackTimer.lock.lock();
        ackTimer.pendingItems.addAll(models);
        ackTimer.lock.unlock();
        if (ackTimer.pendingItems.size() >= ackTimer.maxCount) {
            ackTimer.dispatchFinish();
        }
    }

    /**
     * A module waiting in bootDelayModules with equal params is taken from there and pulled at
     * once; its runnable is cancelled when it was the last entry. Otherwise a new model is built.
     * When a cached copy has the same params, it goes to delayModules for the delay timer; if not,
     * it goes to pendingModules and an immediate pull is requested. Both paths skip queueing when
     * the same module is already being pulled with equal params.
     */
    public final void pullModule(String moduleName, Map<String, String> params) {
        LubanModuleInfo info = bootDelayModules.get(moduleName);
        if (info != null && LubanModuleInfo.mapIsEquals(params, info.moduleParam)) {
            bootDelayModules.remove(moduleName);
            if (bootDelayModules.isEmpty() && bootDelayRunnable != null) {
                handler.removeCallbacks(bootDelayRunnable);
            }
        } else {
            info = null;
        }
        boolean isCache = false;
        if (info == null) {
            info = new LubanModuleInfo();
            info.moduleName = moduleName;
            LubanModuleInfo modelData = cache.get(moduleName);
            if (modelData != null && LubanModuleInfo.mapIsEquals(params, modelData.moduleParam)) {
                info.dataVersion = modelData.dataVersion;
                info.timeStamp = modelData.timeStamp;
                info.utm = modelData.utm;
                isCache = true;
            }
            info.moduleParam = params;
        }
        // isCache is true only for a newly built model copied from a matching cache entry, so a
        // model taken from bootDelayModules always takes the immediate path.
        if (isCache) {
            Log.d("luban-->", "luban delay update ---> " + info.moduleName);
            LubanModuleInfo pulling = (LubanModuleInfo) pullTask.pullingModules.get(info.moduleName);
            if (pulling == null || !LubanModuleInfo.mapIsEquals(pulling.moduleParam, info.moduleParam)) {
                pullTask.lock.lock();
                pullTask.delayModules.put(info.moduleName, info);
                pullTask.lock.unlock();
            }
            if (!pullTask.delayTimer.isRunning()) {
                pullTask.delayTimer.start(false);
            }
        } else {
            Log.d("luban-->", "luban update ---> " + info.moduleName);
            LubanModuleInfo pulling = (LubanModuleInfo) pullTask.pullingModules.get(info.moduleName);
            if (pulling == null || !LubanModuleInfo.mapIsEquals(pulling.moduleParam, info.moduleParam)) {
                pullTask.pendingModules.add(info);
            }
            // Removing the module from delayModules stops a second, delayed request for a module
            // that is now pulled at once.
            pullTask.lock.lock();
            pullTask.delayModules.remove(info.moduleName);
            pullTask.lock.unlock();
            pullTask.requestPull(false);
            pullTask.wakeUp();
        }
    }

    /**
     * Returns cached data when the params match; otherwise it requests a pull and returns null. On
     * a hit, it calls LubanService.update once refreshInterval has elapsed. For example, with an
     * interval of 300000 and a last update 400000 ms ago, the stamp is reset first, so the next
     * calls do not trigger it again.
     */
    public final JsonObject getModuleData(String moduleName, Map<String, String> params) {
        JsonObject data = null;
        LubanModuleInfo model = cache.get(moduleName);
        if (model != null && LubanModuleInfo.mapIsEquals(model.moduleParam, params)) {
            if (!TextUtils.isEmpty(moduleName) && refresh.lastUpdateTimes.containsKey(moduleName)) {
                long lastTime;
                if (refresh.lastUpdateTimes.get(moduleName) == null) {
                    lastTime = 0L;
                } else {
                    lastTime = refresh.lastUpdateTimes.get(moduleName).longValue();
                }
                long elapsed = System.currentTimeMillis() - lastTime;
                long interval = LubanRefresh.refreshInterval;
                if (elapsed > interval && interval < lastTime) {
                    refresh.lastUpdateTimes.put(moduleName, System.currentTimeMillis());
                    LubanService.instance().update(moduleName, params);
                }
            }
            data = model.data;
        } else {
            pullModule(moduleName, params);
        }
        return data;
    }

    /**
     * Null or JSON-null data is neither cached nor reported. The listener runs synchronously on
     * the main thread and is posted to the main looper from any other thread.
     */
    public final void saveAndNotify(final LubanModuleInfo module) {
        JsonElement data = module.data;
        if (data == null || data.isJsonNull()) {
            return;
        }
        cache.put(module.moduleName, module);
        final JsonObject value = module.data;
        final String key = module.moduleName;
        if (changeListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    changeListener.onChange(key, value);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                mainHandler.post(r);
            }
        }
    }

    /**
     * Bound to the main looper like handler. saveAndNotify posts through this one, while
     * scheduleUpdate and pullModule use handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Applies opType 5 patches in handleResponse; patchApply's first result element is read as the
     * patched text.
     */
    public LubanPatch patcher = new LubanPatch();

    /**
     * Runs scheduleUpdate as a Runnable and drops any exception, just as the constructor's startup
     * task does.
     */
    static class ScheduleUpdateTask implements Runnable {
        public final LubanDataManager manager;

        public ScheduleUpdateTask(LubanDataManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            try {
                manager.scheduleUpdate();
            } catch (Exception e) {
            }
        }
    }
}
