// Stand-in for the effects renderer's view (render engine): holds what it was given to load and its play state; draws nothing.
package com.sankuai.waimai.irmo.render;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;


public class WMIrmoView extends FrameLayout {
    public final boolean nativeRender;
    public String containerType;
    public String url;
    public String json;
    public MachAttrs attrs;
    public EventCallback eventCallback;
    public boolean playing;

    public WMIrmoView(Context context, boolean nativeRender) {
        super(context);
        this.nativeRender = nativeRender;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public void loadUrl(int type, String url) {
        this.url = url;
    }

    public void loadJson(String json) {
        this.json = json;
    }

    public void render(Activity activity, MachAttrs attrs) {
        this.attrs = attrs;
    }

    public void setEventCallback(EventCallback callback) {
        this.eventCallback = callback;
    }

    public void play() {
        playing = true;
    }

    public void resume() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }
}
