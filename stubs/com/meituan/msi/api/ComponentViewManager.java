// Stand-in for MSI's native component registry: reads the @MsiComponent annotations of the component classes the app's ServiceLoader registers (by name and by class name) and their props' field types.
package com.meituan.msi.api;

import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.MsiComponentInfo;
import com.meituan.msi.component.IMsiComponent;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class ComponentViewManager {
    public static volatile boolean initialized;
    public static final Map<String, MsiComponentInfo> componentsByName = new LinkedHashMap<>();
    public static final Map<String, MsiComponentInfo> componentsByClassName = new LinkedHashMap<>();

    /** Reads the registry once; the first class registered under a name keeps it. */
    public static synchronized void loadComponents() {
        if (initialized) {
            return;
        }
        for (String className : ServiceLoader.getServices(IMsiComponent.class.getName(), null).values()) {
            Class<?> type;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            MsiComponent annotation = type.getAnnotation(MsiComponent.class);
            if (annotation == null) {
                continue;
            }
            MsiComponentInfo info = new MsiComponentInfo();
            info.name = annotation.name();
            info.implClass = type;
            info.dataClass = annotation.property();
            info.componentType = annotation.type();
            if (!componentsByName.containsKey(info.name)) {
                componentsByName.put(info.name, info);
            }
            componentsByClassName.put(className, info);
        }
        initialized = true;
    }

    /** {name: {"NativeProps": {field: simple type name}}} for each registered component. */
    public static synchronized JSONObject buildComponentConstants() {
        loadComponents();
        JSONObject constants = new JSONObject();
        try {
            for (MsiComponentInfo info : componentsByName.values()) {
                JSONObject props = new JSONObject();
                if (info.dataClass != null && info.dataClass != Void.class) {
                    for (Field field : info.dataClass.getFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            props.put(field.getName(), field.getType().getSimpleName());
                        }
                    }
                }
                constants.put(info.name, new JSONObject().put("NativeProps", props));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return constants;
    }
}
