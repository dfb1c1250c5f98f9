// Stands in for the pay desk's rendered payment template: something that gives its view.
package com.meituan.android.pay.common.render;

import android.view.View;

public interface TemplateUI {
    View getView();
}
