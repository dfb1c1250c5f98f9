/*
 * Contract for a rendering container. It is set up with an activity, a root view and a bundle,
 * then renders data maps into that view, optionally with a type and a progress listener. It also
 * reloads bundles or AST templates, triggers and searches view reports, offers expose and destroy
 * lifecycle hooks, and sends and receives JS events. Methods marked MainThread are meant to be
 * called on the UI thread.
 */
package com.sankuai.waimai.mach;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.node.RenderNode;

import java.util.List;
import java.util.Map;

public interface IMach {

    @MainThread
    void render(Map<String, Object> data, IRenderProgressListener progressListener);

    @MainThread
    void render(Map<String, Object> data);

    @MainThread
    void renderWithType(Map<String, Object> data, int type, IRenderProgressListener progressListener);

    @MainThread
    void initWithBundle(Activity activity, ViewGroup rootView, MachBundle bundle);

    @MainThread
    void reloadBundle(MachBundle bundle);

    void triggerViewReport(@NonNull RenderNode targetNode);

    List<RenderNode> searchNodeWithViewReport();

    void reloadASTTemplate(String componentName, ASTTemplate ast);

    @MainThread
    void onExpose();

    void onDestroy();

    void registerJsEventCallback(Mach.IReceiveJsEventCallback IReceiveJsEventCallback);

    void sendJsEvent(@NonNull String eventName, @Nullable Map<String, Object> eventMap);

}
