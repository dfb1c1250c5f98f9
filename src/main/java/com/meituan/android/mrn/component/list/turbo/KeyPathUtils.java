/*
 * Walks React Native maps and arrays depth first and returns true as soon as any string value, at
 * any nesting depth, contains a keypath wrapped in double dollar signs. The two methods recurse
 * into each other for nested maps and arrays. Null, boolean and number entries are skipped, and
 * map keys themselves are never tested.
 */
package com.meituan.android.mrn.component.list.turbo;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 检测数据中是否含有形如 $$a.b[0]$$ 的keypath
 */
public class KeyPathUtils {
    /**
     * The path must start with a letter, then any word characters, then zero or more ".word" or
     * "[word]" steps. So "$$a.b[0]$$" matches, while "$$0a$$" and "$$a..b$$" do not. Callers use
     * find(), so the marker may sit anywhere inside a longer string.
     */
    public static final Pattern keyPathPattern = Pattern.compile("\\$\\$(([a-zA-Z]+\\w*)((\\.\\w+)|(\\[\\w+]))*)\\$\\$");

    /**
     * A null array gives false. Otherwise entries are checked in index order, and the scan stops
     * at the first hit, so later entries are not visited.
     */
    public static boolean arrayHasKeyPath(ReadableArray readableArray) {
        if (readableArray == null) return false;
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableType readableType = readableArray.getType(i);
            switch (readableType) {
                case Null:
                case Boolean:
                case Number:
                    break;
                case String: {
                    String str = readableArray.getString(i);
                    // Pattern.matcher throws on a null input, so a null string is treated as no
                    // match.
                    if (str == null) break;
                    Matcher matcher = keyPathPattern.matcher(str);
                    if (matcher.find()) return true;
                    break;
                }
                case Map: {
                    ReadableMap readableMap = readableArray.getMap(i);
                    if (mapHasKeyPath(readableMap)) return true;
                    break;
                }
                case Array: {
                    ReadableArray subArray = readableArray.getArray(i);
                    if (arrayHasKeyPath(subArray)) return true;
                    break;
                }
            }
        }
        return false;
    }

    /**
     * The same scan as arrayHasKeyPath, but over map values in the iterator's key order. A null
     * map gives false.
     */
    public static boolean mapHasKeyPath(ReadableMap readableMap) {
        if (readableMap == null) return false;
        ReadableMapKeySetIterator it = readableMap.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            ReadableType readableType = readableMap.getType(key);
            switch (readableType) {
                case Null:
                case Boolean:
                case Number:
                    break;
                case String: {
                    String str = readableMap.getString(key);
                    if (str == null) break;
                    Matcher matcher = keyPathPattern.matcher(str);
                    if (matcher.find()) return true;
                    break;
                }
                case Map: {
                    ReadableMap subMap = readableMap.getMap(key);
                    if (mapHasKeyPath(subMap)) return true;
                    break;
                }
                case Array: {
                    ReadableArray subArray = readableMap.getArray(key);
                    if (arrayHasKeyPath(subArray)) return true;
                    break;
                }
            }
        }
        return false;
    }
}
