/*
 * Static helpers that derive metrics labels for the current page: its tag map, name, tech stack
 * and identifiers built from them. Tags come from the fragment when it implements
 * MetricsTagsProvider, otherwise from the activity for the given scene. The identifier methods
 * read per-stack keys from that map, with the stack type normalized by getTechStackType. FFP data
 * comes from the first "ffp" provider loaded through ServiceLoader, and any Throwable is logged
 * and turned into null.
 */
package com.meituan.metrics.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dianping.networklog.Logan;
import com.meituan.crashreporter.CrashReporterPageNameProvider;
import com.meituan.metrics.MetricsFFPProvider;
import com.meituan.metrics.MetricsNameProvider;
import com.meituan.metrics.MetricsPageNameProvider;
import com.meituan.metrics.MetricsTagsProvider;
import com.meituan.metrics.MetricsTechStackProvider;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.lifecycle.MetricsActivityLifecycleManager;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {

  /**
   * Builds on getPageTags and adds a "fragment" entry: the MetricsNameProvider name if the
   * fragment implements it, else its class name. A non-null fragment with no page tags gets a new
   * HashMap holding only that entry. A null fragment returns the page tags unchanged, possibly
   * null.
   */
  public static Map<String, Object> getTagsWithFragment(Activity activity, Object fragment,
      String scene) {
    Map<String, Object> tags = getPageTags(activity, fragment, scene);
    if (fragment != null) {
      if (tags == null) {
        tags = new HashMap<>();
      }
      String fragName = fragment instanceof MetricsNameProvider ?
          ((MetricsNameProvider) fragment).getName() : fragment.getClass().getName();
      tags.put("fragment", fragName);
    }
    return tags;
  }

  /**
   * @return activity的Tags
   */
  public static Map<String, Object> getActivityTags(Activity activity, String scene) {
    // Null for a null activity, a null or empty scene, or an activity that is not a
    // MetricsTagsProvider.
    if (activity != null && !TextUtils.isEmpty(scene) && activity instanceof MetricsTagsProvider) {
      return ((MetricsTagsProvider) activity).getTags(scene);
    }
    return null;
  }

  public static Map getFpsScrollTags(Activity activity) {
    // Only a FragmentActivity exposes the support fragment list. The first MetricsTagsProvider
    // fragment wins, and its "fps_scroll" tags are returned even if null.
    if (activity instanceof FragmentActivity) {

      List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
      if (fragments != null) {
        for (Fragment fragment : fragments) {
          if (fragment instanceof MetricsTagsProvider) {
            return ((MetricsTagsProvider) fragment).getTags("fps_scroll");
          }
        }
      }
    }

    return null;
  }

  /**
   * 尝试获取page的tags
   */
  public static Map<String, Object> getPageTags(Activity activity, Object fragment, String scene) {
    // Fragment tags take precedence. A provider fragment returning null does not fall back to the
    // activity.
    if (fragment instanceof MetricsTagsProvider) {
      return ((MetricsTagsProvider) fragment).getTags(scene);
    } else {
      return getActivityTags(activity, scene);
    }
  }

  public static Map<String, Object> getFFPRefInfo(long ts) {
    try {
      // Only the first service instance is used. A null or empty list, a null entry, or any
      // Throwable yields null.
      List<MetricsFFPProvider> providerList = ServiceLoader
          .getServiceInstances(MetricsFFPProvider.class, "ffp", null);
      if (providerList != null && providerList.size() > 0) {
        MetricsFFPProvider provider = providerList.get(0);
        if (provider != null) {
          return provider.getFFPRefInfo(ts);
        }
      }
    } catch (Throwable e) {
      Logan.w("getFFPRefInfo Exception LocalizedMessage: " + e.getLocalizedMessage(), 3);
    }
    return null;
  }

  public static Map<String, Object> getFFPTags(Activity activity) {
    if (activity == null) {
      return null;
    }

    try {
      List<MetricsFFPProvider> providerList = ServiceLoader
          .getServiceInstances(MetricsFFPProvider.class, "ffp", null);
      if (providerList != null && providerList.size() > 0) {
        MetricsFFPProvider provider = providerList.get(0);
        if (provider != null) {
          return provider.getFFPTags(activity);
        }
      }
    } catch (Throwable e) {
      Logan.w("getFFPTags Exception LocalizedMessage: " + e.getLocalizedMessage(), 3);
    }
    return null;
  }

  /**
   * 获取页面即技术栈的标识
   */
  public static String getPageIdentifier(Activity activity, Object fragment, String techStackType,
      String scene) {
    Map<String, Object> tags = getPageTags(activity, fragment, scene);
    // techStackType must be non-null because equals is called on it. Native pages ignore the tags
    // and use the activity's page name. For mrn, biz "food" and entry_name "home" give
    // "rn_food_home". Missing or non-String values give "".
    if (techStackType.equals("native")) {
      return getPageName(activity, "");
    } else if (techStackType.equals("mrn")) {
      if (tags != null) {
        Object biz = tags.get("biz");
        Object pageName = tags.get("entry_name");
        if (biz instanceof String && pageName instanceof String) {
          return "rn_" + biz + "_" + pageName;
        }
      }
    } else if (techStackType.equals("msc")) {
      if (tags != null && tags.get("mscAppId") instanceof String) {
        return (String) tags.get("mscAppId");
      }
    } else if (techStackType.equals("mach")) {
      if (tags != null) {
        Object pageNickname = tags.get("pageBundle");
        if (pageNickname instanceof String) {
          return (String) pageNickname;
        }
      }
    }

    return "";
  }

  /**
   * Tries in order a non-null page class from MetricsPageNameProvider, a non-empty
   * MetricsNameProvider name, a non-null page class from CrashReporterPageNameProvider, then the
   * activity's class name. defaultPageName is used only for a null activity.
   */
  public static String getPageName(Activity activity, String defaultPageName) {
    if (activity == null) {
      return defaultPageName;
    }

    if (activity instanceof MetricsPageNameProvider) {
      Class<?> pageClass = ((MetricsPageNameProvider) activity).getPageClass();
      if (pageClass != null) {
        return pageClass.getName();
      }
    }

    if (activity instanceof MetricsNameProvider) {
      String name = ((MetricsNameProvider) activity).getName();
      if (!TextUtils.isEmpty(name)) {
        return name;
      }
    }

    if (activity instanceof CrashReporterPageNameProvider) {
      Class<?> pageClass = ((CrashReporterPageNameProvider) activity).getPageClass();
      if (pageClass != null) {
        return pageClass.getName();
      }
    }

    return activity.getClass().getName();
  }

  public static String getActivityName(Activity activity) {
    return getPageName(activity, "");
  }

  public static String getFragmentName(Activity activity) {
    if (activity instanceof FragmentActivity) {
      List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager()
              .getFragments();
      if (fragments != null) {
        for (Fragment fragment : fragments) {
          // The first MetricsNameProvider fragment's name is returned as is, even if empty.
          if (fragment instanceof MetricsNameProvider) {
            return ((MetricsNameProvider) fragment).getName();
          }
        }
      }
    }
    return null;
  }

  /**
   * 生成唯一标识页面的id，取不到时返回空字符串
   */
  public static String getPageNickname(Activity activity, Object fragment, String techStackType,
      String scene) {
    Map<String, Object> tags = getPageTags(activity, fragment, scene);
    // 原生技术栈涉及到fragment，所以只有原生技术栈特殊处理一下
    if (techStackType.equals("native")) {
      // Uses the fragment's class name, not a MetricsNameProvider name, and falls back to
      // getPageName with an empty default.
      return fragment != null ? fragment.getClass().getName() : getPageName(activity, "");
    } else if (techStackType.equals("mrn")) {
      if (tags != null) {
        Object biz = tags.get("biz");
        Object pageName = tags.get("entry_name");
        Object componentName = tags.get("component_name");
        Logan.w("getPageNicknameFromTechStack: biz " + biz + " entryName "
            + pageName + " componentName " + componentName, 3);
        // All three values must be Strings, so "food", "home", "Main" give "rn|food|home|Main".
        // They are logged before this check, so missing keys show as null in the log.
        if (componentName instanceof String && biz instanceof String && pageName instanceof String) {
          return "rn|" + biz + "|" + pageName + "|" + componentName;
        }
      }
    } else if (techStackType.equals("msc")) {
      if (tags != null) {
        Object appId = tags.get("mscAppId");
        Object mscPagePath = tags.get("pagePath");
        Logan.w("getPageNicknameFromTechStack:  mscAppId " + appId + " mscPagePath " + mscPagePath,
            3);
        // appId "a1" with pagePath "pages/index" gives "a1/pages/index". The mach branch below
        // reads "pageNickname", while getPageIdentifier reads "pageBundle".
        if (mscPagePath instanceof String && appId instanceof String) {
          return appId + "/" + mscPagePath;
        }
      }
    } else if (techStackType.equals("mach")) {
      if (tags != null) {
        Object pageNickname = tags.get("pageNickname");
        if (pageNickname instanceof String) {
          return (String) pageNickname;
        }
      }
    }

    return "";
  }

  /**
   * @return 技术栈名字(直接返回TechStackProvider的值)
   */
  public static String getTechStack2(Activity activity, Object current) {
    // The current page object is asked before the activity.
    if (current instanceof MetricsTechStackProvider) {
      return ((MetricsTechStackProvider) current).getTechStack();
    }

    if (activity instanceof MetricsTechStackProvider) {
      return ((MetricsTechStackProvider) activity).getTechStack();
    }
    return null;
  }

  /**
   * @return 技术栈名字(react-native、mp-native、mp-webview归一为msc，空值为native)
   */
  public static String getTechStackType(Activity activity, Object current) {
    String techStack = getTechStack2(activity, current);

    // A null or empty raw value counts as native. "react-native", "mp-native" and "mp-webview" all
    // become "msc", and others such as "mrn" pass through unchanged.
    if (TextUtils.isEmpty(techStack)) {
      return "native";
    }

    if (techStack.equals("react-native")
        || techStack.equals("mp-native")
        || techStack.equals("mp-webview")) {
      return "msc";
    }

    return techStack;
  }

  /**
   * 是否是MP小程序的webview
   */
  public static boolean isMpWebView(Activity activity) {
    // With remote config disabled, the result is false before the activity is examined.
    if (!MetricsRemoteConfigManager.getInstance().isEnabled()) {
      return false;
    }

    String subBiz = "";

    if (activity == null) {
      return false;
    }

    Object current = MetricsActivityLifecycleManager.getInstance().getCurrentPage(activity);
    String techStack = getTechStackType(activity, current);

    // The raw value is read again because getTechStackType merged "mp-webview" into "msc".
    // Otherwise subBiz stays empty and the result is false.
    if (TextUtils.equals("msc", techStack)) {
      String techStack2 = getTechStack2(activity, current);
      subBiz = techStack2;
    }

    return TextUtils.equals(subBiz, "mp-webview");
  }
}
