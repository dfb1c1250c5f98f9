// Stand-in for MSI's native component contract: a view a container creates and updates by id.
package com.meituan.msi.component;

import android.view.View;

import com.meituan.msi.bean.MsiContext;

public interface IMsiComponent {
    View initView(String viewId, String pageId, Object args, MsiContext context);

    boolean updateComponentView(String viewId, String pageId, Object args);
}
