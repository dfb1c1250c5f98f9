/*
 * Image screen widget with anchor 10, placed at the bottom-start corner with zero margins as soon
 * as it is created.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.view.Gravity;

public class ModalLayer extends SingleImageScreenUI {
    public static final int[] ZERO_MARGINS = {0, 0, 0, 0};

    public ModalLayer(ScreenUIManager screenUIManager) {
        super(screenUIManager);
        this.setAnchor(10);
        this.setPosition(ZERO_MARGINS, Gravity.START | Gravity.BOTTOM);
    }
}
