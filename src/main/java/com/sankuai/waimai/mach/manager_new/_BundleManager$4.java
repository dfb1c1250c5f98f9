package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil;

/**
 * Requests a download for every tag template id, always under the business name "waimai".
 */
class _BundleManager$4 extends _MachAsyncUtil.Action {
    public final _BundleManager manager;

    public _BundleManager$4(_BundleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() {
        for (String templateId : this.manager.tagTemplateIds) {
            this.manager.downloadTemplateByTag("waimai", templateId);
        }
    }
}
