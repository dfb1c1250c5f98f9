/*
 * Stateless helpers for the page-timing code. They convert between JSON and Java collections,
 * check view visibility, find the tagged inspect view in a view tree, build RN page keys and
 * describe objects for logs. The JSON conversions swallow JSONException and return whatever was
 * built up to that point.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实验常用工具类集合.
 */
@SuppressWarnings("all")
public class FFPUtil {
    /**
     * 每个线程缓存一个DateFormat.
     */
    public static final ThreadLocal<DateFormat> DATE_FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance on
            // its first get.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }
    };

    @NonNull
    public static Set<String> toStringSet(@Nullable JSONArray jsonArray) {
        // Null or empty input yields the shared immutable empty set, which callers cannot add to.
        if (jsonArray == null || jsonArray.length() == 0) {
            return Collections.emptySet();
        }
        Set<String> results = new HashSet<>();

        // A JSONException ends the loop and returns the strings collected so far. Duplicate
        // strings collapse into one entry.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                results.add(jsonArray.getString(i));
            }
        } catch (JSONException ignored) {}
        return results;
    }

    /**
     * 判断当前视图是否可见
     * @param view 当前视图
     * @param visibleOnly True表示仅包含屏幕上可见的视图
     */
    public static boolean isViewVisible(View view, boolean visibleOnly) {
        // Checks only this view's own flags, not those of its ancestors.
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // 排除alpha=0/不可见视图
        if (view.getAlpha() == 0.0F) {
            return false;
        }
        if (visibleOnly) {
            // 在屏幕上是否可见
            final Rect r = new Rect();
            // Returns false when the view is entirely clipped or off screen.
            return view.getGlobalVisibleRect(r);
        }
        return true;
    }

    /**
     * 查询检测视图（以带有特定标签的视图为检测视图）
     * @param rootView 注册首屏计算器的时候定义的视图
     * @return 以此视图为基点查询到的检测视图
     */
    public static View findInspectView(@NonNull View rootView) {
        // Runs a depth-first, pre-order search that uses the list as a stack. The first view whose
        // INSPECT_VIEW_ID tag equals "ffp_inspect_view" is returned, and rootView itself can be
        // that view.
        LinkedList<View> linkedList = new LinkedList<>();
        linkedList.push(rootView);
        while (linkedList.size() > 0) {
            View view = linkedList.pop();
            Object tag = view.getTag(Constants.INSPECT_VIEW_ID);
            if ("ffp_inspect_view".equals(tag)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view;
                int count = parent.getChildCount();
                // Children are pushed from last to first so the first child pops first. For
                // children A and B, A ends up above B, and A's whole subtree is searched before B.
                for (int i = count - 1; i >= 0; i--) {
                    View child = parent.getChildAt(i);
                    linkedList.push(child);
                }
            }
        }
        // 找不到检测视图时返回rootView本身
        return rootView;
    }

    /**
     * JSONObject转map.
     * @param jsonObject JSONObject
     * @return 返回Map
     */
    @NonNull
    public static <T> Map<String, T> toMap(@Nullable JSONObject jsonObject) {
        // Null or empty input yields the immutable empty map.
        if (jsonObject == null || jsonObject.length() == 0) {
            return Collections.emptyMap();
        }
        Map<String, T> result = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        String key;
        Object value;
        try {
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.get(key);
                // The cast is unchecked: values are never tested against T, so a type mismatch
                // surfaces only where the caller uses the value. JSONObject.NULL entries are kept.
                result.put(key, (T) value);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }

    /**
     * Copies each entry into a new JSONObject, casting each key to String. A JSONException, for
     * example from a NaN or infinite number, stops the copy and returns the entries added so far.
     */
    public static JSONObject toJSONObject(@NonNull Map<String, Object> arg) {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry entry : arg.entrySet()) {
                object.put(((String) entry.getKey()), entry.getValue());
            }
        } catch (JSONException ignore) {}
        return object;
    }

    /**
     * 构造RN页面Key.
     */
    public static String buildRnKey(String name, String type, String instanceId) {
        // Null parts print as "null". Example: name "home", type "main" and instanceId "7" give
        // "rn|home|main|7".
        return "rn" + "|"
                        + name + "|" + type + "|" + instanceId;
    }

    public static void putSafely(JSONObject data, String key, Object value) {
        try {
            // Any exception is printed and swallowed, so the caller carries on.
            data.put(key, value);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述对象.
     */
    public static String describeObject(@NonNull Object obj) {
        // Null gives an empty string. Otherwise the result is the simple class name and the
        // decimal identity hash, such as "MainActivity@12345". Anonymous classes have an empty
        // simple name.
        if (obj == null) {
            return "";
        }
        return obj.getClass().getSimpleName() + "@" + System.identityHashCode(obj);
    }

}
