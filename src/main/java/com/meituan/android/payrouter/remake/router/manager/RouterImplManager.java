/*
 * Keeps name-to-implementation maps copied from ServiceLoader for adapter managers, adapters and
 * decision managers, and creates instances by name. loadImpls must run before lookups such as
 * RouterAdapterManager's containsKey check. Until then the maps are empty and every adapter
 * decision downgrades.
 */
package com.meituan.android.payrouter.remake.router.manager;

import com.meituan.android.payrouter.remake.modules.decision.RouterDecisionManager;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.android.payrouter.remake.router.adapter.RouterAdapterManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterImplManager {

    public static HashMap adapterManagerImpls = new HashMap();
    public static HashMap adapterImpls = new HashMap();
    public static HashMap decisionImpls = new HashMap();

    /**
     * Adds entries without clearing, so repeated calls merge and overwrite equal keys; absent
     * service groups are skipped.
     */
    public static void loadImpls() {
        Map<String, Map<String, String>> services = ServiceLoader.getAllServices();
        Map<String, String> uiImpls = services.get(RouterAdapterManager.class.getName());
        if (uiImpls != null) {
            adapterManagerImpls.putAll(uiImpls);
        }
        Map<String, String> adapterImplsTemp = services.get(AbstractRouterAdapter.class.getName());
        if (adapterImplsTemp != null) {
            adapterImpls.putAll(adapterImplsTemp);
        }
        Map<String, String> decisionImplsTemp = services.get(RouterDecisionManager.class.getName());
        if(decisionImplsTemp != null) {
            decisionImpls.putAll(decisionImplsTemp);
        }
    }


    public static <T> T getImpl(Class<T> clz, String name) {
        List<T> impls = ServiceLoader.getServiceInstances(clz, name, null);
        // Zero instances or more than one instance both give null, which callers treat as not
        // available.
        if (impls != null && impls.size() == 1) {
            return impls.get(0);
        }
        return null;
    }


}
