/*
 * View contract for effect rendering: adding sized child views, exposing a Context and the
 * play-state listeners.
 */
package com.sankuai.waimai.irmo.render.machpro;

import android.content.Context;
import android.view.View;

import com.sankuai.waimai.irmo.render.EventCallback;

import java.util.List;

public interface InfView {
    void addView(View view, int width, int height);

    Context getContext();

    List<EventCallback> getPlayStateListener();
}
