/*
 * Subscribes to one Alita intention scene for a business name and forwards each usable new
 * intention to native code as JSON. startUserIntention builds the business configuration once,
 * starts the business with the SDK, looks up that business's intention manager, and observes the
 * scene key. It keeps the Disposable so that stopUserIntention can stop the business and end the
 * subscription. IntentionInfo turns an intention into a name plus a label array, and only
 * intentions with a non-empty name are sent. The manager, builder and observer are cached, so a
 * stop followed by a start reuses them.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.GsonUtil;
import com.sankuai.meituan.location.core.utils.NativeChecker;
import com.sankuai.waimai.alita.core.intention.AlitaIntention;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionManager;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionObservable;
import com.sankuai.waimai.alita.core.intention.AlitaIntentionService;
import com.sankuai.waimai.alita.core.intention.Disposable;
import com.sankuai.waimai.alita.platform.AlitaSDKManager;
import com.sankuai.waimai.alita.platform.init.AlitaBusinessBuilder;
import com.sankuai.waimai.alita.platform.init.AlitaRealTimeEventFilterRequest;
import com.sankuai.waimai.alita.platform.init.BizConfigProvider;
import com.sankuai.waimai.alita.platform.init.IAlitaRealTimeEventFilter;

import java.util.Map;

public class UserIntentionTrigger {

    private String biz;

    private String sceneKey;

    private AlitaBusinessBuilder businessBuilder = null;

    private AlitaIntentionObservable.AlitaIntentionObserver alitaIntentionObserver = null;

    private AlitaIntentionManager manager = null;

    private boolean isStarted = false;

    private Disposable disposable = null;

    public UserIntentionTrigger(String biz, String sceneKey) {
        this.biz = biz;
        this.sceneKey = sceneKey;
    }

    private void startUserIntention() {

        // Both names are required; if either is empty nothing starts, isStarted stays false, and
        // stopUserIntention then returns at once.
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(sceneKey)) {
            return;
        }

        // Built only once. The provider supplies no extra parameters and load strategy 0, and the
        // event filter returns null for both the white and the black filter.
        if(businessBuilder == null) {
            businessBuilder = AlitaBusinessBuilder.create()
                    .setBizName(biz).setBizConfigProvider(new BizConfigProvider() {
                        @Nullable
                        @Override
                        public Map<String, Object> bizExtraParam() {
                            return null;
                        }

                        @Override
                        public int loadStrategy() {
                            return 0;
                        }
                    }).setEventFilter(new IAlitaRealTimeEventFilter() {
                        @Nullable
                        @Override
                        public AlitaRealTimeEventFilterRequest getWhiteFilter() {
                            return null;
                        }

                        @Nullable
                        @Override
                        public AlitaRealTimeEventFilterRequest getBlackFilter() {
                            return null;
                        }
                    });
        }

        // Set before startBiz so that stopUserIntention will call stopBiz even if the steps below
        // throw.
        isStarted = true;

        // The completion callback ignores its result code, so the scene is observed whether or not
        // registration succeeded.
        AlitaSDKManager.getInstance().startBiz(businessBuilder, new AlitaSDKManager.AlitaBizRegisterListener() {
            @Override
            public void onComplete(String bizName, int code, String errorMsg) {

            }
        });

        if (manager == null) {
            manager = AlitaIntentionService.getInstance().getAlitaIntentionManger(biz);
        }
        if (alitaIntentionObserver == null) {
            alitaIntentionObserver = new AlitaIntentionObservable.AlitaIntentionObserver() {
                @Override
                public void onChange(@Nullable AlitaIntention oldIntention, @Nullable AlitaIntention newIntention) {
                    // When NativeChecker.check fails for this tag the change is dropped, so the
                    // native method is not called.
                    if (!NativeChecker.check("UserIntentionTrigger#alitaIntentionObserver")) {
                        return;
                    }
                    // newIntention may be null; IntentionInfo then keeps an empty name, isValid is
                    // false, and nothing is sent.
                    IntentionInfo info = new IntentionInfo(newIntention);
                    if (info.isValid()) {
                        nativeOnUserIntention(GsonUtil.getGson().toJson(info));
                    }
                }
            };
        }

        // Each start stores a new Disposable; stopUserIntention disposes only the one held here.
        disposable = manager.observeSceneKey(sceneKey, alitaIntentionObserver);
    }

    private void stopUserIntention() {

        if (!isStarted) {
            return;
        }
        isStarted = false;

        AlitaSDKManager.getInstance().stopBiz(biz);
        // Null only if observeSceneKey returned null; stopBiz above is called regardless.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private native void nativeOnUserIntention(String intentionInfo);

    public static class IntentionInfo {

        /**
         * Defaults let an intention that lacks tags still serialize, with the label as an empty
         * array.
         */
        private String intentName = "";

        private JsonArray label = new JsonArray();

        public IntentionInfo(AlitaIntention alitaIntention) {
            if (alitaIntention != null) {
                String name = alitaIntention.getName();
                // A missing or empty name returns before the tags are read, leaving the info
                // invalid.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                intentName = name;

                Map<String, Object> infoMap = alitaIntention.getInfo();

                if (infoMap != null) {
                    try {
                        // alita_tags is expected to be a JSON object string such as
                        // {"label":["a"]}. A missing key becomes the text "null", which parses to
                        // JsonNull, so getAsJsonObject throws; the exception is caught and the
                        // label stays empty. An object without "label" sets label to null.
                        String alitaTags = String.valueOf(infoMap.get("alita_tags"));
                        JsonElement alitaTagsJsonElement = new JsonParser().parse(alitaTags);
                        JsonObject alitaTagsJsonObject = alitaTagsJsonElement.getAsJsonObject();
                        label = alitaTagsJsonObject.getAsJsonArray("label");
                    } catch (Exception e) {
                        LocateLog.reportException("IntentionInfo", e);
                    }
                }
            }
        }

        /**
         * Validity depends only on the name; an empty or null label still counts as valid.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(intentName);
        }
    }
}
