// Stands in for the cashier router's remote config (cashier.common.CashierRouterHornService): pre-guide configs
// come from the remote config service; none are configured here, so the list is empty.
package com.meituan.android.cashier.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.utils.GsonProvider;

import java.util.ArrayList;
import java.util.List;

public final class CashierRouterHornService {
    private static final CashierRouterHornService INSTANCE = new CashierRouterHornService();
    private volatile List<CashierRouterPreGuideHornConfig> preGuideConfigs = new ArrayList<>();

    /** Takes the pre-guide list from the config: the content itself or its "pre_guide_configs" array. */
    public final HornCallback hornCallback = (enable, content) -> {
        if (!enable || content == null) {
            return;
        }
        try {
            JsonElement root = JsonParser.parseString(content);
            JsonElement list = root.isJsonObject() ? root.getAsJsonObject().get("pre_guide_configs") : root;
            if (list != null && list.isJsonArray()) {
                List<CashierRouterPreGuideHornConfig> parsed = GsonProvider.getGson().fromJson(list,
                        new TypeToken<List<CashierRouterPreGuideHornConfig>>() {
                        }.getType());
                preGuideConfigs = parsed != null ? parsed : new ArrayList<>();
            }
        } catch (RuntimeException ignored) {
            // keeps the previous list
        }
    };

    public static CashierRouterHornService getInstance() {
        return INSTANCE;
    }

    public List<CashierRouterPreGuideHornConfig> getPreGuideConfigs() {
        return preGuideConfigs;
    }
}
