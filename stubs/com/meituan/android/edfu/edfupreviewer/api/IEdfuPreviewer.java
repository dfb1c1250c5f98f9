// Stands in for the edfu previewer SDK's preview surface contract.
package com.meituan.android.edfu.edfupreviewer.api;

import android.view.View;

public interface IEdfuPreviewer {
    View getView();
}
