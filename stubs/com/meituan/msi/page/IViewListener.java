// Stand-in for MSI's page view change callback.
package com.meituan.msi.page;

import android.view.View;

public interface IViewListener {
    void onViewChanged(View view);
}
