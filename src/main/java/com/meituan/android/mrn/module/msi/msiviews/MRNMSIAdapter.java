/*
 * Converts the constants of registered MSI components into the form React Native view managers
 * expect, and keeps the result in shared static collections. createMSIComponentConstants keeps
 * only the components in adaptedComponents and renames an "MSI" prefix to "MRN". It records each
 * renamed name and caches that component's prop types under it. MRNMSIPackage and MSIViewManager
 * fill these collections on first use, and running the build again overwrites the same entries.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ThemedReactContextRoot;
import com.meituan.msi.api.ComponentViewManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * MSI的@MSIComponent注解组件适配到MRN中 convert MSINativeViewManager(MSIComponent) constants to
 * MRNViewManager (ViewManager)
 */
public class MRNMSIAdapter {

  /**
   * Allowlist checked against the original MSI name, not the renamed one.
   */
  public static final HashSet<String> adaptedComponents =
      new HashSet<>(
          Arrays.asList(
              "MSICamera",
              "MSIVideo",
              "MSIEffectVideo",
              "MSIMap",
              "MSIRecommend",
              "MSINestedPageView"));

  /**
   * Holds the MRN-prefixed names, e.g. "MRNVideo" for "MSIVideo"; MRNMSIPackage creates one view
   * manager per name.
   */
  public static final CopyOnWriteArraySet<String> convertedComponentNames = new CopyOnWriteArraySet<>();
  /**
   * Maps each MRN name to its prop name to prop type map; only components whose constants carry a
   * NativeProps object get an entry.
   */
  public static final ConcurrentHashMap<String, Map> componentNativePropsCache =
      new ConcurrentHashMap<>();

  public static Map createMSIComponentConstants() {
    HashMap map = new HashMap<>();
    JSONObject componentConstants;
    // Runs under the same class lock that MSIViewManager takes when reading the component
    // registry.
    synchronized (ComponentViewManager.class) {
      ComponentViewManager.loadComponents();
      componentConstants = ComponentViewManager.buildComponentConstants();
    }
    try {
      Iterator iterator = componentConstants.keys();
      while (iterator.hasNext()) {
        String componentName = (String) iterator.next();
        // MSI 组件名转为 MRN 组件名
        String mrnComponentName;
        if (TextUtils.isEmpty(componentName)) {
          FLog.c("[MRNMSIAdapter@componentNameToMRN]", "\u7ec4\u4ef6\u540d\u5b57\u4e0d\u80fd\u4e3a\u7a7a!");
          mrnComponentName = null;
        } else if (componentName.startsWith("MSI")) {
          mrnComponentName = componentName.replaceFirst("MSI", "MRN");
        } else {
          mrnComponentName = componentName;
        }
        if (adaptedComponents.contains(componentName)) {
          FLog.i("[MRNMSIAdapter@createMSIComponentConstants]", String.format("this component(%s) has been adapted, will convert to %s", componentName, mrnComponentName));
          // 记录被适配的组件名称
          convertedComponentNames.add(mrnComponentName);
          JSONObject perMSIComponentConstants = componentConstants.getJSONObject(componentName);
          HashMap singleComponentInfo = new HashMap();

          JSONObject msiNativeProps = perMSIComponentConstants.optJSONObject("NativeProps");
          if (msiNativeProps != null) {
            Map mutableMap;
            Iterator propKeys = msiNativeProps.keys();
            mutableMap = new HashMap();
            while (propKeys.hasNext()) {
              String propKey = (String) propKeys.next();
              mutableMap.put(propKey, mapPropType(propKey, msiNativeProps.optString(propKey)));
            }
            singleComponentInfo.put("NativeProps", mutableMap);
            // cache the adapted nativeProps
            componentNativePropsCache.put(mrnComponentName, mutableMap);
          }
          // The returned map is keyed by the MSI name, while the set and the cache use the MRN
          // name.
          map.put(componentName, singleComponentInfo);
        } else {
          FLog.i("[MRNMSIAdapter@createMSIComponentConstants]", String.format("this component(%s) hasn't been adapted!", componentName));
        }
      }
    } catch (Throwable th) {
      // A failure stops the loop, so the map and the static collections hold only the components
      // handled before it.
      FLog.d("[MRNMSIAdapter@createMSIComponentConstants]", "createMSIComponentConstants error", th);
    }
    // 返回适配后的组件信息
    return map;
  }

  /**
   * Maps a Java type's simple name to a prop type string. An int or Integer prop whose key ends in
   * "Color" becomes "Color": ("backgroundColor", "int") gives "Color", but ("duration", "int")
   * gives "number". Any name not matched, such as "long", "Float" or "ArrayList", falls back to
   * "String".
   */
  public static String mapPropType(String propKey, String propType) {
    if (propType.equals(boolean.class.getSimpleName())) {
      return "boolean";
    }
    if (propType.equals(int.class.getSimpleName())) {
      return propKey.endsWith("Color") ? "Color" : "number";
    }
    if (propType.equals(float.class.getSimpleName())) {
      return "number";
    }
    if (propType.equals(double.class.getSimpleName())) {
      return "number";
    }
    if (propType.equals(String.class.getSimpleName())) {
      return "String";
    }
    if (propType.equals(Boolean.class.getSimpleName())) {
      return "boolean";
    }
    if (propType.equals(Integer.class.getSimpleName())) {
      return propKey.endsWith("Color") ? "Color" : "number";
    }
    if (propType.equals(List.class.getSimpleName())) {
      return "Array";
    }
    if (propType.equals(Map.class.getSimpleName()) || propType.equals(HashMap.class.getSimpleName())) {
      return "Map";
    }
    if (propType.equals(JSONObject.class.getSimpleName())) {
      return "Map";
    }
    return "String";
  }

  /**
   * Builds the constants lazily under the cache's lock, then returns the prop map for an MRN name,
   * or null if that name has none. If no adapted component has NativeProps, the cache stays empty
   * and each call repeats the build.
   */
  public static Map getComponentNativeProps(String componentName) {
    synchronized (componentNativePropsCache) {
      if (componentNativePropsCache.isEmpty()) {
        createMSIComponentConstants();
      }
    }
    return componentNativePropsCache.get(componentName);
  }

  /**
   * Uses the tag of the React root view as the page id. Returns -1 when the context is not a
   * ThemedReactContext or no root is found.
   */
  public static int getPageId(Context context) {
    if (!(context instanceof ThemedReactContext)) {
      FLog.c("[MRNMSIAdapter@getPageId]", "view context is not ReactContext: " + context);
      return -1;
    }
    ThemedReactContext reactContext = (ThemedReactContext) context;
    if (ThemedReactContextRoot.a(reactContext) == null) {
      return -1;
    }
    return ThemedReactContextRoot.a(reactContext).getRootViewTag();
  }
}
