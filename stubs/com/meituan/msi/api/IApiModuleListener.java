// Stand-in for MSI's hook that sees each event module as the event manager makes it.
package com.meituan.msi.api;

import com.meituan.msi.module.ApiModule;


public interface IApiModuleListener {
    void onCreateModule(ApiModule module);
}
