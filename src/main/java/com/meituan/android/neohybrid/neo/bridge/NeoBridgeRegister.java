/*
 * Fills a caller-supplied map of bridge handlers keyed by action name. Handlers are looked up
 * through ServiceLoader, once per identifier, or once with an empty identifier when none are
 * given. Each lookup runs in its own try block, so a failing identifier is reported and skipped
 * while the others still register.
 */
package com.meituan.android.neohybrid.neo.bridge;

import com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NeoBridgeRegister {

    public NeoBridgeRegister() {}

    /**
     * This static map is separate from the one registerHandlers fills. The method writes only into
     * the map passed as its argument.
     */
    public static HashMap<String, NeoBridgeCustomizeInterface> handlerMap = new HashMap<>();

    /**
     * 获取静态注册的桥处理集合，静态注册Handler，通过identifiers进行业务划分，
     * 如果业务定制方没有自己的特殊业务，传空集合即可。否则一般写自己的业务领域名
     */
    public static void registerHandlers(Map<String, NeoBridgeCustomizeInterface> handlerMap, String[] identifiers) {
        // A null or empty identifiers array goes to the single lookup in the else branch.
        if (identifiers != null && identifiers.length > 0) {
            for (String identifier : identifiers) {
                try {
                    List<NeoBridgeCustomizeInterface> neoBridgeCustomizeHandlers = ServiceLoader.getServiceInstances(NeoBridgeCustomizeInterface.class, identifier, null);
                    if (CollectionUtils.a(neoBridgeCustomizeHandlers)) {
                        continue;
                    }
                    for (int i = 0; i < neoBridgeCustomizeHandlers.size(); i++) {
                        NeoBridgeCustomizeInterface neoBridgeCustomizeHandler = neoBridgeCustomizeHandlers.get(i);
                        // Entries are keyed by getAction(), so a later handler with the same
                        // action replaces an earlier one. This includes a handler put by an
                        // earlier identifier or an earlier call.
                        handlerMap.put(neoBridgeCustomizeHandler.getAction(), neoBridgeCustomizeHandler);
                    }
                } catch (Exception e) {
                    // The failure is reported and the loop moves on to the next identifier.
                    // Handlers already put before the exception stay in the map.
                    AnalyseUtils.j(e, "HybridCashierFragment_getStaticCustomizeHandlersMap");
                    CatUtils.b("HybridCashierFragment_getStaticCustomizeHandlersMap", "NeoBridge register failed, e=" + e.toString());
                }
            }
        } else {
            try {
                // Without identifiers, handlers are loaded once with an empty-string identifier.
                List<NeoBridgeCustomizeInterface> neoBridgeCustomizeHandlers = ServiceLoader.getServiceInstances(NeoBridgeCustomizeInterface.class, "", null);
                if (CollectionUtils.a(neoBridgeCustomizeHandlers)) {
                    return;
                }
                for (int i = 0; i < neoBridgeCustomizeHandlers.size(); i++) {
                    NeoBridgeCustomizeInterface neoBridgeCustomizeHandler = neoBridgeCustomizeHandlers.get(i);
                    handlerMap.put(neoBridgeCustomizeHandler.getAction(), neoBridgeCustomizeHandler);
                }
            } catch (Exception e) {
                // Because there is only one lookup here, a failure ends registration for the whole
                // call.
                AnalyseUtils.j(e, "HybridCashierFragment_getStaticCustomizeHandlersMap");
                CatUtils.b("HybridCashierFragment_getStaticCustomizeHandlersMap", "NeoBridge register failed, e=" + e.toString());
            }
        }
    }
}
