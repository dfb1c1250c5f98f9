// Stand-in for a screen overlay showing one image (e.g. the map logo or a modal layer).
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;

public class SingleImageScreenUI extends ScreenUI {
    public Bitmap image;

    public SingleImageScreenUI(ScreenUIManager manager) {
        super(manager);
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
