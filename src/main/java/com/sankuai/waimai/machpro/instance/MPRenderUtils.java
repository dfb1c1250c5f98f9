/*
 * Turns a component tag into a native-bound UI component and applies numbered render operations to
 * components held by an MPComponentManager. createComponent looks up the registered factory for
 * the tag, builds the component through the factory's creator or constructor, reports any failure,
 * and binds the new component to its native node id. executeComponentCommand runs only on the main
 * thread: it resolves the target component by id and switches on an operation code. Codes 1 to 16
 * follow the order in MPRenderCommand's opType list; only the synchronous layout queries return a
 * value.
 */
package com.sankuai.waimai.machpro.instance;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.sankuai.waimai.mach.MachConfigUtils;
import com.sankuai.waimai.mach.model.data.MachRaptorModel;
import com.sankuai.waimai.mach.utils.MachUtil;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPComponentManager;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.MPComponentFactory;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.ThreadUtil;

import java.lang.reflect.InvocationTargetException;

public class MPRenderUtils {

    // 根据tag创建组件实例并绑定native节点
    public static MPComponent<? extends View> createComponent(MPContext mpContext, String tag, long componentId) {
        MPComponentFactory mpComponentFactory = MPSDKManager.getInstance().getComponentFactory(tag);

        // With no factory registered for the tag, the miss is logged and reported, passed to the
        // instance only in debug mode, and null is returned, so callers must handle a null
        // component.
        if (mpComponentFactory == null) {
            String msg = "UIComponent not found-->tag = " + tag;
            MPLog.logAndReport(msg);

            // 组件未找到时上报异常
            if(MPSDKManager.getInstance().config.debugEnabled && mpContext.getInstance() != null){
                mpContext.getInstance().handleException(new RuntimeException(msg));
            }
            return null;
        }

        // prepare() runs on the factory before its creator or constructor fields are read below.
        mpComponentFactory.prepare();

        MPComponent<? extends View> mpComponent = null;
        try {
            // The creator path is used only on Android N (API 24) and above and only when creator
            // is set; otherwise the constructor taking the MPContext is invoked reflectively.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mpComponentFactory.creator != null) {
                mpComponent = (MPComponent<? extends View>) mpComponentFactory.creator.apply(mpContext);
            } else {
                mpComponent = (MPComponent<? extends View>) mpComponentFactory.constructor.newInstance(mpContext);
            }
        } catch (Exception ex) {
            String errMsg;
            Throwable cause = ex;
            // A reflective constructor wraps anything thrown inside the component's own
            // constructor in InvocationTargetException, so the target exception is unwrapped to
            // report the real failure message.
            if (ex instanceof InvocationTargetException) {
                cause = ((InvocationTargetException) ex).getTargetException();
            }
            errMsg = "MPComponentFactory create instance failed:-->UITag : " + mpComponentFactory.tag + "-->" + mpComponentFactory.componentClass.getSimpleName() + " ErrorMessage:-->" + cause.getMessage();
            // The error report is built only when a bundle is available; biz stays unset without
            // an instance, and raptorProject is null when the bundle has no bundleConfig.
            if (mpContext != null && mpContext.getBundle() != null) {
                MachRaptorModel machRaptorModel = new MachRaptorModel();
                if (mpContext.getInstance() != null) {
                    machRaptorModel.biz = mpContext.getInstance().biz;
                }
                machRaptorModel.bundleName = mpContext.getBundle().bundleName;
                machRaptorModel.bundleVersion = mpContext.getBundle().bundleVersion;
                machRaptorModel.message = errMsg;
                machRaptorModel.raptorProject = mpContext.getBundle().bundleConfig != null ? mpContext.getBundle().bundleConfig.raptorProject : null;
                MachUtil.reportError(machRaptorModel, cause);

                // 组件创建异常时上报
                if(MPSDKManager.getInstance().config.debugEnabled && mpContext.getInstance() != null && cause instanceof Exception){
                    mpContext.getInstance().handleException((Exception) cause);
                }
            }
            MPLog.logAndReport(errMsg);
            MPLog.logAndReport(Log.getStackTraceString(cause));
        }
        // After a creation failure mpComponent is still null here, so the method logs the tag and
        // returns null.
        if (mpComponent != null) {
            mpComponent.setNativeNodePtr(componentId);
            Context mCtx = mpContext.getContext();
            // 开启outside screen配置时记录已创建的组件
            boolean isOutSideRenderEnabled = MPSDKManager.getInstance().config.debugEnabled
                    && MachConfigUtils.getBooleanConfig(mCtx, "waimai_run_env_store", "mach_pro_outside_screen", false);
            if (isOutSideRenderEnabled) {
                mpContext.createdComponents.add(mpComponent);
            }
        } else {
            MPLog.logAndReport("instance UI component failed:-->tag = " + tag);
        }
        return mpComponent;
    }

    public static Object executeComponentCommand(long id, int type, Object[] args, MPComponentManager managerRef) {
        // Calling from another thread throws instead of being ignored.
        if (!ThreadUtil.isMainThread()) {
            throw new RuntimeException("仅限主线程操作Component！！！");
        }
        MPComponent<? extends View> mpComponentTmp = managerRef.getComponent(id);
        // An unknown id makes any command a no-op that returns null.
        if (mpComponentTmp == null) {
            return null;
        }
        switch (type) {
            // 添加子组件类型
            case 1:
                // Each case checks that args is non-null and long enough; otherwise it does
                // nothing, and a child id that resolves to no component is passed on as null.
                if (args != null && args.length >= 1) {
                    Long targetId = (Long) args[0];
                    mpComponentTmp.appendChildComponent(managerRef.getComponent(targetId), null);
                }
                break;
            // 添加子组件类型
            case 2:
                if (args != null && args.length >= 2) {
                    Long targetId = (Long) args[0];
                    Long afterId = (Long) args[1];
                    // Unlike case 1, which passes null as the second argument, this passes the
                    // component looked up from afterId.
                    mpComponentTmp.appendChildComponent(managerRef.getComponent(targetId), managerRef.getComponent(afterId));
                }
                break;
            // 删除子组件类型
            case 3:
                if (args != null && args.length >= 1) {
                    Long targetId = (Long) args[0];
                    mpComponentTmp.removeChild(managerRef.getComponent(targetId));
                }
                break;
            // 设置属性类型
            case 4:
                if (args != null && args.length >= 2) {
                    String arg0 = (String) args[0];
                    Object arg1 = args[1];
                    // The attribute name must be a String; any other type fails the cast with
                    // ClassCastException.
                    mpComponentTmp._setAttribute(arg0, arg1);
                }
                break;
            // 添加事件类型
            case 5:
                if (args != null && args.length >= 1) {
                    String arg0 = (String) args[0];
                    mpComponentTmp._addEventListener(arg0);
                }
                break;
            // 移除事件类型
            case 6:
                if (args != null && args.length >= 1) {
                    String arg0 = (String) args[0];
                    mpComponentTmp._removeEventListener(arg0);
                }
                break;
            // 设置逻辑属性
            case 7:
                if (args != null && args.length >= 2) {
                    String arg0 = (String) args[0];
                    Object arg1 = args[1];
                    mpComponentTmp._setProperty(arg0, arg1);
                }
                break;
            // 删除逻辑属性
            case 8:
                if (args != null && args.length >= 1) {
                    String arg0 = (String) args[0];
                    mpComponentTmp._removeProperty(arg0);
                }
                break;
            // 设置动画
            case 9:
                if (args != null && args.length >= 2) {
                    // args[0] carries the animation settings as a MachMap and args[1] the JS
                    // callback.
                    MachMap arg0 = (MachMap) args[0];
                    MPJSCallBack arg1 = (MPJSCallBack) args[1];
                    mpComponentTmp._setAnimation(arg0, arg1);
                }
                break;
            // 获取布局信息
            case 10:
                // Only cases 10, 11 and 12 return a value; every other case breaks and returns
                // null.
                return mpComponentTmp.getViewLayoutInfo();

            // 获取布局信息
            case 11:
                return mpComponentTmp.getViewLayoutInScreen();

            // 获取相对于指定view的布局信息
            case 12:
                if (args != null && args.length >= 1) {
                    Long targetId = (Long) args[0];
                    return mpComponentTmp.measureInView(managerRef.getComponent(targetId));
                }
                // Without a target id, the relative measurement returns null instead of a result.
                return null;
            // 销毁组件
            case 13:
                // The component is destroyed before it is removed from the manager; afterwards its
                // id resolves to null, so later commands for it do nothing.
                mpComponentTmp._onDestroy();
                managerRef.removeComponent(id);
                break;
            case 14:
                if (args != null && args.length >= 1) {
                    // The measurement is delivered through the callback, so this case returns
                    // null.
                    final MPJSCallBack arg0 = (MPJSCallBack) args[0];
                    mpComponentTmp.measureAsync(arg0);
                }
                break;
            case 15:
                // Cases 15 and 16 hand the whole args array to the component without checking it,
                // so it may be null or short.
                mpComponentTmp.measureInViewAsync(args);
                break;
            case 16:
                mpComponentTmp.measureInWindowAsync(args);
                break;

            // Unrecognised operation codes are ignored and return null.
            default:
                break;
        }
        return null;
    }
}
