// Stand-in for MSI's API registry: reads the @MsiApiMethod methods of the tree's API classes and dispatches calls by scope and name.
package com.meituan.msi.api;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.EventType;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiManager {
    /** The tree's classes that carry @MsiApiMethod methods; those not in the build are skipped. */
    static final String[] API_CLASSES = {
            "com.sankuai.waimai.machpro.msi.MachProCommonMsiBridge",
            "com.sankuai.meituan.kernel.net.msi.SseApi",
            "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi",
            "com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.RecommendViewApi",
            "com.meituan.android.msi.step.StepApi",
            "com.meituan.msi.effectvideo.EffectVideoApi",
            "com.meituan.msi.effectvideo.WebRenderEffectVideo",
            "com.meituan.msi.yoda.YodaAPI",
            "com.meituan.msi.api.file.FileHash",
            "com.meituan.msi.api.horn.HornApi",
            "com.meituan.msi.api.phonecall.MakePhoneCallApi",
            "com.meituan.msi.api.systemui.statusbar.StatusBarApi",
            "com.meituan.msi.api.cipher.CipherApi",
            "com.meituan.msi.api.audio.SoundApi",
            "com.meituan.msi.api.audio.HeadsetApi",
            "com.meituan.msi.api.network.GetIPAddressAPI",
            "com.meituan.msi.api.network.GetNetworkStatusAPI",
            "com.meituan.msi.api.font.FontApi",
            "com.meituan.msi.api.caniuse.CanIUseApi",
            "com.meituan.msi.api.shortcut.ShortcutApi",
            "com.meituan.msi.api.systeminfo.AppAuthorizeSetting",
            "com.meituan.msi.api.router.OpenWxMiniProgram",
            "com.meituan.msi.api.result.PageResultApi",
            "com.meituan.msi.api.pip.PipApi",
            "com.meituan.msi.api.sendmessage.SendSMSApi",
            "com.meituan.msi.api.time.TimeApi",
            "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi",
            "com.meituan.msi.api.Logan.LoganAPI",
            "com.meituan.msi.api.msiprivate.MsiFeConfigApi",
            "com.meituan.msi.api.calendar.CalendarApi",
            "com.meituan.msi.location.api.LocationFingerprintApi",
            "com.meituan.msi.pike.globalPike.GlobalPikeApi",
            "com.meituan.msi.pike.aggPike.AggPikeApi",
            "com.meituan.msi.pike.pike.PikeApi",
            "com.meituan.msi.container.nested.api.NestedContainerApi",
            "com.meituan.msi.container.nested.component.api.MSIPageViewComponentApi",
            "com.meituan.msi.container.nested.component.MSIPageViewApi",
            // APIs whose @MsiApiMethod sits on the interface they implement
            "com.meituan.msi.api.dialog.ModalApi",
            "com.meituan.msi.api.abtest.IABTest",
            "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi",
            "com.meituan.msi.api.scancode.IScanCode",
            "com.meituan.msi.api.scanimage.ScanImage",
            "com.meituan.msi.addapter.invoicetitle.IchooseInvoiceTitle",
            "com.meituan.msi.api.location.ChooseLocationApi",
            "com.meituan.msi.adapter.mtlogin.IMtLogin",
            "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint",
    };

    private static final Map<String, MSIMethodNode> NODES = new ConcurrentHashMap<>();
    private static volatile boolean loaded;

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        synchronized (ApiManager.class) {
            if (loaded) {
                return;
            }
            for (String name : API_CLASSES) {
                try {
                    register(Class.forName(name));
                } catch (Throwable ignore) {
                    // not in this build
                }
            }
            loaded = true;
        }
    }

    /** Adds every @MsiApiMethod method of a concrete API class to the registry. */
    public static void register(Class<?> type) {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return;
        }
        for (Method method : type.getMethods()) {
            MsiApiMethod annotation = annotationOf(type, method);
            if (annotation == null) {
                continue;
            }
            MSIMethodNode node = new MSIMethodNode(annotation.name(), new ArrayList<MSINode>());
            node.method = method;
            node.returnType = method.getReturnType();
            node.async = method.getReturnType() == void.class;
            node.mainThread = annotation.onUiThread();
            node.sync = annotation.onSerializedThread();
            node.eventType = annotation.eventType();
            node.argType = argType(method, annotation);
            NODES.put(annotation.scope() + annotation.name(), node);
        }
    }

    /** The method's own annotation, else the one its interface (IMsiXxx) declares for it. */
    private static MsiApiMethod annotationOf(Class<?> type, Method method) {
        MsiApiMethod annotation = method.getAnnotation(MsiApiMethod.class);
        for (Class<?> c = type; annotation == null && c != null; c = c.getSuperclass()) {
            for (Class<?> face : c.getInterfaces()) {
                try {
                    annotation = face.getMethod(method.getName(), method.getParameterTypes()).getAnnotation(MsiApiMethod.class);
                } catch (NoSuchMethodException ignore) {
                    // not this interface's method
                }
                if (annotation != null) {
                    break;
                }
            }
        }
        return annotation;
    }

    private static Class<?> argType(Method method, MsiApiMethod annotation) {
        if (annotation.request() != Void.class) {
            return annotation.request();
        }
        for (Class<?> p : method.getParameterTypes()) {
            if (!p.getName().endsWith("Context")) {
                return p;
            }
        }
        return Void.class;
    }

    static MSIMethodNode find(String scope, String name) {
        ensureLoaded();
        MSIMethodNode node = NODES.get((scope == null ? "default" : scope) + name);
        return node != null ? node : NODES.get("default" + name);
    }

    /** The call for scope and name, bound to the one API object the call manager keeps per class; null when none is registered. */
    @SuppressWarnings("unchecked")
    public static ApiCall createApiCall(ApiCallManager callManager, String scope, String name) {
        MSIMethodNode node = find(scope, name);
        if (node == null) {
            return null;
        }
        Class<?> type = node.method.getDeclaringClass();
        Object target = callManager.lifecycleTargets.get(type.getName());
        if (target == null) {
            try {
                target = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
            Object previous = callManager.lifecycleTargets.putIfAbsent(type.getName(), target);
            if (previous != null) {
                target = previous;
            }
        }
        return new ApiCall(target, node, false);
    }

    public static boolean isApiAvailable(ApiRequest<?> request, String scope, String name) {
        return find(scope, name) != null;
    }

    public static boolean isMainThreadApi(String key, String source) {
        ensureLoaded();
        MSIMethodNode node = NODES.get(key);
        return node != null && node.mainThread;
    }

    public static boolean isSerializedApi(String key, String source) {
        ensureLoaded();
        MSIMethodNode node = NODES.get(key);
        return node != null && node.sync;
    }

    public static EventType getEventType(String scope, String name, String tenantId) {
        MSIMethodNode node = find(scope, name);
        return node == null || node.eventType == null ? EventType.COMMON_EVENT : node.eventType;
    }
}
