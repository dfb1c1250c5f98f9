/*
 * Bundles what one hybrid container needs: the host Context, view, config and kernel passed in by
 * the caller, plus an adapter, attribute set and storage that the constructor creates itself. The
 * getters return these fields unchanged, with two exceptions. getActivity unwraps the host Context
 * to find its Activity. getAppContext reads the global Neo.appContext at call time rather than
 * keeping a reference.
 */
package com.meituan.android.neohybrid.framework.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.container.ContainerAdapterImpl;
import com.meituan.android.neohybrid.framework.container.ContainerAttributeImpl;
import com.meituan.android.neohybrid.framework.container.ContainerStorageImpl;
import com.meituan.android.neohybrid.protocol.container.ContainerAdapter;
import com.meituan.android.neohybrid.protocol.container.ContainerAttribute;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerKernel;
import com.meituan.android.neohybrid.protocol.container.ContainerStorage;
import com.meituan.android.neohybrid.protocol.container.ContainerView;
import com.meituan.android.neohybrid.protocol.context.AppContext;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

/**
 * Container 全局上下文
 */
public class ContainerContextImpl implements ContainerContext {

    // 宿主容器的 context
    public final Context context;

    // Container 配置
    public final ContainerConfig containerConfig;

    // Container 内核
    public final ContainerKernel containerKernel;

    // Container 处理自行逻辑的 adapter 对象
    public final ContainerAdapterImpl containerAdapter;

    // Container 属性
    public final ContainerAttributeImpl containerAttribute;

    // Container 存储
    public final ContainerStorageImpl containerStorage;

    // Container 视图 view
    public final ContainerView containerView;

    public ContainerContextImpl(Context context, ContainerView containerView
            , ContainerConfig containerConfig, ContainerKernel containerKernel){

        this.context = context;
        this.containerView = containerView;
        this.containerConfig = containerConfig;
        // These three are created here rather than passed in, so each container context owns its
        // own adapter, attribute and storage objects.
        this.containerAttribute = new ContainerAttributeImpl();
        this.containerStorage = new ContainerStorageImpl();
        this.containerAdapter = new ContainerAdapterImpl();
        this.containerKernel = containerKernel;
    }


    @Override
    public final ContainerKernel getContainerKernel(){
        return this.containerKernel;
    }

    @Override
    public final ContainerAdapter getContainerAdapter() {
        return this.containerAdapter;
    }

    @Override
    public final ContainerAttribute getContainerAttribute() {
        return this.containerAttribute;
    }

    @Override
    public final ContainerStorage getContainerStorage() {
        return this.containerStorage;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public final Activity getActivity() {
        // Recomputed on every call rather than cached, so the result follows the stored context's
        // wrapper chain as it stands at that moment.
        return findActivity(this.context);
    }

    // 沿 ContextWrapper 的 base context 链查找 Activity
    public final Activity findActivity(Context context){
        // Each step either returns an Activity or unwraps one level. Example: a
        // ContextThemeWrapper around an Activity returns that Activity after one recursion. A
        // chain ending in a non-wrapper that is not an Activity yields null, and so does a null
        // argument, since instanceof is false for null.
        if(context instanceof Activity){
            return (Activity) context;
        }
        if(context instanceof ContextWrapper){
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public final ContainerView getContainerView() {
        return this.containerView;
    }

    @Override
    public final ContainerConfig getContainerConfig() {
        return this.containerConfig;
    }

    @Override
    public final AppContext getAppContext(){
        // Not captured in the constructor, so this reflects whatever Neo.appContext holds when
        // called.
        return Neo.appContext;
    }
}
